/*
 * Shared base for every test here: each test gets a freshly built Activity in a Robolectric
 * sandbox of its own, and the helpers drive it the way a device and the engine would. settle
 * drains every looper so that asynchronous SDK work has finished before anything is checked, and
 * push, install and the plug-in calls rely on it. results reads AdsWrapper's log lines, which is
 * how the plug-ins' answers to the engine become visible without native code.
 */
package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the tests and the example share: the game's Activity on the Android host, its loopers, the
 * device's apps, GCM's pushes, the engine's Param JSON and the results that AdsWrapper logs.
 */
@RunWith(Host.NewProcess.class)
public abstract class Host {
    protected Activity activity;

    /**
     * Runs each test in a sandbox of its own, as a new process of the game: the SDKs and the
     * engine keep their state in statics, which a shared sandbox would carry from test to test.
     */
    public static class NewProcess extends RobolectricTestRunner {
        public NewProcess(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Excluding a class whose name includes the test method gives every method a different
            // configuration. The runner therefore cannot reuse another test's sandbox, and statics
            // start fresh.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass(method.getDeclaringClass().getName() + "$" + method.getName())
                    .build();
        }
    }

    @Before
    public void startGame() {
        // setup takes the Activity through create, start and resume, so plug-ins see a resumed
        // Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs what the main looper and the SDKs' own threads hold until all of them are idle. */
    public static void settle() {
        // Idling one looper can post work to another; five passes let such hand-offs chain up to
        // five times, and deeper chains stay queued.
        for (int i = 0; i < 5; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    /** Installs an app that handles an intent filter, as a device has them. */
    protected void install(ComponentName app, IntentFilter filter) {
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** Delivers a push as GCM does, an ordered broadcast, and returns the app's result code. */
    protected int push(Intent push) {
        final int[] resultCode = new int[1];
        // The final receiver runs after the app's own receivers and reads the result code they
        // left; the code stays 0 if nothing is delivered before settle returns.
        activity.sendOrderedBroadcast(push, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                resultCode[0] = getResultCode();
            }
        }, null, 0, null, null);
        settle();
        return resultCode[0];
    }

    /** The engine's arguments: Param1..N. */
    public static JSONObject params(Object... values) throws JSONException {
        JSONObject params = new JSONObject();
        for (int i = 0; i < values.length; i++) {
            // For example, params("a", 2) gives {"Param1":"a","Param2":2}.
            params.put("Param" + (i + 1), values[i]);
        }
        return params;
    }

    /** The messages logged so far under a tag. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The results the plug-ins gave the engine so far, each "PluginClass code text". */
    public static List<String> results() {
        return logs(AdsWrapper.TAG);
    }
}
