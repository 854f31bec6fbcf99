/*
 * Puts Google Mobile Ads rewarded video and interstitial ads, plus a one-shot Facebook
 * interstitial, behind the plugin's InterfaceAds contract. Each ad event is reported to
 * AdsWrapper.onAdsResult as a numeric code with a string payload. init must run first: it reads
 * the unit ids, registers this object for lifecycle callbacks and, on the main thread, creates the
 * SDK objects and starts the first video load. The SDK listeners set the readiness flags, and
 * isReady and isAdsReady read them, starting a reload when an ad is not ready. Loading flags allow
 * only one request at a time per ad type.
 */
package org.cocos2dx.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginAdmob  implements InterfaceAds, PluginListener {
	/**
	 * Static, so every instance shares the context of the most recently constructed one.
	 */
	private static Context mContext = null;
	protected static String TAG = "Admob";

	/**
	 * Set when a rewarded video loads; cleared on load failure or close.
	 */
	private boolean isReady = false;
    /**
     * Keeps preloadVideo from issuing a second request while one is pending; both the loaded and
     * failed callbacks clear it.
     */
    private boolean isVideoLoading = false;
    private boolean adReady = false;
    private boolean mAdIsLoading = false;
	
    private String AD_UNIT_ID;
	/**
	 * Stays null when init's Param3 is empty, which makes loadAds a no-op and keeps isAdsReady
	 * false.
	 */
	private InterstitialAd mInterstitialAd;

	RewardedVideoAd mRewardedVideoAd;


    AdListener inter_listener = new AdListener() {

        // After a close it reports -4, clears readiness and requests the next interstitial right
        // away, so one can be ready for the following show.
        @Override
        public void onAdClosed() {
            AdsWrapper.onAdsResult(PluginAdmob.this, -4, "");
            adReady = false;
            loadAds();
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdLoaded() {
            mAdIsLoading = false;
            adReady = true;
            AdsWrapper.onAdsResult(PluginAdmob.this, -2, "");
        }

        @Override
        public void onAdOpened() {
            AdsWrapper.onAdsResult(PluginAdmob.this, -3, "");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Only the loading flag is cleared, so the next isAdsReady or showAds call retries;
            // the error code becomes the payload, for example 3 is sent as "3".
            mAdIsLoading = false;
            AdsWrapper.onAdsResult(PluginAdmob.this, -1, String.valueOf(errorCode));
        }
    };

    private RewardedVideoAdListener listener = new RewardedVideoAdListener() {

		@Override
		public void onRewarded(RewardItem reward) {
			// The reward amount becomes the payload of code 3, so an amount of 10 is sent as "10".
			int ret = reward.getAmount();
			Log.i(TAG, "onRewarded:" + ret);
			AdsWrapper.onAdsResult(PluginAdmob.this, 3, String.valueOf(ret));
		}
		
		@Override
		public void onRewardedVideoStarted() {
			Log.i(TAG, "onRewardedStarted");
			AdsWrapper.onAdsResult(PluginAdmob.this, 1, "");
		}
		
		@Override
		public void onRewardedVideoAdOpened() {
		}
		
		@Override
		public void onRewardedVideoAdLoaded() {
			isReady = true;
			isVideoLoading = false;
			Log.i(TAG, "onVideoLoaded");
		}
		
		@Override
		public void onRewardedVideoAdLeftApplication() {
		}
		
		@Override
		public void onRewardedVideoAdFailedToLoad(int errorCode) {
			Log.i(TAG, "onRewardedVideoAdFailedToLoad:" + errorCode);
			isReady = false;
			isVideoLoading = false;
			AdsWrapper.onAdsResult(PluginAdmob.this, 6, String.valueOf(errorCode));
		}
		
		@Override
		public void onRewardedVideoAdClosed() {
			// Readiness is cleared and the next video is queued before code 2 is reported.
			isReady = false;
			preloadVideo();
			Log.i(TAG, "onRewardedAdClosed");
			AdsWrapper.onAdsResult(PluginAdmob.this, 2, "");
		}
	};
	

	public PluginAdmob(Context context) {
        Log.i(TAG, "creator");
		mContext = context;
	}
	@Override
    public void setDebugMode(boolean isDebugMode) {}

    @Override
    public String getSDKVersion() {
    	return null;
    }

    @Override
    public String getPluginVersion() {
    	return null;
    }
    
	@Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {}
    @SuppressLint("NewApi")
	public void init(JSONObject data) {
		Log.i(TAG, "init admob");
        try {
            // All three params are read before anything else happens; a missing key throws
            // JSONException, which is only printed, and the plugin is left with no SDK objects.
            final String appid = data.getString("Param1");
            AD_UNIT_ID = data.getString("Param2");
            final String adid = data.getString("Param3");
        	PluginWrapper.addListener(this);
			// AD_UNIT_ID is assigned before this runnable is posted, so the preload inside it
			// already has the unit id.
			PluginWrapper.runOnMainThread(new Runnable(){
                @Override
                public void run() {
                	MobileAds.initialize(mContext, appid);
                	mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
                	mRewardedVideoAd.setRewardedVideoAdListener(listener);

					preloadVideo();

					// An empty Param3 means no interstitial object is created.
					if(!adid.isEmpty()) {
						Log.i(TAG, "init inter ads");
						mInterstitialAd = new InterstitialAd(mContext);
						mInterstitialAd.setAdUnitId(adid);
						mInterstitialAd.setAdListener(inter_listener);
					}
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	
	/**
	 * Returns the flag as it stands without waiting; a false result queues a load, and its outcome
	 * shows only on a later call.
	 */
	public boolean isReady() {
		Log.i(TAG, "isready");
        if(!isReady) {
            preloadVideo();
        }
        return isReady;
	}
	
	public void preloadVideo() {
		Log.i(TAG, "preload video");
		PluginWrapper.runOnMainThread(new Runnable(){
            @Override
            public void run() {
                // This check runs on the main thread; before init's runnable has run, or while a
                // load is in flight, nothing is requested.
                if(mRewardedVideoAd != null && !isVideoLoading) {
                    isVideoLoading = true;
                    mRewardedVideoAd.loadAd(AD_UNIT_ID,
                            new AdRequest.Builder().build());
                }
            }
        });
    }

	/**
	 * Shows only when isReady returns true; otherwise that check has already queued a preload.
	 */
	public void show() {
		Log.i(TAG, "show");
        if (isReady()) {
        	PluginWrapper.runOnMainThread(new Runnable(){
				@Override
				public void run() {
					mRewardedVideoAd.show();
				}
			});

        } else {
            Log.w(TAG, "Ads is not ready");
        }
	}
	
	public boolean isAdsReady() {
        if(!adReady) {
            loadAds();
        }
        return adReady;
	}
	
	/**
	 * When the ad is not ready, isAdsReady has already called loadAds and the else branch calls it
	 * again. Both runnables run in order on the main thread, and the first sets mAdIsLoading, so
	 * the second does nothing.
	 */
	public void showAds() {
        if (isAdsReady()) {
			PluginWrapper.runOnMainThread(new Runnable(){
				@Override
				public void run() {
					mInterstitialAd.show();
				}
			});
        } else {
            loadAds();
        }
	}

	public void loadAds() {
		if(mInterstitialAd != null) {
			PluginWrapper.runOnMainThread(new Runnable(){
				@Override
				public void run() {
					if(!mAdIsLoading) {
						mAdIsLoading = true;
						AdRequest adRequest = new AdRequest.Builder().build();
						mInterstitialAd.loadAd(adRequest);
					}
				}
			});
		}
	}

	/**
	 * Loads a Facebook interstitial for placement Param1 and shows it as soon as it loads; a
	 * non-empty Param2 is registered as a test device. Each call builds a new ad object that is
	 * not kept in a field, and nothing is reported to AdsWrapper.
	 */
	public void requestFBAds(JSONObject data) {
		try {
			final String placementId = data.getString("Param1");
			String hashedId = data.getString("Param2");

			if(hashedId != null && hashedId.length() > 0) {
				AdSettings.addTestDevice(hashedId);
			}

			PluginWrapper.runOnMainThread(new Runnable(){
				@Override
				public void run() {
					final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(mContext, placementId);
					interstitialAd.setAdListener(new InterstitialAdListener(){

						@Override
						public void onInterstitialDisplayed(Ad ad) {
						}

						@Override
						public void onInterstitialDismissed(Ad ad) {
						}

						@Override
						public void onError(Ad ad, AdError adError) {
							Log.i(TAG, "request fb ads error:" + adError.getErrorCode());
						}

						@Override
						public void onAdLoaded(Ad ad) {
							Log.i(TAG, "request fb ads loaded and show");
							interstitialAd.show();
						}

						@Override
						public void onAdClicked(Ad ad) {
						}
					});
					interstitialAd.loadAd();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void hideAds(Hashtable<String, String> adsInfo) {
	}
	
	@Override
	public void queryPoints() {
	}
	
	@Override
	public void spendPoints(int pointValue) {
	}
	


  
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
	
	/**
	 * Lifecycle calls are forwarded to the rewarded video object that init creates.
	 */
	@Override
    public void onResume() {
		  mRewardedVideoAd.resume(mContext);
    }

    @Override
    public void onPause() {
    	mRewardedVideoAd.pause(mContext);
    }

    @Override
    public void onDestroy() {
    }
	@Override
	public void showAds(Hashtable<String, String> adsInfo, int pos) {
	}


	
   
}
