/*
 * Tests how InstallReferrerReceiver.initReferrerClient reports each outcome of the Play Store
 * install-referrer connection as one Branch event, read through branchEvents(). installPlayStore
 * sets the referrer string the service returns. When installPlayStore is not called, the feature
 * is reported as unsupported. On success, the referrer is logged together with the branch URL
 * passed in, and the connection is unbound. A service that cannot be bound, or one that
 * disconnects, produces its own event.
 */
package com.apps.just4laughs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;

import com.apps.just4laughs.helper.InstallReferrerReceiverNew;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

public class InstallReferrerReceiverNewTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutThePlayStoreTheFeatureIsReportedUnsupported() throws Exception {
        // No installPlayStore call here, so the referrer feature is unavailable and exactly one
        // event is recorded.
        InstallReferrerReceiverNew.getInstance().initReferrerClient("");
        assertEquals(Collections.singletonList("Install_Referrer_feature_not_supported"), branchEvents());
    }

    @Test
    public void okReadsTheReferrerAndEndsTheConnection() throws Exception {
        // installPlayStore takes the referrer the service will answer with and returns the
        // service's component.
        installPlayStore("utm_source=friend");
        InstallReferrerReceiverNew.getInstance().initReferrerClient("https://link.example/a");
        // Lets the connection callback run on the main looper before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(Collections.singletonList("Install_Referrer_Ok"), branchEvents());
        assertTrue(ShadowLog.getLogsForTag("InstallReferrerReceiverNew::").stream()
                .anyMatch(log -> log.msg.equals("referrer::utm_source=friend::branchUrl::https://link.example/a")));
        // One unbound connection shows the client ended the connection after reading the referrer.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void aBlockedOrLostServiceIsReported() throws Exception {
        ComponentName service = installPlayStore("");
        // Makes binding to the referrer service fail, which is reported as service unavailable.
        shadowOf(app).declareComponentUnbindable(service);
        InstallReferrerReceiverNew.getInstance().initReferrerClient("");
        assertEquals(Collections.singletonList("Install_Referrer_service_unavailable"), branchEvents());

        installPlayStore("");
        InstallReferrerReceiverNew.getInstance().initReferrerClient("");
        // The second call did bind; its connection is taken from the shadow so the test can drive
        // it.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // Calling onServiceDisconnected directly simulates the service going away. The check uses
        // contains because other events may already be in the list.
        connection.onServiceDisconnected(service);
        assertTrue(branchEvents().contains("Install_Referrer_service_disconnected"));
    }
}
