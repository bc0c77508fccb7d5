/*
 * Tests IntroActivity's language menu. Clicking action_language opens a popup list, and picking
 * row 1 selects Hindi. That choice is saved in AppSharedPrefs and switches both the default Locale
 * and the activity's configuration to "hi", so getString returns Hindi text. It also records a
 * Branch event naming the language.
 */
package com.apps.just4laughs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.apps.just4laughs.activities.IntroActivity;
import com.apps.just4laughs.utils.AppSharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

public class IntroActivityTest extends AppTestBase {

    @Test
    public void theLanguageMenuSwitchesTheAppToTheChosenLanguage() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Runs queued setup work so the menu button is ready to click.
        ShadowLooper.idleMainLooper();
        intro.findViewById(R.id.action_language).performClick();
        ShadowLooper.idleMainLooper();

        // The popup is not in the activity's views; the application shadow holds the latest
        // PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView languages = (ListView) popup.getContentView();
        // performItemClick with row 1's view, position and id runs the list's item listener, as a
        // user tap would.
        languages.performItemClick(languages.getChildAt(1), 1, languages.getItemIdAtPosition(1));
        ShadowLooper.idleMainLooper();

        assertEquals("Hindi", AppSharedPrefs.getInstance().getlanguage());
        assertEquals("hi", Locale.getDefault().getLanguage());
        assertEquals("hi", intro.getResources().getConfiguration().locale.getLanguage());
        // A Hindi string from resources proves the locale change reaches resource lookup, not just
        // Locale.
        assertEquals("गोपनीयता नीति", intro.getString(R.string.privacy_policy_text));
        assertTrue(branchEvents().contains("Language_change_click_from_intro_menu::Hindi"));
    }
}
