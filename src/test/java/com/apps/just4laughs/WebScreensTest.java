/*
 * Tests three WebView screens. The FAQ URL is built from the saved calling code (or else the SIM
 * country) and the saved language. The privacy policy is shown in the saved language. The games
 * page comes from a saved trending URL and title. Each screen's WebViewClient and JavaScript
 * interface are taken from ShadowWebView and called directly, to see which URLs keep the page
 * open, which close the screen, and how back navigation works. Preferences are written with
 * appPrefs before each open because the screens read them when created. simInIndia sets SIM
 * country "in" before every test.
 */
package com.apps.just4laughs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.apps.just4laughs.activities.FAQWebViewActivity;
import com.apps.just4laughs.activities.PlayWinWebActivity;
import com.apps.just4laughs.activities.PrivacyPolicyWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.Locale;

public class WebScreensTest extends AppTestBase {

    @Before
    public void simInIndia() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("in");
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // Runs the full create, start and resume lifecycle, so the screen's first page load has
        // already been requested on return.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static ShadowWebView web(Activity screen, int id) {
        // The shadow exposes the last loaded URL, the installed WebViewClient and any added
        // JavaScript interfaces.
        return shadowOf((WebView) screen.findViewById(id));
    }

    private static String toolbarTitle(Activity screen) {
        return ((TextView) screen.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    @Test
    public void faqLoadsWithCallingCodeAndLanguageAndClosesOnSuccessOrBack() {
        // Trace: language "Hindi" becomes lang=hi, and calling code "91" becomes cc_code=91 in the
        // URL.
        appPrefs().edit().putString("language", "Hindi").putString("calling_code", "91").commit();
        FAQWebViewActivity faq = open(FAQWebViewActivity.class);
        // A dialog is showing while the FAQ page loads.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("https://app-help.example/faqs.php?cc_code=91&lang=hi&device_type=android", web(faq, R.id.faq_webview).getLastLoadedUrl());
        assertEquals(faq.getString(R.string.faq), toolbarTitle(faq));
        WebView view = faq.findViewById(R.id.faq_webview);
        // Returning false lets the WebView load an ordinary FAQ link itself, and the screen stays
        // open.
        assertFalse(web(faq, R.id.faq_webview).getWebViewClient().shouldOverrideUrlLoading(view, "https://app-help.example/faqs.php?page=2"));
        assertFalse(faq.isFinishing());
        // The success URL closes the screen instead of loading.
        web(faq, R.id.faq_webview).getWebViewClient().shouldOverrideUrlLoading(view, "https://app-help.example/success");
        assertTrue(faq.isFinishing());

        appPrefs().edit().remove("calling_code").commit();
        FAQWebViewActivity withSimCountry = open(FAQWebViewActivity.class);
        // Without a saved calling code, cc_code falls back to the SIM country in upper case, "IN".
        assertEquals("https://app-help.example/faqs.php?cc_code=IN&lang=hi&device_type=android", web(withSimCountry, R.id.faq_webview).getLastLoadedUrl());
        // Reaching the success URL through onPageFinished also closes the screen.
        web(withSimCountry, R.id.faq_webview).getWebViewClient().onPageFinished(withSimCountry.findViewById(R.id.faq_webview), "https://app-help.example/success");
        assertTrue(withSimCountry.isFinishing());

        appPrefs().edit().remove("language").commit();
        FAQWebViewActivity bare = open(FAQWebViewActivity.class);
        // With both language and calling code removed, the URL has no query at all, even though
        // the SIM country is still set.
        assertEquals("https://app-help.example/faqs.php", web(bare, R.id.faq_webview).getLastLoadedUrl());
        bare.findViewById(R.id.toolbarBackImg).performClick();
        assertTrue(bare.isFinishing());
    }

    @Test
    public void privacyPolicyShowsInTheSavedLanguageAndClosesOnSuccessOrBack() {
        // Opening the policy screen with "Hindi" saved switches the default Locale and the toolbar
        // title to Hindi.
        appPrefs().edit().putString("language", "Hindi").commit();
        PrivacyPolicyWebActivity policy = open(PrivacyPolicyWebActivity.class);
        assertEquals("hi", Locale.getDefault().getLanguage());
        assertEquals("गोपनीयता नीति", toolbarTitle(policy));
        assertEquals("https://policy-host.example/app/privacy-policy.html", web(policy, R.id.ppolicy_webview).getLastLoadedUrl());
        // Other policy-site links load in place and leave the screen open.
        assertFalse(web(policy, R.id.ppolicy_webview).getWebViewClient().shouldOverrideUrlLoading(policy.findViewById(R.id.ppolicy_webview), "https://policy-host.example/terms.html"));
        web(policy, R.id.ppolicy_webview).getWebViewClient().onPageFinished(policy.findViewById(R.id.ppolicy_webview), "https://policy-host.example/success");
        assertTrue(policy.isFinishing());

        PrivacyPolicyWebActivity back = open(PrivacyPolicyWebActivity.class);
        back.findViewById(R.id.toolbarBackImg).performClick();
        assertTrue(back.isFinishing());
    }

    @Test
    public void gamesLoadTheTrendingPageAndGoBackThroughItsHistory() throws Exception {
        appPrefs().edit().putString("trending_url", "https://games.example/play?").putString("trending_title", "Fun Zone").commit();
        PlayWinWebActivity games = open(PlayWinWebActivity.class);
        ShadowWebView web = web(games, R.id.activity_playwin_webview);
        assertEquals("https://games.example/play?cc=IN&lang=en", web.getLastLoadedUrl());
        assertEquals("Fun Zone", toolbarTitle(games));

        // With history available, both system back and the toolbar back step back in the WebView
        // (2 calls) and the screen stays open.
        web.setCanGoBack(true);
        games.onBackPressed();
        games.findViewById(R.id.toolbarBackImg).performClick();
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(games.isFinishing());
        // Without history, the toolbar back closes the screen.
        web.setCanGoBack(false);
        games.findViewById(R.id.toolbarBackImg).performClick();
        assertTrue(games.isFinishing());

        // The literal string "null" is treated as no URL, so only the query "cc=IN&lang=en" is
        // loaded, and the missing title falls back to R.string.games.
        appPrefs().edit().putString("trending_url", "null").remove("trending_title").commit();
        PlayWinWebActivity noUrl = open(PlayWinWebActivity.class);
        assertEquals("cc=IN&lang=en", web(noUrl, R.id.activity_playwin_webview).getLastLoadedUrl());
        assertEquals(noUrl.getString(R.string.games), toolbarTitle(noUrl));
        // The page script reaches the screen through the interface registered as "backButton".
        Object page = web(noUrl, R.id.activity_playwin_webview).getJavascriptInterface("backButton");
        java.lang.reflect.Method onbackClick = page.getClass().getMethod("onbackClick");
        onbackClick.setAccessible(true);
        // Page script calls in on the JavaScript bridge thread; the screen closes on the UI thread.
        Thread bridge = new Thread(() -> {
            try {
                onbackClick.invoke(page);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        bridge.start();
        // join makes the bridge call complete before the checks, so any effect it has is already
        // queued.
        bridge.join();
        assertFalse(noUrl.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(noUrl.isFinishing());
    }
}
