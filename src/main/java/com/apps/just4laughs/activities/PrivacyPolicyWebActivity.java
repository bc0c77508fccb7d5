/*
 * Shows the privacy policy page in a WebView, using the app's chosen language. onCreate first
 * applies that language to the resources; updateLanguage then inflates the layout and calls
 * uiInitialize, which shows a progress dialog, loads the fixed policy URL and installs
 * MyWebViewClient. The client closes the screen when a URL containing "success" is reached, and
 * dismisses the dialog when a page finishes. onStart sets the toolbar title each time the screen
 * starts.
 */
package com.apps.just4laughs.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.apps.just4laughs.R;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;

import java.util.Locale;

public class PrivacyPolicyWebActivity extends AppCompatActivity {
    private String TAG="PrivacyPolicyWebActivity::";

    private ImageView uiToolbarBack;
    private Toolbar uiToolbar;
    private TextView uitv_toolbartitle;
    private String webviewUrl;
    private WebView webView;
    private Dialog customProgressDialog;
    private DebugLogManager logManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any view or string is used, because it swaps the resource locale
        // and then calls setContentView and uiInitialize itself.
        updateLanguage();
        logManager=DebugLogManager.getInstance();
        MyAppContext.setInstance("PrivacyPolicyWebActivity", this);
    }

    private void updateLanguage() {
        Resources res = getResources();
        String langCode=AppHelper.getInstance().getAppLanguageCode();
        DebugLogManager.getInstance().logsForDebugging(TAG,"langCode::"+langCode);
        // Locale.setDefault changes the default for the whole process. updateConfiguration then
        // applies a fresh Configuration, carrying only this locale, to this activity's resources.
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        // The layout is inflated after the configuration update so its strings resolve in the
        // chosen language.
        setContentView(R.layout.activity_ppolicyweb);
        uiInitialize();
    }

    private void uiInitialize() {
        uiToolbar=findViewById(R.id.ppolicyToolbar);
        uitv_toolbartitle=uiToolbar.findViewById(R.id.toolbarTitle);
        uiToolbarBack=uiToolbar.findViewById(R.id.toolbarBackImg);
        uiToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The dialog is only configured here, then shown just below unless the activity is already
        // finishing.
        setProgressDialogView();
        String language=AppHelper.getInstance().getDevice_lang();
        if (!this.isFinishing()) {
            customProgressDialog.show();
        }
        webviewUrl="https://policy-host.example/app/privacy-policy.html";
        webView=findViewById(R.id.ppolicy_webview);
        if(language!=null && !language.isEmpty()) {
            webView.loadUrl(webviewUrl);
        } else {
            webView.loadUrl(webviewUrl);
        }
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Links the page follows load in this WebView. A URL containing "success" is not loaded
         * and closes the screen.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            logManager.logsForDebugging("shouldOvrideUrlLoading", ""+url);
            if(url.contains("success")){
                finish();
            }
            // The test is a case-sensitive substring match anywhere in the URL, so a query such as
            // status=success also closes the screen. Any other URL returns false, and the WebView
            // loads it itself.
            return url.contains("success");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            logManager.logsForDebugging("page started", " ");

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            logManager.logsForDebugging(" onPageFinished ="+webView.getTitle(), " url="+url);
            // This check is repeated here because a URL passed directly to loadUrl does not go
            // through shouldOverrideUrlLoading.
            if(url.contains("success")) {
                finish();
            }
            // Any exception from dismissing is swallowed so the finished-page callback always
            // completes.
            try {
                if (customProgressDialog != null && customProgressDialog.isShowing())
                    customProgressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title is set on every start, after onCreate has applied the locale, so it uses the
        // app language.
        uitv_toolbartitle.setText(getString(R.string.privacy_policy_text));
    }

    /**
     * Builds and styles the dialog without showing it; uiInitialize shows it. Below Lollipop (21)
     * it uses MyDialogTheme. Outside touches don't cancel it.
     */
    public void setProgressDialogView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            customProgressDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        } else {
            customProgressDialog = new ProgressDialog(this, R.style.CustomDialogStyle);
        }
        customProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        customProgressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        customProgressDialog.setCanceledOnTouchOutside(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the activity goes away avoids leaking the dialog's window.
        if (customProgressDialog != null && customProgressDialog.isShowing())
            customProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
