/*
 * Bridges plugin calls into the Helpshift SDK. Each public method reads its arguments from a
 * JSONObject under keys Param1, Param2 and so on, turns them into the maps, bundles or plain
 * values that Core, Support and Campaigns take, and forwards them. Results that arrive later, such
 * as an async notification count, a rate-alert choice or an SDK delegate callback, go back through
 * AdsWrapper.onAdsResult as an integer code plus a string. Every call shares the static activity
 * set by the constructor. The delegate is registered only inside initHelpshift after Core.install
 * succeeds, so codes 2 to 9 arrive only after that.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.helpshift.All;
import com.helpshift.Core;
import com.helpshift.campaigns.Campaigns;
import com.helpshift.exceptions.InstallException;
import com.helpshift.support.AlertToRateAppListener;
import com.helpshift.support.Support;
import com.helpshift.support.util.ConfigParserUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginHelpshift implements InterfaceAds, PluginListener, Support.Delegate {
    /**
     * Static, so all instances share the activity from the most recent constructor call. The
     * constructor casts to Activity, so passing any other Context throws ClassCastException.
     */
    private static Activity mContext = null;
    protected static String TAG = "Helpshift";

    /**
     * Constructor
     */
    public PluginHelpshift(Context context) {
        Log.i(TAG, "creator helpshift");
        mContext = (Activity) context;

    }

    /**
     * Reads the API key, domain and app id from Param1 to Param3, plus an optional extra config
     * object under Param4, and does all of the work on the main thread. A missing required key
     * raises a JSONException that is caught and stops init before Core.init. A rejected install is
     * only logged and leaves the delegate unset.
     */
    public void initHelpshift(final JSONObject info) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // String init params
                    Log.i(TAG, " to init helpshift " + info);
                    String apikey = info.getString("Param1");
                    String domain = info.getString("Param2");
                    String appid = info.getString("Param3");
                    // optional extra install config
                    HashMap installConfig = new HashMap<String, Object>();
                    // Every key of Param4 is copied as is. The fixed sdkType, pluginVersion and
                    // runtimeVersion entries are put afterwards, so they override any key with the
                    // same name from Param4.
                    if (info.has("Param4")) {
                        JSONObject object = info.getJSONObject("Param4");
                        Iterator<String> keysItr = object.keys();

                        while (keysItr.hasNext()) {
                            String key = keysItr.next();
                            Object value = object.get(key);
                            installConfig.put(key, value);
                        }
                    }
                    // hard code it here
                    installConfig.put("sdkType", "cocos2dx");
                    installConfig.put("pluginVersion", "1.6.0");
                    installConfig.put("runtimeVersion", "3.10");
                    HashMap parsedConfig = ConfigParserUtil.parseConfigDictionary(mContext, installConfig);
                    Log.i(TAG, "parse config is:" + parsedConfig.entrySet().toString());
                    Core.init(All.getInstance());
                    try {
                        Core.install(mContext.getApplication(),
                                apikey,
                                domain,
                                appid, parsedConfig);
                        // The delegate is set only after install returns without throwing, so a
                        // failed install means no delegate events reach onAdsResult.
                        Support.setDelegate(PluginHelpshift.this);
                    } catch (InstallException e) {
                        Log.e(TAG, "invalid install credentials : ", e);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Unlike showFAQs, this runs on the caller's thread, and the whole info object is the config
     * rather than a Param key.
     */
    public void showConversation(JSONObject info) {
        Log.i(TAG, " showConversation " + info);

        Support.showConversation(mContext, parseConfigDictionary(info));
    }

    /**
     * Copies every top-level key of info into a HashMap, and ConfigParserUtil then converts that
     * map into SDK config. If reading a key throws, the loop stops and the keys read so far are
     * still parsed, so a partial config comes back instead of an error. The show methods and
     * addProperties use this, and showDynamicForm uses it once per element.
     */
    public HashMap parseConfigDictionary(JSONObject info) {
        // convert json to hashmap
        HashMap config = new HashMap<String, Object>();
        Iterator<String> keysItr = info.keys();

        try {
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                Object value = info.get(key);
                config.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, " parseconfig is: "+config);
        return ConfigParserUtil.parseConfigDictionary(mContext, config);
    }

    /**
     * Param1 is the section publish id and Param2 a config object. If either is missing, the
     * exception is printed and no section is shown.
     */
    public void showFAQSection(JSONObject info) {
        String sectionPublishId;
        Log.d(TAG, "showFAQSection - sectionPublishId : " + info);
        try {
            sectionPublishId = info.getString("Param1");
            Log.i(TAG, " showConversation " + info);

            JSONObject config =  info.getJSONObject("Param2");
            Support.showFAQSection(mContext,
                    sectionPublishId,
                    parseConfigDictionary(config));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Param1 is the question publish id and Param2 the config object. Both are required, or
     * nothing is shown.
     */
    public void showSingleFAQ(JSONObject info) {
        String questionPublishId;
        Log.d(TAG, "showSingleFAQ - sectionPublishId : " + info);
        try {
            questionPublishId = info.getString("Param1");
            JSONObject config = info.getJSONObject("Param2");
            Support.showSingleFAQ(mContext,
                    questionPublishId,
                    parseConfigDictionary(config));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showFAQs(final JSONObject info) {
        Log.d(TAG, "showFAQs - config : " + info);

        // Posting to the main thread means showFAQs returns before the FAQ screen opens. The
        // config is parsed inside the runnable, not on the caller's thread.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Support.showFAQs(mContext,
                        parseConfigDictionary(info));

            }
        });
    }

    public void showInbox() {
        // 弹出campaignlist
        Campaigns.showInbox(mContext);
    }

    /**
     * Returns the campaign inbox count synchronously, unlike getNotificationCount, which can
     * report later.
     */
    public int getCountOfUnreadMessages() {
        return Campaigns.getCountOfUnreadMessages();
    }

    public void setNameAndEmail(JSONObject info) {
        String name,email;
        try {
            // Both Param1 (name) and Param2 (email) must be present, or Core.setNameAndEmail is
            // skipped.
            name = info.getString("Param1");
            email = info.getString("Param2");
            Core.setNameAndEmail(name, email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // login & logout
    public void login(JSONObject info) {
        String identifier,name,email;
        try {
            // Param1 is the identifier, Param2 the name and Param3 the email. All three are
            // required, or Core.login is not called.
            identifier = info.getString("Param1");
            name = info.getString("Param2");
            email = info.getString("Param3");
            Core.login(identifier, name, email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logout() {
        Core.logout();
    }

    public void setUserIdentifier(String identifier) {
        Support.setUserIdentifier(identifier);
    }

    public void registerDeviceToken(final String deviceToken) {
        // The registration is posted to the main thread and deviceToken is passed on unchanged.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Core.registerDeviceToken(mContext, deviceToken);
            }
        });

    }

    public void leaveBreadCrumb(String breadCrumb) {
        Support.leaveBreadCrumb(breadCrumb);
    }

    public void clearBreadCrumbs() {
        Support.clearBreadCrumbs();
    }

    /**
     * With isAsync false, returns the SDK count directly. With isAsync true, returns -1 at once
     * and later reports the count through onAdsResult with code 0, so a count of 3 arrives as "3".
     */
    public int getNotificationCount( boolean isAsync) {
        int retVal = -1;
        if (!isAsync) {
            retVal = Support.getNotificationCount();
        } else {
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            // A Handler built without a Looper binds to the current thread's looper. Creating
            // countHandler inside this posted runnable therefore ties its handleMessage to the
            // main looper.
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {

                    Handler countHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Expects the count as a Bundle in msg.obj under the key "value".
                            Bundle data = (Bundle) msg.obj;
                            int count = data.getInt("value");
                            AdsWrapper.onAdsResult(PluginHelpshift.this, 0, ""+count);
                            return;
                        }
                    };
                    // The second handler is also created on the main looper and keeps Handler's
                    // default empty handleMessage, so its messages produce no callback here.
                    Support.getNotificationCount(countHandler, new Handler());
                }
            });
        }
        return retVal;
    }

    /**
     * Converts each key of the push payload into a string Bundle entry; getString turns numbers
     * and booleans into their text. A failing key stops the loop, but the partial bundle is still
     * passed to Core.handlePush.
     */
    public void handlePush(JSONObject info) {
        Bundle bundle = new Bundle();
        Log.d(TAG, "handlePush - notification : " + info);
        Iterator<String> keysItr = info.keys();

        try {
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                String value = info.getString(key);
                bundle.putString(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Core.handlePush(mContext, bundle);

    }

    public void showAlertToRateApp(String url) {
        // Maps the rate-alert outcome to a code reported with onAdsResult code 1: CLOSE gives "0",
        // FEEDBACK "1", SUCCESS "2" and FAIL "3". Any other code keeps the initial 0, the same as
        // CLOSE.
        AlertToRateAppListener actionListener = new AlertToRateAppListener() {
            @Override
            public void onAction(int code) {
                int result = 0;
                switch (code)
                {
                    case Support.RateAlert.SUCCESS:
                        result = 2;
                        break;
                    case Support.RateAlert.FEEDBACK:
                        result = 1;
                        break;
                    case Support.RateAlert.CLOSE:
                        result = 0;
                        break;
                    case Support.RateAlert.FAIL:
                        result = 3;
                        break;
                    default:
                        break;
                }

                AdsWrapper.onAdsResult(PluginHelpshift.this, 1, ""+result);
            }
        };
        Support.showAlertToRateApp(url, actionListener);
    }

    public boolean isConversationActive() {return Support.isConversationActive();}

    public void setSDKLanguage(String lang) {Support.setSDKLanguage(lang);}

    /**
     * data must be the text of a JSON array of flow objects. Each element goes through
     * parseConfigDictionary before parseFlowList builds the form. Invalid JSON or a non-object
     * element aborts before anything is shown.
     */
    public void showDynamicForm(String data) {
        JSONArray flowList;
        Log.d(TAG, "showDynamicForm - data : " + data );

        try {
            flowList = new JSONArray(data);

            ArrayList<HashMap<String, Object>> hashList = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < flowList.length(); i++) {
                hashList.add(parseConfigDictionary(flowList.getJSONObject(i)));
            }

            Support.showDynamicForm(mContext, ConfigParserUtil.parseFlowList(mContext,
                    hashList));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*
     * campaign stuff
     */
    public boolean addStringProperty(JSONObject info) {
        // Each add*Property method reads the key from Param1 and the value from Param2. If either
        // is missing or has the wrong type, it returns false without calling Campaigns; otherwise
        // it returns Campaigns' own result.
        String key,value;
        try {
            key = info.getString("Param1");
            value = info.getString("Param2");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return Campaigns.addProperty(key, value);
    }
    public boolean addIntegerProperty(JSONObject info) {
        String key;
        int value ;
        try {
            key = info.getString("Param1");
            // getInt also accepts numeric strings and truncates doubles, so "7" becomes 7 and 2.9
            // becomes 2.
            value = info.getInt("Param2");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return Campaigns.addProperty(key, value);

    }

    public boolean addBooleanProperty(JSONObject info) {
        String key;
        boolean value ;
        try {
            key = info.getString("Param1");
            value = info.getBoolean("Param2");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return Campaigns.addProperty(key, value);
    }

    public boolean addDateProperty(JSONObject info) {
        Log.d(TAG, "addProperty of date : "+info);
        String key;
        double value ;
        try {
            key = info.getString("Param1");
            // Param2 holds seconds since the epoch as a double. It is scaled to milliseconds
            // before truncation, so 1.5 becomes 1500 ms and any sub-millisecond part is dropped.
            value = info.getDouble("Param2");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        Date dateValue = new Date((long)(1000 * value));
        return Campaigns.addProperty(key, dateValue);
    }

    public String addProperties(JSONObject info) {
        HashMap config = parseConfigDictionary(info);
        // The keys Campaigns rejected come back as text such as "[a, b]". A null array yields
        // "null".
        String[] invalidKeys = Campaigns.addProperties(config);
        return Arrays.toString(invalidKeys);
    }

    /********************************************DUMP STUFF***********************************************/
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public String getSDKVersion() {
        // Returns null, separate from the fixed pluginVersion value sent at install.
        return null;
    }


    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Returning false means this plugin never claims an activity result.
        return false;
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {

    }

    @Override
    public void showAds(Hashtable<String, String> info, int pos) {

    }

    @Override
    public void hideAds(Hashtable<String, String> info) {

    }

    @Override
    public void queryPoints() {

    }

    @Override
    public void spendPoints(int points) {

    }

    /*
     * delegates
     */
    @Override
    public void conversationEnded() {
        // Each delegate callback forwards a fixed code: 2 conversation ended, 3 notification
        // count, 4 attachment, 5 new conversation, 6 and 7 session began and ended, 8 survey, 9
        // reply.
        AdsWrapper.onAdsResult(this, 2, "");
    }

    @Override
    public void didReceiveNotification(int newMessageCount) {
        AdsWrapper.onAdsResult(this, 3, ""+newMessageCount);
    }

    @Override
    public void displayAttachmentFile(File imageFile) {
        // The file itself is not passed on; only code 4 with an empty string is sent.
        AdsWrapper.onAdsResult(this, 4, "");

    }

    @Override
    public void newConversationStarted(String newConversationMessage) {
        AdsWrapper.onAdsResult(this, 5, newConversationMessage);
    }

    @Override
    public void sessionBegan() {
        AdsWrapper.onAdsResult(this, 6, "");
    }

    @Override
    public void sessionEnded() {
        AdsWrapper.onAdsResult(this, 7, "");
    }

    @Override
    public void userCompletedCustomerSatisfactionSurvey(int rating, String feedback) {
        // Rating and feedback are joined with a colon, so rating 4 and feedback "ok" give "4:ok",
        // and a null feedback gives "4:null".
        AdsWrapper.onAdsResult(this, 8, "" + rating + ":" + feedback);
    }

    @Override
    public void userRepliedToConversation(String newMessage) {
        AdsWrapper.onAdsResult(this, 9, newMessage);
    }

}
