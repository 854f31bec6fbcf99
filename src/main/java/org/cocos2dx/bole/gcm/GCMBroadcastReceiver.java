/*
 * Routes incoming push messages by their "origin" extra. Messages from "helpshift" are handled
 * inline: the Helpshift Core library is installed with the API key, domain and app id from
 * BoleJavaUtil.getConfig, and then the push is handed to it. Every other message goes to
 * GCMIntentService through a wakeful service start, so the device stays awake while the service
 * launches.
 */
package org.cocos2dx.bole.gcm;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.helpshift.All;
import com.helpshift.Core;
import com.helpshift.exceptions.InstallException;

import java.util.HashMap;

import org.cocos2dx.bole.BoleJavaUtil;

public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {
    public final String TAG = "bole";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Note that this method is called on the main thread.

        Log.i(TAG, "received gcm message:" + intent.getExtras().toString());
        // Calling equals on the literal means a missing origin extra yields false, so the message
        // goes to the service branch rather than throwing.
        if ("helpshift".equals(intent.getExtras().getString("origin"))) {
            Core.init(All.getInstance());
            try {
                // An empty options map is passed to install, so only the defaults of the library
                // apply.
                HashMap<String, Object> config = new HashMap<String, Object>();

                HashMap<String, Object> cfg = BoleJavaUtil.getConfig(context);
                // Config values are cast to String, so each entry must hold a String or be absent.
                String apikey = (String) cfg.get("HELPSHIFT_API_KEY");
                String domain = (String) cfg.get("HELPSHIFT_DOMAIN");
                String appid = (String) cfg.get("HELPSHIFT_APP_ID");
                Core.install(
                        (Application) context.getApplicationContext(),
                        apikey,
                        domain,
                        appid,
                        config);

                // The push is handled only if install succeeded; an InstallException skips this
                // line and the message is dropped without a trace.
                Core.handlePush(context, intent);
            } catch (InstallException e) {
                // Helpshift install failed.
            }
        } else {
            // Explicitly specify that GCMIntentService will handle the intent.
            ComponentName comp = new ComponentName(context.getPackageName(),
                    GCMIntentService.class.getName());
            // Start the service, keeping the device awake while it is launching.
            startWakefulService(context, intent.setComponent(comp));
        }
        // Both branches end with RESULT_OK.
        setResultCode(Activity.RESULT_OK);
    }
}
