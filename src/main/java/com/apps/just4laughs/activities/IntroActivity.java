/*
 * Intro screen that registers itself both as a static instance and with MyAppContext, then reports
 * the screen to Branch. The options menu supplies an item whose id is used to find an anchor view
 * for a language popup. The popup's icons are forced on through reflection. Choosing a language
 * stores the item title in shared prefs, and updateLanguage then applies it as the default Locale
 * and resource configuration before re-inflating the layout. The class also builds an app-init
 * request from mcc, mnc and the stored country code and sends it asynchronously through Retrofit.
 */
package com.apps.just4laughs.activities;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.android.installreferrer.api.InstallReferrerClient;
import com.apps.just4laughs.R;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.TPartyAnalytics;
import com.apps.just4laughs.utils.AnalyticsConstant;
import com.apps.just4laughs.utils.ApiClient;
import com.apps.just4laughs.utils.ApiInterface;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import io.branch.referral.Branch;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntroActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener{

    private FirebaseAnalytics mFirebaseAnalytics;
    private DebugLogManager logManager;
    private InstallReferrerClient referrerClient;
    private TPartyAnalytics tPartyAnalytics;
    private AppEventAnalytics appEventAnalytics;
    private final String TAG ="IntroActivity::";
    /**
     * Assigned in onCreate through setInstance, so other classes can reach this activity with
     * getInstance().
     */
    private static IntroActivity instance;
    /**
     * This name and POPUP_CONSTANT below are looked up by reflection in showPopup. POPUP_CONSTANT
     * is the PopupMenu field holding its helper object; this one is the helper method called with
     * true.
     */
    private static final String POPUP_FORCE_SHOW_ICON = "setForceShowIcon";
    private static final String POPUP_CONSTANT = "mPopup";

    private void setInstance(IntroActivity introActivity){
        instance  = introActivity;
    }
    public static IntroActivity getInstance(){
        return  instance;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        logManager = DebugLogManager.getInstance();
        MyAppContext.setInstance("IntroActivity",this);
        setInstance(this);

        uiInitialize();

        Branch.getInstance().userCompletedAction(AnalyticsConstant.INTRO_SCREEN);
    }

    private void updateLanguage(){
        Resources resources = getResources();

        // The language code read back from AppHelper becomes both the JVM default Locale and the
        // resource configuration. The layout is then re-inflated so its views load strings for the
        // new locale, and uiInitialize runs again for the new views.
        String languageCode = AppHelper.getInstance().getAppLanguageCode();
        DebugLogManager.getInstance().logsForDebugging(TAG, "langCode::"+languageCode);
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        setContentView(R.layout.activity_intro);
        uiInitialize();
    }


    private void uiInitialize() {



    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void callAppFlow(){

        JsonObject jsonObject = new JsonObject();
        // The request body carries the primary mcc and mnc, plus the stored country code sent as
        // calling_code.
        jsonObject.addProperty("mcc", AppHelper.getInstance().getPrimaryMcc());
        jsonObject.addProperty("mnc", AppHelper.getInstance().getPrimaryMnc());
        jsonObject.addProperty("calling_code", AppSharedPrefs.getInstance().getCountryCode());
        hitAppFlowApi(jsonObject);
    }
    private void hitAppFlowApi(JsonObject jsonObject) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // The call is enqueued, so this method returns at once and the result arrives later in
        // onResponse or onFailure.
        Call<JsonObject> call = apiService.appInit(jsonObject);
        logManager.logsForDebugging(TAG,"appFlowApi: - Request " + jsonObject.toString());
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response){

                logManager.logsForDebugging(TAG,"appFlowApi: - Response Code" + response.code());

                // The body can be null, so it is checked before logging and before reading
                // "status".
                JsonObject jobj = response.body();
                if (response != null && jobj!=null)
                    logManager.logsForDebugging(TAG,"appFlowApi: - Response " + response.body().toString());

                // The status defaults to "", so a null body or a missing "status" key never
                // matches "success".
                String status_code = "";
                if(jobj!=null && jobj.has("status"))
                    status_code = jobj.get("status").getAsString();

                if (status_code.equalsIgnoreCase("success")){

                }

            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t){
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The clicked item's title is stored as the language, and updateLanguage then reads the
        // code back through AppHelper. Returning false reports the click as not consumed.
        AppSharedPrefs.getInstance().setlanguage(menuItem.getTitle().toString());
        updateLanguage();
        Branch.getInstance().userCompletedAction(AnalyticsConstant.LANG_CHANGE_INTRO_MENU+"::"+menuItem.getTitle().toString());
        return false;
    }

    public boolean onMenuItemSelect(MenuItem item){
        // The popup is anchored to the view whose id equals the clicked menu item's id.
        showPopup(findViewById(item.getItemId()));
        return true;
    }
    public void showPopup(View v) {

        PopupMenu popup = new PopupMenu(this, v);
        // The reflection scans PopupMenu's declared fields for mPopup, takes its object, and calls
        // setForceShowIcon(true) on it so item icons are drawn. A missing field ends the loop
        // silently. Any other reflection failure is printed, and the popup still shows, only
        // without forced icons.
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (POPUP_CONSTANT.equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    // Class.forName on the object's own class name gives its runtime class, where
                    // getMethod looks up the public method.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            POPUP_FORCE_SHOW_ICON, boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.language_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.lang_option_menu, menu);
        // Returning true makes the inflated options menu visible.
        return true;
    }



}
