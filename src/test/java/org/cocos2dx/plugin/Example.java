/*
 * Runs every job of the four plug-ins and the GCM receiver in one pass and prints each outcome, so
 * the output reads as a transcript rather than a set of assertions. call finds a plug-in method by
 * name and argument count, invokes it, drains the loopers and prints. print then adds only the
 * result lines and the screen that appeared since the previous print, which is why printed is kept
 * across calls. The order matters: the delegate calls, the review dialog and the invite's share
 * need the installs, apps and screens set up by earlier steps.
 */
package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;

import com.helpshift.support.HSReview;
import com.helpshift.support.Support;
import com.helpshift.support.activities.ParentActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import org.cocos2dx.bole.gcm.GCMIntentService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does the engine's part for every job of the four plug-ins and the GCM receiver, on
 * the Android host, and prints what comes back. Run it with: mvn -q test -Dtest=Example
 */
public class Example extends Host {
    /**
     * How many lines of results() have been printed; results only grows, so the next print starts
     * from here.
     */
    private int printed;

    /** Creates a plug-in by class name with the game's Activity, as the engine does. */
    private Object create(String className) throws Exception {
        System.out.println("== " + className);
        // Each plug-in needs a public constructor that takes a Context.
        return Class.forName("org.cocos2dx.plugin." + className).getConstructor(Context.class).newInstance(activity);
    }

    /** Calls a plug-in method by name, as the engine does, and prints what came back. */
    private void call(Object plugin, String method, Object... args) throws Exception {
        for (Method candidate : plugin.getClass().getMethods()) {
            // Matching is by name and argument count only, so the first public method found wins;
            // invoke unboxes values such as false to fit primitive parameters.
            if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                Object returned = candidate.invoke(plugin, args);
                settle();
                print(method + (candidate.getReturnType() == void.class ? "" : " returned " + returned));
                return;
            }
        }
        // Thrown when the plug-in has no public method of that name taking that many arguments.
        throw new NoSuchMethodException(method);
    }

    /** Prints a line, then the results given to the engine and the screen opened since the last. */
    private void print(String line) {
        System.out.println(line);
        List<String> results = results();
        for (; printed < results.size(); printed++) {
            System.out.println("    result " + results.get(printed));
        }
        // Takes one started screen per print; if a call opened two, the second is printed by the
        // next print.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        if (opened != null) {
            // Intents without a component are printed by their action.
            System.out.println("    opened " + (opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getAction()));
        }
    }

    /** Installs an app with an intent filter, as a device has them. */
    private void install(String packageName, IntentFilter filter) {
        install(new ComponentName(packageName, packageName + ".Main"), filter);
    }

    /** Delivers a push as GCM does and prints the receiver's result code. */
    private void printPush(Intent push) {
        int resultCode = push(push);
        System.out.println("push " + push.getExtras() + ": result code " + resultCode);
    }

    @Test
    public void run() throws Exception {
        Object admob = create("PluginAdmob");
        call(admob, "init", params("ca-app-pub-example", "rewarded-unit", "interstitial-unit"));
        // None of these takes arguments; isAdsReady also starts a load, whose result shows at a
        // later call.
        for (String method : new String[] {"isReady", "show", "preloadVideo", "isAdsReady", "showAds", "loadAds"}) {
            call(admob, method);
        }
        PluginWrapper.onPause();
        PluginWrapper.onResume();
        print("onPause/onResume reached the video ad: " + logs("RewardedVideoAd"));
        // Its outcome is only logged under PluginAdmob's tag, so the last such line is printed.
        call(admob, "requestFBAds", params("fb-placement", "test-device-hash"));
        print("    " + logs(PluginAdmob.TAG).get(logs(PluginAdmob.TAG).size() - 1));

        Object fb = create("PluginFBAds");
        // The third param must be given, even when empty, or config fails.
        call(fb, "config", params("fb-video-placement", "fb-interstitial-placement", ""));
        call(fb, "isAdsReady");
        call(fb, "showAds");
        // PluginFBAds logs its display and dismissal, so the last two lines are printed.
        print("    " + logs(PluginFBAds.TAG).subList(logs(PluginFBAds.TAG).size() - 2, logs(PluginFBAds.TAG).size()));
        for (String method : new String[] {"preloadVideo", "isReady", "show"}) {
            call(fb, method);
        }

        Object helpshift = create("PluginHelpshift");
        // The fourth param is the install config, whose keys reach the SDK's stored settings.
        call(helpshift, "initHelpshift", params("example-api-key", "example.helpshift.com",
                "example_platform_20170101000000000-0a1b2c3d4e5f6g7", new JSONObject().put("enableInAppNotification", true)));
        call(helpshift, "showConversation", new JSONObject().put("hs-tags", new JSONArray().put("vip")));
        call(helpshift, "showFAQs", new JSONObject());
        call(helpshift, "showFAQSection", params("section-1", new JSONObject()));
        call(helpshift, "showSingleFAQ", params("question-1", new JSONObject()));
        call(helpshift, "showDynamicForm", "[{\"type\":\"conversationFlow\",\"displayText\":\"Talk to us\"},"
                + "{\"type\":\"faqSectionFlow\",\"displayText\":\"Bonuses\",\"data\":\"section-1\"}]");
        call(helpshift, "showInbox");
        call(helpshift, "setNameAndEmail", params("Ann", "ann@example.com"));
        call(helpshift, "login", params("user-1", "Ann", "ann@example.com"));
        call(helpshift, "logout");
        call(helpshift, "setUserIdentifier", "player-1");
        call(helpshift, "registerDeviceToken", "push-token");
        call(helpshift, "leaveBreadCrumb", "opened the shop");
        call(helpshift, "clearBreadCrumbs");
        call(helpshift, "setSDKLanguage", "fr");
        call(helpshift, "isConversationActive");
        // false answers at once; true returns -1, and the count comes later as a result line.
        call(helpshift, "getNotificationCount", false);
        call(helpshift, "getNotificationCount", true);
        call(helpshift, "getCountOfUnreadMessages");
        call(helpshift, "handlePush", new JSONObject().put("origin", "helpshift").put("issue_id", "7"));
        // A browser for https links lets the rate alert open the store URL; without one, the
        // answer is a failure code.
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        install("com.example.browser", view);
        call(helpshift, "showAlertToRateApp", "https://store.example.com/game");
        // The review screen that showAlertToRateApp started is brought up by hand, and its
        // negative button stands for the player's 'later'.
        Robolectric.buildActivity(HSReview.class, new Intent(activity, HSReview.class)).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        print("the player chose 'later'");
        call(helpshift, "addStringProperty", params("level_name", "castle"));
        call(helpshift, "addIntegerProperty", params("level", 12));
        call(helpshift, "addBooleanProperty", params("vip", true));
        call(helpshift, "addDateProperty", params("joined", 1500000000.5));
        call(helpshift, "addProperties", new JSONObject().put("coins", "900"));
        // support_mode 0 brings up the FAQ screen, and the SDK then reports a session start
        // through the delegate.
        Robolectric.buildActivity(ParentActivity.class, new Intent(activity, ParentActivity.class).putExtra("support_mode", 0)).setup();
        settle();
        print("the FAQ screen opened");
        // What the SDK tells its delegate when a conversation runs on its server.
        Support.Delegate delegate = Support.getDelegate();
        // The plug-in became the SDK's delegate at initHelpshift, so each call here produces one
        // of its result lines.
        delegate.newConversationStarted("Where is my bonus?");
        delegate.userRepliedToConversation("Thanks!");
        delegate.didReceiveNotification(2);
        delegate.displayAttachmentFile(new File("screenshot.png"));
        delegate.userCompletedCustomerSatisfactionSurvey(5, "quick answer");
        delegate.conversationEnded();
        delegate.sessionEnded();
        print("the SDK told its delegate of a conversation");

        Object invite = create("PluginInvite");
        // Two apps handle a plain-text send, so invite first starts a picker for a result.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        install("com.example.chat", send);
        install("com.android.mms", send);
        call(invite, "invite", params("Invite friends", "Play with me!", "A game", "content://pictures/1", "invite-42"));
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Intent chosen = new Intent(Intent.ACTION_SEND).setComponent(new ComponentName("com.example.chat", "com.example.chat.Main"));
        // The picker's answer goes back through PluginWrapper with the picker's own request code,
        // as the game's Activity would pass it on.
        PluginWrapper.onActivityResult(picker.requestCode, Activity.RESULT_OK, chosen);
        // Once an app is picked, the invite starts the share itself, again for a result.
        IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        print("picked com.example.chat; shared " + share.intent.getExtras());
        // The share's reply carries no data.
        PluginWrapper.onActivityResult(share.requestCode, Activity.RESULT_OK, null);
        print("the share returned");

        System.out.println("== GCMBroadcastReceiver");
        printPush(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Your daily bonus is ready"));
        // Android starts the service that the receiver asked for.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        // The service is created and started by hand, then settled, so its notification exists
        // before it is read.
        Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
        settle();
        Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(GCMIntentService.NOTIFICATION_ID);
        print("notification: " + shown.extras.get(Notification.EXTRA_TITLE) + " / " + shown.extras.get(Notification.EXTRA_TEXT));
        // A Helpshift push goes to the SDK instead, and the push counts it stored are printed
        // afterwards.
        printPush(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("origin", "helpshift").putExtra("issue_id", "8"));
        print("Helpshift push counts: " + activity.getSharedPreferences("HSJsonData", 0).getString("pushData", ""));
    }
}
