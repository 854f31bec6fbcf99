/*
 * Checks PluginHelpshift. init validates its params and installs with a merged config, and the
 * show methods start the SDK's screens with the right extras. User and campaign calls land in the
 * SDK's HSJsonData preferences, while SDK answers and delegate callbacks come back as AdsWrapper
 * result lines with fixed codes. Most checks read those preferences rather than the SDK's objects,
 * so each action is followed by settle to let the SDK's threads write them.
 */
package org.cocos2dx.plugin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.helpshift.support.HSReview;
import com.helpshift.support.Support;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PluginHelpshiftTest extends Host {
    private static final String DOMAIN = "example.helpshift.com";
    /**
     * These credentials pass the SDK's checks; a domain such as "not a domain" does not.
     */
    private static final String APP_ID = "example_platform_20170101000000000-0a1b2c3d4e5f6g7";

    /**
     * Installs without the optional fourth config param.
     */
    private PluginHelpshift install() throws Exception {
        PluginHelpshift helpshift = new PluginHelpshift(activity);
        helpshift.initHelpshift(params("api-key", DOMAIN, APP_ID));
        settle();
        return helpshift;
    }

    /** What the SDK keeps about the install and the user. */
    private SharedPreferences data() {
        return activity.getSharedPreferences("HSJsonData", Context.MODE_PRIVATE);
    }

    /** The screen that the last call started, once the SDK's threads have run. */
    private Intent nextScreen() {
        // The SDK starts screens from its own threads, so the loopers are drained first; this
        // returns null when no screen was started and consumes the one it returns.
        settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void initInstallsWithTheConfigAndBecomesTheDelegate() throws Exception {
        PluginHelpshift helpshift = new PluginHelpshift(activity);
        JSONObject config = new JSONObject().put("enableInAppNotification", false).put("sdkType", "other");

        helpshift.initHelpshift(params("api-key", DOMAIN, APP_ID, config));
        settle();

        assertEquals("api-key", data().getString("apiKey", null));
        assertEquals(APP_ID, data().getString("appId", null));
        // Keys from the fourth param reach the config that the SDK stores.
        assertTrue(data().getString("appConfig", "").contains("\"enableInAppNotification\":false"));
        assertEquals("the fixed keys win", "cocos2dx", data().getString("sdkType", null));
        // Install also makes the plug-in the SDK's delegate, which is how the delegate callbacks
        // become result lines.
        assertSame(helpshift, Support.getDelegate());
    }

    @Test
    public void missingParamOrBadCredentialsInstallNothing() throws Exception {
        PluginHelpshift helpshift = new PluginHelpshift(activity);

        // Three params are required; with two, init leaves the SDK untouched.
        helpshift.initHelpshift(params("api-key", DOMAIN));
        // A domain the SDK rejects is logged, and no exception reaches the caller.
        helpshift.initHelpshift(params("api-key", "not a domain", APP_ID));
        settle();

        assertFalse(data().contains("apiKey"));
        assertNotSame(helpshift, Support.getDelegate());
        assertTrue(logs(PluginHelpshift.TAG).contains("invalid install credentials : "));
    }

    @Test
    public void screensOpenWithWhatWasGiven() throws Exception {
        PluginHelpshift helpshift = install();
        String support = com.helpshift.support.activities.ParentActivity.class.getName();

        // Keys of the config JSON become extras of the screen's Intent.
        helpshift.showConversation(new JSONObject("{\"showSearchOnNewConversation\":true}"));
        Intent conversation = nextScreen();
        assertEquals(support, conversation.getComponent().getClassName());
        assertTrue(conversation.getBooleanExtra("showSearchOnNewConversation", false));

        helpshift.showFAQs(new JSONObject());
        Intent faqs = nextScreen();
        assertEquals(support, faqs.getComponent().getClassName());
        helpshift.showFAQSection(params("section-1", new JSONObject()));
        // The same support Activity serves every screen, told apart by support_mode: 2 for a
        // section, 3 for a single FAQ and 4 for a dynamic form.
        assertEquals(2, nextScreen().getIntExtra("support_mode", 0));
        helpshift.showSingleFAQ(params("question-1", new JSONObject()));
        assertEquals(3, nextScreen().getIntExtra("support_mode", 0));
        // The form is a JSON array of flows, and a dynamicFormFlow nests another such array in its
        // data.
        helpshift.showDynamicForm("[{\"type\":\"faqsFlow\",\"displayText\":\"Help\"},"
                + "{\"type\":\"dynamicFormFlow\",\"displayText\":\"More\",\"data\":"
                + "[{\"type\":\"singleFaqFlow\",\"displayText\":\"Bonus\",\"data\":\"question-2\"}]}]");
        assertEquals(4, nextScreen().getIntExtra("support_mode", 0));
        helpshift.showInbox();
        // The inbox opens the campaigns Activity, not the support one.
        assertEquals(com.helpshift.campaigns.activities.ParentActivity.class.getName(),
                nextScreen().getComponent().getClassName());

        // The FAQ screen itself opens, and the SDK tells its delegate that a session began.
        Robolectric.buildActivity(com.helpshift.support.activities.ParentActivity.class, faqs).setup();
        settle();
        assertTrue(results().contains("PluginHelpshift 6 "));
    }

    @Test
    public void faqSectionWithoutConfigShowsNothing() throws Exception {
        PluginHelpshift helpshift = install();

        // Missing the second param, or given text that is not JSON, neither call reaches the SDK.
        helpshift.showFAQSection(params("section-1"));
        helpshift.showDynamicForm("not json");

        // Null means that neither call started any screen.
        assertNull(nextScreen());
    }

    @Test
    public void userCallsReachTheSdk() throws Exception {
        PluginHelpshift helpshift = install();

        helpshift.setNameAndEmail(params("Ann", "ann@example.com"));
        helpshift.setUserIdentifier("player-9");
        helpshift.registerDeviceToken("push-token");
        helpshift.login(params("user-1", "Bob", "bob@example.com"));
        settle();
        // login after setNameAndEmail stores its identifier but leaves Ann's stored name and email
        // in place.
        assertEquals("Ann", data().getString("username", null));
        assertEquals("ann@example.com", data().getString("email", null));
        assertEquals("player-9", data().getString("deviceId", null));
        assertEquals("push-token", data().getString("deviceToken", null));
        assertEquals("user-1", data().getString("loginIdentifier", null));

        helpshift.logout();
        settle();
        // logout removes the login identifier.
        assertFalse(data().contains("loginIdentifier"));
    }

    @Test
    public void breadCrumbsLanguageAndConversationState() throws Exception {
        PluginHelpshift helpshift = install();

        helpshift.leaveBreadCrumb("opened shop");
        settle();
        assertTrue(data().getString("breadCrumbs", "").contains("opened shop"));
        helpshift.clearBreadCrumbs();
        helpshift.setSDKLanguage("fr");
        settle();
        // Clearing leaves an empty JSON array rather than a missing key.
        assertEquals("[]", data().getString("breadCrumbs", null));
        assertEquals("fr", data().getString("sdkLanguage", null));
        assertFalse(helpshift.isConversationActive());
    }

    @Test
    public void notificationCountsSyncAndAsync() throws Exception {
        PluginHelpshift helpshift = install();

        // With false the count comes back at once; with true the call returns -1 and the count
        // arrives later as a result line with code 0.
        assertEquals(0, helpshift.getNotificationCount(false));
        assertEquals(-1, helpshift.getNotificationCount(true));
        // Nothing is reported until settle runs the asynchronous query.
        assertEquals(asList(), results());
        settle();
        assertEquals(asList("PluginHelpshift 0 0"), results());
        assertEquals(0, helpshift.getCountOfUnreadMessages());
    }

    @Test
    public void handlePushHandsEveryValueAsText() throws Exception {
        PluginHelpshift helpshift = install();

        // 42 is a number here, yet the SDK gets it as text, shown by the stored key "42" with a
        // count of 1.
        helpshift.handlePush(new JSONObject().put("origin", "helpshift").put("issue_id", 42));
        settle();

        assertEquals("{\"42\":1}", data().getString("pushData", null));
    }

    @Test
    public void rateAppAnswersAreMapped() throws Exception {
        PluginHelpshift helpshift = install();

        helpshift.showAlertToRateApp("");
        settle();
        // An empty URL has no app to open it, so the answer is code 1 with 3.
        assertEquals("no store to open fails", asList("PluginHelpshift 1 3"), results());

        String store = "https://store.example.com/app";
        // Adds an app that views https links, so the store URL resolves and the review screen can
        // open.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.View");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, view);
        helpshift.showAlertToRateApp(store);
        settle();
        Intent review = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(HSReview.class.getName(), review.getComponent().getClassName());
        // The review Activity shows an AlertDialog, whose negative button is the SDK's 'later'.
        Robolectric.buildActivity(HSReview.class, review).setup();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();

        assertEquals("the SDK's 'later' (2) is 0", asList("PluginHelpshift 1 3", "PluginHelpshift 1 0"), results());
    }

    @Test
    public void campaignPropertiesNeedBothParamsOfTheirType() throws Exception {
        PluginHelpshift helpshift = install();

        // Each add needs a key and a value of its own type; addProperties returns the keys it
        // accepted.
        assertTrue(helpshift.addStringProperty(params("level_name", "castle")));
        assertTrue(helpshift.addIntegerProperty(params("level", 12)));
        assertTrue(helpshift.addBooleanProperty(params("vip", true)));
        assertTrue(helpshift.addDateProperty(params("joined", 1500000000.5)));
        assertEquals("[coins]", helpshift.addProperties(new JSONObject().put("coins", "900")));

        assertFalse(helpshift.addStringProperty(params("level_name")));
        // Values of the wrong type are refused rather than converted.
        assertFalse(helpshift.addIntegerProperty(params("level", "twelve")));
        assertFalse(helpshift.addBooleanProperty(params("vip", "maybe")));
        assertFalse(helpshift.addDateProperty(params("joined")));
    }

    @Test
    public void delegateEventsGiveTheirCodes() throws Exception {
        install();
        Support.Delegate delegate = Support.getDelegate();

        delegate.conversationEnded();
        delegate.didReceiveNotification(3);
        delegate.displayAttachmentFile(new File("shot.png"));
        delegate.newConversationStarted("Hello");
        delegate.sessionBegan();
        delegate.sessionEnded();
        delegate.userCompletedCustomerSatisfactionSurvey(4, "good: fast");
        delegate.userRepliedToConversation("Thanks");

        // The codes run from 2 to 9 in the order of the calls, and the text is the callback's
        // argument. The survey gives rating, colon, feedback, with any colons inside the feedback
        // kept.
        assertEquals(asList("PluginHelpshift 2 ", "PluginHelpshift 3 3", "PluginHelpshift 4 ",
                "PluginHelpshift 5 Hello", "PluginHelpshift 6 ", "PluginHelpshift 7 ",
                "PluginHelpshift 8 4:good: fast", "PluginHelpshift 9 Thanks"), results());
    }
}
