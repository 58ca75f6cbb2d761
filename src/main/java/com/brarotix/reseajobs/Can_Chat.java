package com.brarotix.reseajobs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Can_Chat extends Activity {
	String  id;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_can__chat);
		
		Bundle	bun = getIntent().getExtras();
		id=bun.getString("loginuser");

webView=(WebView)findViewById(R.id.com_web);

	webView.getSettings().setJavaScriptEnabled(true);
	Log.e("Link", "https://portal.example/candidate/userchat/?andoriduserid="+id);
	String link="https://portal.example/candidate/userchat/?andoriduserid="+id;
	
	startWebView(link);
	
	}
	
	private void startWebView(String url) {

	    //Create new webview Client to show progress dialog
	    //When opening a url or click on link

	    webView.setWebViewClient(new WebViewClient() {      
	        ProgressDialog progressDialog;

	        //Keeps followed links inside the webview instead of opening a browser
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            view.loadUrl(url);
	            return true;
	        }

	        //Show loader on url load
	        public void onLoadResource (WebView view, String url) {
	            if (progressDialog == null) {
	                progressDialog = new ProgressDialog(Can_Chat.this);
	                progressDialog.setMessage("Loading...");
	                progressDialog.show();
	            }
	        }
	        public void onPageFinished(WebView view, String url) {
	            progressDialog.dismiss();
	        }

	    });

	    // Javascript enabled on webview  
	    webView.getSettings().setJavaScriptEnabled(true); 

	    //Load url in webview
	    webView.loadUrl(url);


	}



}
