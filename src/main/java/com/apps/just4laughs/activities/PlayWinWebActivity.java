/*
 * Shows a web page inside this screen, built from a stored URL plus the device country code and
 * language, with a progress dialog covering the first load. onCreate shows the dialog and then
 * calls uiInitialize, which sets the toolbar title, starts the load, installs MyWebViewClient and
 * wires the back controls. MyWebViewClient keeps every followed link inside the same WebView and
 * dismisses the dialog when a page finishes. The toolbar arrow and the system back key both step
 * back through the WebView history before closing, while the page itself can close the screen at
 * once through a JavaScript bridge.
 */
package com.apps.just4laughs.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.apps.just4laughs.R;
import com.apps.just4laughs.utils.AnalyticsConstant;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;

import io.branch.referral.Branch;

public class PlayWinWebActivity extends AppCompatActivity {
    private String TAG = "PlayWinWebActivity::";
    private ImageView uiToolbarBack;
    private Toolbar uiToolbar;
    private TextView uitv_toolbartitle;
    private String webviewUrl;
    private WebView webView;
    private Dialog customProgressDialog;
    private DebugLogManager logManager;
    private AppSharedPrefs appSharedPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playwin);
        logManager=DebugLogManager.getInstance();
        // The dialog is shown before uiInitialize starts the load so it is already visible when
        // the first page begins; it is skipped if the activity is already finishing.
        if (!this.isFinishing()) {
            showProgressDialogView();
        }
        MyAppContext.setInstance("PlayWinWebActivity", this);
        appSharedPrefs = AppSharedPrefs.getInstance();
        Branch.getInstance().userCompletedAction(AnalyticsConstant.GAMES_SCREEN);
        uiInitialize();
    }


    private void uiInitialize() {
        uiToolbar = findViewById(R.id.playwin_toolbar);
        uitv_toolbartitle = uiToolbar.findViewById(R.id.toolbarTitle);
        uiToolbarBack = uiToolbar.findViewById(R.id.toolbarBackImg);

        String title = appSharedPrefs.getTrendingTitle();
        // A stored title that is null or empty falls back to the generic games string.
        if (title != null && !title.isEmpty()) {
            uitv_toolbartitle.setText(title);
        }else {
            uitv_toolbartitle.setText(getString(R.string.games));
        }

        webView = findViewById(R.id.activity_playwin_webview);
        webviewUrl = appSharedPrefs.getTrendingUrl();
        // The stored value may be the literal text "null"; it is treated like a missing URL and
        // replaced with an empty string.
        if (webviewUrl == null || webviewUrl.isEmpty() || webviewUrl.equalsIgnoreCase("null")) {
            webviewUrl = "";
        }
        logManager.logsForDebugging(TAG,"url:"+webviewUrl);
        String cc=AppHelper.getInstance().getCountryCode();
        String language=AppHelper.getInstance().getDevice_lang();
        // No '?' or '&' is inserted, so the stored URL must supply its own separator. For example,
        // a stored value ending in '?' with country code IN and language en becomes that value
        // followed by cc=IN&lang=en, and an empty URL becomes just cc=IN&lang=en.
        webView.loadUrl(webviewUrl + "cc=" + cc + "&lang="+language);

        webView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the page to reach the backButton bridge added below; DOM
        // storage gives the page localStorage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        uiToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // History comes first, so the arrow closes the screen only when there is no
                // earlier page to return to.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        // Lets the loaded page close this screen through "backButton.onbackClick()"
        webView.addJavascriptInterface(new Object() {
            // Only methods with this annotation can be called from page script through the bridge
            // object.
            @JavascriptInterface
            public void onbackClick() {
                // Page script calls this on the JavaScript bridge thread; WebView calls belong
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                        finish();
                    }
                });
            }
        }, "backButton");
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing the link to another app.
            webView.loadUrl(url);
            logManager.logsForDebugging("overrideURL", "" + url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            logManager.logsForDebugging(TAG,"onPageStarted()::"+url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            logManager.logsForDebugging(TAG,"onPageFinished()::"+url);
            try {
                // This runs on every finished page, but only the first call finds the dialog
                // showing. The try block keeps a failing dismiss from breaking the callback.
                if (customProgressDialog != null && customProgressDialog.isShowing())
                    customProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing before the activity goes away avoids leaking the dialog's window.
        if (customProgressDialog != null && customProgressDialog.isShowing())
            customProgressDialog.dismiss();
        webView.destroy();
        webView.setVisibility(View.GONE);
        super.onDestroy();
    }

    public void showProgressDialogView() {
        // The style depends on the API level: below Lollipop (21) uses MyDialogTheme. Touches
        // outside the dialog don't cancel it, so it stays until onPageFinished or onDestroy
        // dismisses it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            customProgressDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        } else {
            customProgressDialog = new ProgressDialog(this, R.style.CustomDialogStyle);
        }
        customProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        customProgressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Follows the same history-first rule as the toolbar arrow; the log line records
        // canGoBack, which is false on this path unless webView is null.
        if(webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            logManager.logsForDebugging("onBackPressed()", ""+webView.canGoBack());
            super.onBackPressed();
        }
    }
}
