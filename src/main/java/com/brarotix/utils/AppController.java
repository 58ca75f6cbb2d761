/*
 * Application subclass that keeps itself as a static instance, owns one Volley request queue
 * created on first use, and offers a connectivity check and an alert helper.
 */
package com.brarotix.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brarotix.reseajobs.Login;

/**
 * The app's Application: holds the one shared Volley queue and the network helpers.
 */
public class AppController extends Application {

	private static AppController mInstance;
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		mInstance = this;
		// Many screens call Parser from onCreate and click handlers, on the main thread.
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(tag);
		addToRequestQueue(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// The queue is built lazily on the first add, so both overloads share one queue.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		mRequestQueue.add(req);
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, which yields false rather than
		// an exception.
		return info != null && info.isConnected();
	}

	public static void showAlert(Activity activity, String message) {
		// Forwards to Login.showAlert, which takes the message first and the activity second.
		Login.showAlert(message, activity);
	}
}
