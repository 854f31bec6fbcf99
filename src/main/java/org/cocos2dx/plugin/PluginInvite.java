/*
 * Opens a share picker for an invite, then launches the chosen app with the invite filled in.
 * invite stores the title, text, subject, image URI and a caller value in fields and starts a
 * pick-activity request. onActivityResult, reached through the listener registered in the
 * constructor, adds those fields to the picked intent and starts it as a second request. Progress
 * is reported through AdsWrapper.onAdsResult: 0 when picking is cancelled, 1 when the chosen app
 * is launched, 2 when that app returns. A second invite before the first finishes replaces the
 * field values the first one uses.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginInvite implements InterfaceAds, PluginListener {
    /**
     * Static and later cast to Activity to start requests, so the constructor needs an Activity.
     */
    private static Context mContext = null;

    protected static String TAG = "Invite";
    /**
     * These two request codes tell the picker's result apart from the launched app's result in
     * onActivityResult.
     */
    private static int invite_activity_pick_code = 187512;
    private static int invite_activity_final_code = 187513;
    String  text;
    String sub;
    String title;
    String pic;
    /**
     * A caller value echoed back with codes 0 and 1. It is reset to "" when Param5 is absent.
     */
    String data = "";
    /**
     * Constructor
     *
     * @param context the context of activity
     */
    public PluginInvite(Context context) {
        Log.i(TAG, "creator");
        mContext = context;
        // add listeners for this plugin
        PluginWrapper.addListener(this);
        pic = null;
    }

    public void invite(JSONObject data) {
        try {
            // Param1 (title) and Param2 (text) are required. If either is missing, the method
            // returns without opening anything or reporting a result.
            title = data.getString("Param1");
            text = data.getString("Param2");
            // Optional params are chosen by key count, not by key presence. With three keys where
            // the third is not Param3, the read throws and the chooser does not open.
            if (data.length() > 2) {
                sub = data.getString("Param3");
            } else {
                sub = "";
            }
            if (data.length() > 3) {
                pic = data.getString("Param4");
            } else {
                pic = null;
            }

            if (data.length() > 4) {
                this.data = data.getString("Param5");
            } else {
                this.data = "";
            }


        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return;
        }


        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Intent it = new Intent(Intent.ACTION_SEND);

                it.setType("text/plain");
                final PackageManager pm = mContext.getPackageManager();
                final List<ResolveInfo> resInfo =  pm.queryIntentActivities(it, 0);
                // If no activity handles text/plain ACTION_SEND, nothing opens and no result is
                // ever reported.
                if(!resInfo.isEmpty()){
                    List<Intent> targetedShareIntents = new ArrayList<Intent>();
                    for (ResolveInfo info : resInfo) {
                        // Each targeted intent carries only a package. The text and extras are
                        // added later, in onActivityResult, to the intent the picker returns.
                        Intent targeted = new Intent(Intent.ACTION_SEND);
                        targeted.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targeted);
                    }

                    Intent intentPick = new Intent();
                    intentPick.setAction(Intent.ACTION_PICK_ACTIVITY);
                    intentPick.putExtra(Intent.EXTRA_TITLE, title);
                    intentPick.putExtra(Intent.EXTRA_INTENT, it);
                    intentPick.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Intent[0]));

                    ((Activity) mContext).startActivityForResult(intentPick, invite_activity_pick_code);
                }
            }
        });

    }


    /**
     * call-back function called on android.app.Activity.onActivityResult.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @return boolean
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "invite activity result:" + requestCode + " result:" + resultCode);
        boolean retVal = false;
        if (requestCode == invite_activity_pick_code) {

            if (resultCode == Activity.RESULT_OK && data != null) {
                // The picker returns the chosen intent, and the flattened component name decides
                // which extras are added.
                String appName = data.getComponent().flattenToShortString();
                data.putExtra(Intent.EXTRA_TEXT, text);
                if(!appName.contains("facebook"))
                {
                    if (pic != null && !pic.isEmpty()) {
                        data.putExtra(Intent.EXTRA_STREAM, Uri.parse(pic));
                        data.setType("image/*");
                    }
                    if (appName.contains("com.android.mms")) {
                        // The SMS app also gets the text under sms_body.
                        data.putExtra("sms_body", text);
                    }
                    data.putExtra(Intent.EXTRA_SUBJECT, sub);
                }


                ((Activity) mContext).startActivityForResult(data, invite_activity_final_code);
                // Code 1 is sent right after launching, before the chosen app returns.
                AdsWrapper.onAdsResult(this, 1, this.data);


            }
            else {
                AdsWrapper.onAdsResult(this, 0, this.data);
            }
            retVal = true;
        } else if (requestCode == invite_activity_final_code) {
            // Code 2 carries pic, which is null when the invite had no Param4.
            AdsWrapper.onAdsResult(this, 2, pic);
            retVal = true;
        }
        return retVal;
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
        return null;
    }


	@Override
	public String getPluginVersion() {
		return null;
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


}
