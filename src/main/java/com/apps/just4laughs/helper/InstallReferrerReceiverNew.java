/*
 * Connects to the Play install-referrer service once per initReferrerClient call and turns the
 * connection's outcome into an analytics event. Each recognised response code, and a later
 * disconnect, goes through report(), which writes the event to the debug log and sends it to
 * Branch's userCompletedAction. On success the referrer string is only written to the debug log
 * alongside the passed branchUrl, and then the connection is closed. Any other response code is
 * only logged.
 */
package com.apps.just4laughs.helper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.apps.just4laughs.utils.AnalyticsConstant;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;

import io.branch.referral.Branch;

/**
 * Singleton that reads the Play install referrer and reports each outcome of the connection.
 */
public class InstallReferrerReceiverNew {

    private static InstallReferrerReceiverNew instance;
    private final String TAG = "InstallReferrerReceiverNew::";

    private InstallReferrerReceiverNew() {
    }

    public static InstallReferrerReceiverNew getInstance() {
        if (instance == null) {
            instance = new InstallReferrerReceiverNew();
        }
        return instance;
    }

    /**
     * branchUrl appears only in the debug line on the OK path; it does not change what is
     * reported.
     */
    public void initReferrerClient(final String branchUrl) {
        // Uses the application Context so the client does not keep the screen that registered last
        // in MyAppContext.
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(MyAppContext.getInstance().getApplicationContext()).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        report(AnalyticsConstant.LOG_INSTALL_REFERRER_OK);
                        // Reading the details can throw, so a failure is logged and the code still
                        // falls through to close the connection.
                        try {
                            ReferrerDetails details = client.getInstallReferrer();
                            DebugLogManager.getInstance().logsForDebugging(TAG, "referrer::" + details.getInstallReferrer() + "::branchUrl::" + branchUrl);
                        } catch (Exception e) {
                            DebugLogManager.getInstance().logsForError(TAG, "referrer not read: " + e);
                        }
                        // Only the OK path ends the connection; the error cases leave the client
                        // as it is.
                        client.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        report(AnalyticsConstant.LOG_INSTALL_REFERRER_FEATURE_NOT_SUPPORTED);
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        report(AnalyticsConstant.LOG_INSTALL_REFERRER_SERVICE_UNAVAILABLE);
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                        report(AnalyticsConstant.LOG_INSTALL_REFERRER_DEVELOPER_ERROR);
                        break;
                    // A code not listed above, such as SERVICE_DISCONNECTED, is only logged and
                    // sends nothing to Branch.
                    default:
                        DebugLogManager.getInstance().logsForDebugging(TAG, "responseCode::" + responseCode);
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                report(AnalyticsConstant.LOG_INSTALL_REFERRER_SERVICE_DISCONNECTED);
            }
        });
    }

    private void report(String event) {
        DebugLogManager.getInstance().logsForDebugging(TAG, event);
        Branch.getInstance().userCompletedAction(event);
    }
}
