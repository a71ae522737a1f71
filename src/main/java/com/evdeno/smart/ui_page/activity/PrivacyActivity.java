/*
 * Shows one of two remote web pages in a WebView, chosen by the "User" string extra. "Priva" loads
 * the privacy page and "Agree" loads the user agreement; any other value leaves the view empty.
 * Links tapped in the page load in the same WebView, and the title-bar back button closes the
 * screen.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.StatusBarUtils;

public class PrivacyActivity extends Activity implements View.OnClickListener{

	private static final String TAG = "PA_PrivacyActivity";

	/** View part **/
	private ImageButton             IBtn_left;
	private WebView 	            webview_help;

	private Activity mActivity;
	//外网网络
	private static final String EXTRANET_PRIVA = "http://app.vendor.example/privacy.html"; //隐私

	private static final String EXTRANET_AGREMENT = "http://dw.vendor.example/download/userAgreement.html"; //协议
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pa_vacy);
		init_View();
	}
	@Override
	protected void onStart() {
		super.onStart();

	}
	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	protected void onStop() {
		super.onStop();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void init_View() {
		mActivity = this;
		//系统栏颜色
		StatusBarUtils.setWindowStatusBarColor(mActivity, R.color.cl_blue);
		IBtn_left = (ImageButton) findViewById(R.id.Ibtn_left);
		IBtn_left.setOnClickListener(this);
		webview_help = (WebView) findViewById(R.id.webview_help);
		// Returning true after loadUrl keeps each followed link inside this WebView instead of
		// handing it to another app.
		webview_help.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}});
		// The extra must be present. If "User" is missing, User is null and equals throws during
		// onCreate.
		String User = getIntent().getStringExtra("User");
		if(User.equals("Priva")){
			webview_help.loadUrl(EXTRANET_PRIVA);
		}else if(User.equals("Agree")){
			webview_help.loadUrl(EXTRANET_AGREMENT);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.Ibtn_left:
				mActivity.finish();
				break;
		}
	}
}
