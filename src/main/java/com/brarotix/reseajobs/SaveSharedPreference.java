/*
 * Stores and reads the signed-in user's name, type and id as strings in the app's default shared
 * preferences. Each setter commits its own edit synchronously. Each getter returns an empty string
 * when its key was never set.
 */
package com.brarotix.reseajobs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SaveSharedPreference
{
    /**
     * Keys for the three stored values; renaming one makes values saved under the old key
     * unreachable through these getters.
     */
    static final String PREF_USER_NAME= "abc";
   
    static final String PREF_USER_TYPE= "type";
    static final String USER_ID= "user_id";

    static SharedPreferences getSharedPreferences(Context ctx)
    {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }


    public static void setUserName(Context ctx, String userName)
    {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_USER_NAME, userName);
        // commit writes synchronously and returns a success flag, which is not checked here.
        editor.commit();
    }
    public static void setUserType(Context ctx, String userType)
    {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_USER_TYPE, userType);
        editor.commit();
    }
    public static void setUserId(Context ctx, String user_id)
    {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(USER_ID, user_id);
        editor.commit();
    }


    public static String getUserName(Context ctx)
    {
        return getSharedPreferences(ctx).getString(PREF_USER_NAME, "");
    }
    public static String getUserType(Context ctx)
    {
        return getSharedPreferences(ctx).getString(PREF_USER_TYPE, "");
    }
    public static String getUserId(Context ctx)
    {
        return getSharedPreferences(ctx).getString(USER_ID, "");
    }

}
