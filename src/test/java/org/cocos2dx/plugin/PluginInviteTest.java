/*
 * Drives PluginInvite under Robolectric through both of its steps: invite() must start an app
 * picker for result, the chosen app goes back through PluginWrapper.onActivityResult, the plug-in
 * then starts a share aimed at that app, and the share's outcome goes back the same way. The
 * share's extras depend on the params and on the app picked. Params go in order title, text,
 * subject, picture URI and a fifth value that returns with the first result, and each expected
 * result reads plug-in class, code and text.
 */
package org.cocos2dx.plugin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Parcelable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class PluginInviteTest extends Host {
    private static final ComponentName CHAT = new ComponentName("com.example.chat", "com.example.chat.Share");
    private static final ComponentName MMS = new ComponentName("com.android.mms", "com.android.mms.Compose");
    /**
     * FACEBOOK is never installed; pick() still works for it because the test builds the picker's
     * answer itself.
     */
    private static final ComponentName FACEBOOK = new ComponentName("com.facebook.katana", "com.facebook.Share");

    /** Installs an app that handles a text/plain send, as a device would have it. */
    private void install(ComponentName app) throws Exception {
        install(app, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
    }

    /** Runs the invite up to the app picker and returns the picker's request. */
    private IntentForResult invite(Object... params) throws Exception {
        // Two installed targets give the picker the two initial intents that the first test
        // counts.
        install(CHAT);
        install(MMS);
        new PluginInvite(activity).invite(params(params));
        settle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Picks an app in the picker and returns the share that the plug-in starts. */
    private IntentForResult pick(IntentForResult picker, ComponentName app) {
        // Builds the Intent a picker would return, aimed at the chosen app; true below means a
        // listener claimed the picker's request code.
        Intent picked = new Intent(Intent.ACTION_SEND).setType("text/plain").setComponent(app);
        assertTrue(PluginWrapper.onActivityResult(picker.requestCode, Activity.RESULT_OK, picked));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void pickingAnAppSharesAndReportsBothSteps() throws Exception {
        IntentForResult picker = invite("Invite", "Join me", "Subject", "content://pics/1", "extra");
        assertEquals(Intent.ACTION_PICK_ACTIVITY, picker.intent.getAction());
        assertEquals("Invite", picker.intent.getStringExtra(Intent.EXTRA_TITLE));
        Parcelable[] targets = picker.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(2, targets.length);

        IntentForResult share = pick(picker, CHAT);

        assertEquals(CHAT, share.intent.getComponent());
        assertEquals("Join me", share.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Subject", share.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Uri.parse("content://pics/1"), share.intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/*", share.intent.getType());
        assertFalse(share.intent.hasExtra("sms_body"));
        assertTrue(PluginWrapper.onActivityResult(share.requestCode, Activity.RESULT_OK, null));
        // Code 1 follows the pick with the fifth param; code 2 follows the finished share with the
        // picture URI.
        assertEquals(asList("PluginInvite 1 extra", "PluginInvite 2 content://pics/1"), results());
    }

    @Test
    public void cancellingThePickerGivesCodeZero() throws Exception {
        IntentForResult picker = invite("Invite", "Join me", "Subject", "content://pics/1", "extra");

        assertTrue(PluginWrapper.onActivityResult(picker.requestCode, Activity.RESULT_CANCELED, null));

        // A cancelled picker ends the invite: no share starts and only code 0 is reported.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(asList("PluginInvite 0 extra"), results());
    }

    @Test
    public void facebookGetsOnlyTheText() throws Exception {
        IntentForResult facebook = pick(invite("Invite", "Join me", "Subject", "content://pics/1"), FACEBOOK);

        assertEquals("Join me", facebook.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(facebook.intent.hasExtra(Intent.EXTRA_SUBJECT));
        assertFalse(facebook.intent.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void mmsAlsoGetsTheSmsBodyAndMissingParamsStayEmpty() throws Exception {
        IntentForResult mms = pick(invite("Invite", "Join me"), MMS);
        assertEquals("Join me", mms.intent.getStringExtra("sms_body"));
        // With only title and text given, a missing subject becomes an empty string while a
        // missing picture adds no stream.
        assertEquals("", mms.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse("no picture without Param4", mms.intent.hasExtra(Intent.EXTRA_STREAM));
        assertTrue(PluginWrapper.onActivityResult(mms.requestCode, Activity.RESULT_OK, null));
        // The missing fifth param comes back as empty text and the missing picture as the text
        // null.
        assertEquals(asList("PluginInvite 1 ", "PluginInvite 2 null"), results());
    }

    @Test
    public void otherRequestCodesAreNotClaimed() throws Exception {
        invite("Invite", "Join me");

        // Code 1 is not the picker's, so no listener claims it and nothing is reported.
        assertFalse(PluginWrapper.onActivityResult(1, Activity.RESULT_OK, new Intent()));
        assertEquals(asList(), results());
    }

    @Test
    public void anInviteWithAMissingParamOpensNothing() throws Exception {
        install(CHAT);
        // Only the title is given, so no picker starts although CHAT is installed.
        new PluginInvite(activity).invite(params("Invite"));
        settle();

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void withNoAppToShareWithNothingOpens() throws Exception {
        new PluginInvite(activity).invite(params("Invite", "Join me"));
        settle();

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(asList(), results());
    }
}
