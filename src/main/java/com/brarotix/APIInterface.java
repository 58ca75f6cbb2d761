/*
 * Retrofit service with one GET call sending a query-parameter map to the login action script.
 */
package com.brarotix;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface APIInterface {
    @GET("brarotix_login_action_app.php")
    Call<VerifyEmailResponseParser> forget_password(@QueryMap Map<String, String> options);

}
