/*
 * Puts Facebook Audience Network rewarded video and interstitial ads behind InterfaceAds. config
 * must run first: on the main thread it stores both placement ids, optionally registers a test
 * device and starts the first interstitial load. The rewarded video object is created on the first
 * preloadVideo. Listener callbacks set the ready and loading flags, which isReady and isAdsReady
 * read to decide whether to start a new load; only video events are reported to
 * AdsWrapper.onAdsResult.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginFBAds  implements InterfaceAds {
	private static Context mContext = null;
	protected static String TAG = "FacebookAds";

    /**
     * Set by the interstitial onAdLoaded callback and cleared on dismiss. A dismiss does not
     * reload, so the next isAdsReady call starts the load.
     */
    private boolean adReady = false;

    /**
     * Blocks duplicate interstitial loads until the error or loaded callback clears it, which lets
     * isAdsReady retry after an error.
     */
    boolean adLoading = false;
    boolean videoLoading = false;
    private boolean videoReady = false;
    private RewardedVideoAd rewardedVideoAd = null;
    InterstitialAd interstitialAd = null;

    /**
     * Interstitial placement from config's Param2; the video placement comes from Param1.
     */
    String adspid;
    String videopid;

	

	

	

	public PluginFBAds(Context context) {
		mContext = context;
        Log.w(TAG, "create facebookads");
	}

	public void config(final JSONObject data) {
		PluginWrapper.runOnMainThread(new Runnable(){
			@Override
			public void run() {
				try {
					Log.i(TAG, "fb ads config:" + data);
					videopid = data.getString("Param1");
					adspid = data.getString("Param2");
					String hashedId = data.getString("Param3");

					if(hashedId != null && hashedId.length() > 0) {
						AdSettings.addTestDevice(hashedId);
					}

					interstitialAd = new InterstitialAd(mContext, adspid);
					interstitialAd.setAdListener(new InterstitialAdListener() {
						@Override
						public void onInterstitialDisplayed(Ad ad) {
							Log.i(TAG, "fb ads displayed");
						}

						@Override
						public void onInterstitialDismissed(Ad ad) {
							Log.i(TAG, "fb ads dismissed");
							adReady = false;
						}

						@Override
						public void onError(Ad ad, AdError adError) {
							Log.i(TAG, "request fb ads error:" + adError.getErrorCode());
							adLoading = false;
						}

						@Override
						public void onAdLoaded(Ad ad) {
							Log.i(TAG, "request fb ads loaded");
							adLoading = false;
							adReady = true;
						}

						@Override
						public void onAdClicked(Ad ad) {
							Log.i(TAG, "fb ads clicked");
						}
					});
					interstitialAd.loadAd();
					// Setting the flag here keeps isAdsReady from issuing a second request for
					// this first load.
					adLoading = true;

				} catch (JSONException e) {
					e.printStackTrace();
					Log.i(TAG, "fb ads failed to config");
				}
			}
		});
	}

	public void preloadVideo() {
		PluginWrapper.runOnMainThread(new Runnable(){
            @Override
            public void run() {
				// The video object is created once, on the first preload, with the placement id
				// that config stored; later calls reuse it.
				if(rewardedVideoAd == null) {
					rewardedVideoAd = new RewardedVideoAd(mContext, videopid);
					rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
						@Override
						public void onRewardedVideoCompleted() {
							AdsWrapper.onAdsResult(PluginFBAds.this, 3, "");
						}

						@Override
						public void onLoggingImpression(Ad ad) {
							AdsWrapper.onAdsResult(PluginFBAds.this, 1, "");
						}

						@Override
						public void onRewardedVideoClosed() {
							// Reports code 2 and clears readiness but does not reload; the next
							// isReady or show call queues one.
							AdsWrapper.onAdsResult(PluginFBAds.this, 2, "");
							videoReady = false;
						}

						@Override
						public void onError(Ad ad, AdError adError) {
							Log.i(TAG, "fb reward video error:" + adError.getErrorCode() + "-msg:" + adError.getErrorMessage());
							// The payload joins the error code and message, so code 7 with message
							// "msg" gives "7:msg".
							AdsWrapper.onAdsResult(PluginFBAds.this, 5,
									adError.getErrorCode() + ":" + adError.getErrorMessage());
							videoLoading = false;
							videoReady = false;
						}

						@Override
						public void onAdLoaded(Ad ad) {
							Log.i(TAG, "fb reward video loaded");
							videoLoading = false;
							videoReady = true;
						}

						@Override
						public void onAdClicked(Ad ad) {
							Log.i(TAG, "fb reward video clicked");
						}
					});
				}

				Log.i(TAG, "fb reward preload ready:" + videoReady + "--loading:" + videoLoading);
                // Loads only when the ad is neither ready nor loading, so repeated isReady polls
                // issue a single request.
                if(!videoReady && !videoLoading) {
                	rewardedVideoAd.loadAd();
					videoLoading = true;
                }
            }
        });
    }

	/**
	 * The preload is only queued, so it cannot change the value returned here; the caller sees
	 * readiness as it was before the call.
	 */
	public boolean isReady() {
		preloadVideo();
        return videoReady;
	}

	public boolean isAdsReady() {
		// Requests a new interstitial when one is neither ready nor loading; the return value is
		// the state before that request.
		if(!adReady && !adLoading) {
			PluginWrapper.runOnMainThread(new Runnable(){
				@Override
				public void run() {
					interstitialAd.loadAd();
					adLoading = true;
				}
			});
		}
		return adReady;
	}

	/**
	 * Unlike the video path, nothing is sent to AdsWrapper for interstitial show or dismiss.
	 */
	public void showAds() {
        if (isAdsReady()) {
			PluginWrapper.runOnMainThread(new Runnable(){
				@Override
				public void run() {
					interstitialAd.show();
				}
			});
        } else {
            Log.w(TAG, "fb  ads is not ready");
        }
	}


	public void show() {
        if (isReady()) {
        	PluginWrapper.runOnMainThread(new Runnable(){
				@Override
				public void run() {
					rewardedVideoAd.show();
				}
			});

        } else {
            Log.w(TAG, "fb reward Ads is not ready");
        }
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
	public void showAds(Hashtable<String, String> adsInfo, int pos) {
	}

	@Override
	public void hideAds(Hashtable<String, String> adsInfo) {
	}

	@Override
	public void queryPoints() {
	}

	@Override
	public void spendPoints(int points) {
	}

}
