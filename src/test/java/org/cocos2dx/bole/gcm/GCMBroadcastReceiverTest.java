/*
 * Checks the two routes the GCM receiver gives a push. A plain push starts GCMIntentService under
 * a wake lock and ends as a notification. A Helpshift push installs the SDK from the manifest's
 * meta-data, is handed to it and starts no service.
 */
package org.cocos2dx.bole.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.cocos2dx.plugin.Host;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPowerManager;

public class GCMBroadcastReceiverTest extends Host {
    /** Delivers a push with these extras, name then value, as GCM does; returns the result code. */
    private int push(String... extras) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Extras come as name, value pairs: ("message", "Hi") puts one extra, and an odd count
        // throws ArrayIndexOutOfBoundsException when reading the value after the last name.
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        return push(push);
    }

    private SharedPreferences helpshiftData() {
        return activity.getSharedPreferences("HSJsonData", Context.MODE_PRIVATE);
    }

    @Test
    public void plainPushBecomesANotification() {
        assertEquals(Activity.RESULT_OK, push("message", "Your bonus is ready"));
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
        // The receiver holds the wake lock until the service has finished.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Android runs the service that the receiver started.
        Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
        // onHandleIntent runs on the IntentService's own looper, which settle drains before the
        // notification is read.
        settle();

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(GCMIntentService.NOTIFICATION_ID);
        // The title is the app's label, which must read "Game" in the test build.
        assertEquals("Game", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your bonus is ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse("the wake lock is released", ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void helpshiftPushInstallsHelpshiftWithTheManifestSettingsAndHandsItOn() {
        assertEquals(Activity.RESULT_OK, push("origin", "helpshift", "issue_id", "42", "alert", "New reply"));
        assertEquals("placeholder_api_key", helpshiftData().getString("apiKey", null));
        assertEquals("example.helpshift.com", helpshiftData().getString("domain", null));
        assertTrue(helpshiftData().getString("pushData", "").contains("\"42\""));
        // A Helpshift push must not also reach the service and produce a notification.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    public void helpshiftPushWithRejectedSettingsIsDropped() throws Exception {
        // The receiver reads the settings only when the push arrives, so changing the domain
        // meta-data here is enough to make the SDK reject the install.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("HELPSHIFT_DOMAIN", "not a domain");

        assertEquals(Activity.RESULT_OK, push("origin", "helpshift", "issue_id", "42"));
        // The receiver still answers RESULT_OK, but a rejected install means the push is never
        // stored.
        assertFalse(helpshiftData().contains("pushData"));
    }
}
