/*
 * Shows a help page in a WebView and closes itself once the page navigates to or finishes a URL
 * containing "success". onCreate first builds the progress dialog, then shows it and loads the
 * page. The page address carries country and language query parameters when a language code
 * exists. The private WebViewClient dismisses the dialog when a page finishes, and onDestroy
 * dismisses it if it is still up. The toolbar back image also closes the screen, and the title is
 * set in onStart.
 */
package com.apps.just4laughs.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.apps.just4laughs.R;
import com.apps.just4laughs.utils.AnalyticsConstant;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;

import io.branch.referral.Branch;

public class FAQWebViewActivity extends Activity {

    private String TAG = "FAQWebViewActivity::";
    /**
     * Created by setProgressDialogView, shown in onCreate, and dismissed by onPageFinished or
     * onDestroy, whichever runs first.
     */
    private Dialog customProgressDialog;

    private WebView webView;
    private String webviewUrl;
    private DebugLogManager logManager;
    private Toolbar uiToolbar;
    private ImageView uiToolbarBack;
    private TextView uitv_toolbartitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faqwebview_layout);
        logManager = DebugLogManager.getInstance();
        MyAppContext.setInstance("FAQWebViewActivity",this);
        // This must run before the show() below, because the dialog field stays null until this
        // call assigns it.
        setProgressDialogView();

        String langCode =  AppHelper.getInstance().getAppLanguageCode();
        String countryCode = AppSharedPrefs.getInstance().getCallingCode();
        // A null or empty stored calling code falls back to the country code from AppHelper.
        if (countryCode==null || countryCode.equalsIgnoreCase("")){
            countryCode = AppHelper.getInstance().getCountryCode();
        }
        // Showing is skipped while the activity is finishing.
        if (!isFinishing()) {
            customProgressDialog.show();
        }
        webviewUrl = "https://app-help.example/faqs.php";
        webView = findViewById(R.id.faq_webview);
        // Query parameters are appended only when a language code is present. For example,
        // langCode "en" and countryCode "91" give the base address followed by
        // ?cc_code=91&lang=en&device_type=android. With no language code the bare page loads and
        // the country code is not sent.
        if (langCode!=null && !langCode.isEmpty()) {
            webView.loadUrl(webviewUrl+"?cc_code="+ countryCode+  "&lang="+langCode+"&device_type=android");
        }else {
            webView.loadUrl(webviewUrl);
        }
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        uiToolbar = findViewById(R.id.faqToolbar);
        uitv_toolbartitle = uiToolbar.findViewById(R.id.toolbarTitle);
        uiToolbarBack = uiToolbar.findViewById(R.id.toolbarBackImg);
        uiToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Branch.getInstance().userCompletedAction(AnalyticsConstant.HELP_FAQ_SCREEN);
    }



    /**
     * Links page navigation to the screen's lifecycle: a "success" URL finishes the activity, and
     * each finished page hides the progress dialog.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            logManager.logsForDebugging("shouldOvrideUrlLoading", "" + url);
            // Returning true for a "success" URL stops the WebView from loading it, and finish()
            // closes the screen. Any other URL loads in place.
            if (url.contains("success")) {

                finish();
            }
            return url.contains("success");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            logManager.logsForDebugging("page started"," ");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            logManager.logsForDebugging(" onPageFinished =" +webView.getTitle()," url="+ url);
            // The same "success" test runs again here, so a matching page that reaches
            // onPageFinished also closes the screen.
            if (url.contains("success")) {

                finish();
            }

            // Any exception from dismiss is swallowed, so it never propagates out of this
            // callback.
            try {
                if (customProgressDialog != null && customProgressDialog.isShowing()) {
                    customProgressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

    }


    /**
     * The theme depends on API level: MyDialogTheme below Lollipop (API 21), otherwise
     * CustomDialogStyle. The window has no title, a transparent background and horizontal
     * centring, and a touch outside does not cancel it.
     */
    public void setProgressDialogView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            customProgressDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        else
            customProgressDialog = new ProgressDialog(this, R.style.CustomDialogStyle);

        customProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        customProgressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        customProgressDialog.setCanceledOnTouchOutside(false);
        new Handler().postDelayed(new Runnable() {

            public void run() {
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so it is not left attached to the window
        // being destroyed.
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title is set on every start, so it follows the current string resources.
        uitv_toolbartitle.setText(getString(R.string.faq));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
