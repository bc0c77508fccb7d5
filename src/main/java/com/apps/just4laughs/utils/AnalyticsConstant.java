/*
 * Holds the fixed strings the app records as analytics screen and event names, grouped by feature
 * under short comments. Nothing here runs. Each member is a compile-time String constant, so
 * editing a value renames the event everywhere it is used. Reports then split its history between
 * the old name and the new one. Where a constant's name and its value disagree, reports show the
 * value.
 */
package com.apps.just4laughs.utils;

/**
 * Only static final fields and no state, so the class is used purely through its constants.
 */
public class AnalyticsConstant {


    // App Screen Analytics
    public final static String HOME_SCREEN = "Home_Screen_Opened";
    /**
     * Screen values end in _Opened. CALLING_SCREEN is the exception, because it ends in lowercase
     * "opened".
     */
    public static final String INTRO_SCREEN = "Intro_Screen_Opened";
    public static final String LOGIN_SCREEN = "Login_Screen_Opened";
    public static final String OTP_SCREEN = "Otp_Screen_Opened";
    public static final String RECHARGE_SCREEN = "Recharge_Screen_Opened";
    public static final String ABOUT_US_SCREEN = "About_us_Opened";
    public static final String HELP_FAQ_SCREEN = "Help_Faq_Opened";
    public static final String RECENT_LIST_SCREEN = "Recent_List_Opened";
    public static final String CONTACT_LIST_SCREEN = "Contact_List_Opened";
    public static final String SEL_LANG_SCREEN = "Select_language_Opened";
    public static final String GAMES_SCREEN = "Games_Screen_Opened";
    public static final String CALLING_SCREEN = "Calling_Screen_opened";
    public static final String VIP_PASS_SCREEN = "VIP_Pass_list_Opened";

    // Event Analytics

    // for low balance calling
    public static final String BUY_NOW_CLICK = "Recharge";
    /**
     * ECHO_CALL_ERROR, ECHO_TEST_STATE_CHANGE, CALL_STATE_CHANGE and VOICE_ECHO end in "::" rather
     * than a word, so any text joined after them reads as Name::detail.
     */
    public static final String ECHO_CALL_ERROR = "Echo_Call_Error::";
    public static final String ECHO_TEST_STATE_CHANGE = "Echo_Test_State::";

    // app data related
    public static final String APP_START = "App_Launch";
    /**
     * The exit event is recorded as App_Exit, even though the constant is called QUITS.
     */
    public static final String QUITS = "App_Exit";
    public static final String APP_DATA_FAILED = "App_Data_Failed";
    public static final String APP_DATA_SUCCESS = "App_Data_Success";
    public static final String DEVICE_REMOVED = "Device_Removed";
    public static final String BACKGROUND_TAB = "Background_Tab_selected";
    public static final String VOICE_TAB = "Voice_Tab_selected";

    // otp process related
    public static final String ACCOUNT_INIT_FAILED = "Verify_OTP_Failed";
    /**
     * The ACCOUNT_INIT pair is recorded as Verify_OTP_Failed and Verify_OTP_Success, so reports
     * list these under OTP verification.
     */
    public static final String ACCOUNT_INIT_SUCCESS = "Verify_OTP_Success";
    public static final String LOGIN_INVALID_NUM = "Login_Invalid_Number_Entered";
    public static final String LOGIN_VERIFY = "Login_Verify_Click";
    public static final String OTP_VERIFY = "OTP_Verify_Click";
    public static final String REQUEST_OTP_SUCCESS = "Request_OTP_Success";
    public static final String REQUEST_OTP_FAIL = "Request_OTP_Failed";
    public static final String RESEND_OTP_CLICK = "Resend_OTP_Click";
    public static final String RESEND_OTP_SUCCESS = "Resend_OTP_Success";
    public static final String RESEND_OTP_FAIL = "Resend_OTP_Failed";

    // recharge related
    public static final String RECHARGE_VIA_CALLING = "Recharge_opened_via_calling_screen";
    /**
     * This is separate from BUY_NOW_CLICK, whose value is just "Recharge". The two are therefore
     * distinct events in reports.
     */
    public static final String RECHARGE_BUY_NOW_CLICK = "Recharge_Buy_Now_Click";
    public static final String RECHARGE_BUY_CLICK_CASHFREE = "Recharge_via_cashfree";
    public static final String RECHARGE_BUY_CLICK_GOOGLE = "Recharge_via_google";
    public static final String PACKS_VIEWED = "Packs_Viewed";

    // payment related
    public static final String COMPLETE_PAYMENT_FAILED = "Payment_Failed";
    /**
     * The in-progress payment state is recorded as Complete_Payment_Process.
     */
    public static final String COMPLETE_PAYMENT_INPROCESS = "Complete_Payment_Process";
    public static final String COMPLETE_PAYMENT_SUCCESS = "Payment_Successful";

    //    top up analytics
    public static final String IMPULSE_PACK_POPUP = "Special_top_up_pack_popup_opens";
    /**
     * Recorded in lowercase as impulse_pop_up_closed. It is a different event from
     * IMPULSE_PACK_POPUP_CLOSE_BY_USER on the next line.
     */
    public static final String IMPULSE_PACK_CLOSE_CLICK = "impulse_pop_up_closed";
    public static final String IMPULSE_PACK_POPUP_CLOSE_BY_USER = "Special_top_up_pack_popup_closed_by_user";
    /**
     * The value ends with a trailing underscore, unlike its neighbours, so it must be matched
     * exactly, underscore included.
     */
    public static final String IMPULSE_PACK_BUY_CLICK = "Special_top_up_pack_buy_click_";
    public static final String IMPULSE_PACK_BUY_CLICK_CASHFREE = "Special_top_up_pack_pay_via_cashfree";
    public static final String IMPULSE_PACK_BUY_CLICK_GOOGLE = "Special_top_up_pack_pay_via_google";

    /**
     * These two use their own wording, so they do not group with the Special_top_up_pack events
     * above.
     */
    public static final String IMPULSE_BUY_NOW_CLICKED = "impulse_pack_buy_clicked";
    public static final String VIP_PASS_CLICKED = "Vip_Pass_Buy_Clicked";

//    free trial pack
    public static final String FREE_TRIAL_POPUP = "Free_Trial_Popup_Opened";
    /**
     * Free-trial events follow the same cashfree and google split as the recharge and top-up
     * groups.
     */
    public static final String FREE_TRIAL_POPUP_SKIP = "Free_Trial_pop_up_skip";
    public static final String FREE_TRIAL_BUY_CLICK_CASHFREE = "Free_trial_pack_pay_via_cashfree";
    public static final String FREE_TRIAL_BUY_CLICK_GOOGLE = "Free_trial_pack_pay_via_google";

    // current active screen
    public static final String PAGE_NAME = "page_name";
    /**
     * PAGE_NAME and TYPE hold plain lowercase words, not the Title_Case phrases used by the event
     * names around them.
     */
    public static final String TYPE = "type";

    /**
     * The three Cashfree popup values use different casing from one another, so each has to be
     * matched as written.
     */
    public static final String CASHFREE_POPUP_SKIP = "Cashfree_Popup_Skip_clicked";
    public static final String CASHFREE_POPUP_OPENED = "Cashfree_Pop_Up_opened";
    public static final String CASHFREE_BUY = "Cashfree_Buy";

    //    end call analytics app
    public static final String CALL_ERROR = "Call_error";
    /**
     * VOICE_ECHO is recorded as "Test::", with no mention of voice or echo in the value.
     */
    public static final String VOICE_ECHO = "Test::";
    public static final String CALL_VIA_CONTACTS_LIST = "Call_via_Contact_list";
    public static final String CALL_VIA_RECENT_LIST = "Call_via_Recent_list";
    public static final String CALL_VIA_KEYPAD = "Call_via_Keypad";
    public static final String CALL_END_USER = "Call_end_by_user";
    public static final String CALL_SAME_NUM_NOT_ALLOWED = "Call_to_same_number_not_allowed";
    /**
     * The recorded value is Call_to_Invalid_Num_not_allowed.
     */
    public static final String CALL_TO_INAVLID_NUM = "Call_to_Invalid_Num_not_allowed";
    public static final String CALL_STATE_CHANGE = "Call_State::";
    public static final String CALL_FROM_BOTTOM_DIALOG = "Call_From_Bottom_Dialog";
    public static final String INVITE_FRIENDS = "Invite_friends_clicked";
    public static final String CONTACT_US_SUBMIT = "Contact_us_submit_click";

    /**
     * A call placed without running a test first is recorded as Call_Direct_Click.
     */
    public static final String CALL_WITHOUT_TEST = "Call_Direct_Click";
    /**
     * Start and stop events for the background test and the echo test are separate values, so a
     * run shows up as a start followed by a stop.
     */
    public static final String START_BG_TEST="BG_Test_Start_By_User";
    public static final String STOP_BG_TEST="BG_Test_Stop_By_User";
    public static final String START_ECHO_TEST="Echo_Test_Start_By_User";
    public static final String STOP_ECHO_TEST="Echo_Test_Stop_By_User";


    public static final String LOW_BALANCE_ALERT = "Low_balance_alert_popup";
    /**
     * The side menu event ends in "Open", not "Opened" like the screen names.
     */
    public static final String S_MENU = "Side_Menu_Open";

    // link attached analytics
    public static final String PRIVACY_POLICY_LINK_CLICK = "Privacy_policy_Opened";
    /**
     * Opening the privacy policy and terms links is recorded with the _Opened suffix, like a
     * screen.
     */
    public static final String TNC_LINK_CLICK = "TNC_Opened";


    public static final String KEYPAD = "Keypad_Opened";
    public static final String CONTACT_US = "Contact_us_opened";

    // branch io deep linking analytics
    public static final String CLICKED_BRANCH_LINK = "clicked_branch_link";



    // branch io referrer related
    public static final String LOG_SAVE_REFERRER_API_SUCCESS = "save_Referrer_api_success";
    /**
     * Referrer-saving outcomes are lowercase save_Referrer_api_success and save_Referrer_api_fail.
     */
    public static final String LOG_SAVE_REFERRER_API_FAIL = "save_Referrer_api_fail";

    /**
     * These five names match the response codes of the Play Install Referrer library, one event
     * per code.
     */
    public static final String LOG_INSTALL_REFERRER_FEATURE_NOT_SUPPORTED = "Install_Referrer_feature_not_supported";
    public static final String LOG_INSTALL_REFERRER_OK = "Install_Referrer_Ok";
    public static final String LOG_INSTALL_REFERRER_DEVELOPER_ERROR = "Install_Referrer_developer_error";
    public static final String LOG_INSTALL_REFERRER_SERVICE_DISCONNECTED = "Install_Referrer_service_disconnected";
    public static final String LOG_INSTALL_REFERRER_SERVICE_UNAVAILABLE = "Install_Referrer_service_unavailable";

    /**
     * BACKGROUND_TEST and BG_TEST_CLICK are recorded as BG_Test and BG_Test_Click. TEST_CLICK is
     * the echo-test click.
     */
    public static final String BACKGROUND_TEST = "BG_Test";
    public static final String BG_TEST_CLICK ="BG_Test_Click";
    public static final String TEST_CLICK= "Echo_Test_Click";


    /**
     * These three track the language popup on the login screen: opened, submitted and cancelled.
     */
    public static final String LOGIN_SCREEN_LANG_POPUP="Login_Screen_Select_Language_Popup_Opens";
    public static final String LOGIN_SCREEN_LANG_POPUP_SUBMIT="Login_Screen_Select_Language_Popup_Submit_Click";
    public static final String LOGIN_SCREEN_LANG_POPUP_CANCEL="Login_Screen_Select_Language_Popup_Cancel_Click";
    /**
     * These three record where a language change was started: from the OTP, login or intro menu.
     */
    public static final String LANG_CHANGE_OTP_MENU="Language_change_click_from_OTP_menu";
    public static final String LANG_CHANGE_LOGIN_MENU="Language_change_click_from_Login_menu";
    public static final String LANG_CHANGE_INTRO_MENU="Language_change_click_from_intro_menu";



}
