/*
 * Checks PluginAdmob's rewarded video and interstitial flows in the Robolectric sandbox by reading
 * the result lines it logs through AdsWrapper. It also checks the lifecycle calls forwarded by
 * PluginWrapper and the requestFBAds path, which only logs.
 */
package org.cocos2dx.plugin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;

public class PluginAdmobTest extends Host {

    /**
     * An empty unit id makes that unit's load fail, which is how the failure cases are driven.
     */
    private PluginAdmob init(String rewardedUnit, String interstitialUnit) throws Exception {
        PluginAdmob admob = new PluginAdmob(activity);
        admob.init(params("app-id", rewardedUnit, interstitialUnit));
        settle();
        return admob;
    }

    @Test
    public void rewardedVideoPlaysRewardsAndLoadsTheNext() throws Exception {
        PluginAdmob admob = init("rewarded-unit", "");
        assertTrue(admob.isReady());

        admob.show();
        settle();

        // show gives code 1, then 3 carrying the reward amount, then 2; apart from the reward, the
        // text after each code is empty.
        assertEquals(asList("PluginAdmob 1 ", "PluginAdmob 3 " + RewardedVideoAd.REWARD_AMOUNT,
                "PluginAdmob 2 "), results());
        assertTrue("the next video loaded after the close", admob.isReady());
        admob.showAds();
        settle();
        assertFalse("no interstitial unit, no interstitial", admob.isAdsReady());
        // showAds added no line, so the three above are still all there is.
        assertEquals(3, results().size());
    }

    @Test
    public void rewardedLoadFailureGivesCodeSixAndShowDoesNothing() throws Exception {
        PluginAdmob admob = init("", "");

        // Code 6 with the SDK's error 1 comes from init's own load, before any show.
        assertEquals(asList("PluginAdmob 6 1"), results());
        admob.show();
        settle();
        assertFalse(admob.isReady());
        assertTrue(results().contains("PluginAdmob 6 1"));
        assertFalse(results().contains("PluginAdmob 1 "));
    }

    @Test
    public void isReadyBeforeInitRunsIsFalseAndLoadsNothing() throws Exception {
        PluginAdmob admob = new PluginAdmob(activity);
        assertFalse(admob.isReady());
        settle();
        assertFalse(admob.isReady());
        // Without init there is no unit to load, so nothing is reported even after settling.
        assertEquals(asList(), results());
    }

    @Test
    public void activityPauseAndResumeReachTheVideoAd() throws Exception {
        init("rewarded-unit", "");

        PluginWrapper.onPause();
        PluginWrapper.onResume();

        assertEquals(asList("pause", "resume"), logs("RewardedVideoAd"));
    }

    @Test
    public void interstitialLoadsShowsAndReloads() throws Exception {
        PluginAdmob admob = init("rewarded-unit", "interstitial-unit");
        // When no ad is ready, isAdsReady starts a load, so only a later check can see its result.
        assertFalse("the first check only starts a load", admob.isAdsReady());
        settle();
        assertTrue(admob.isAdsReady());

        admob.showAds();
        settle();

        // -2 after the load, -3 and -4 from the show, then -2 again as the next ad loads.
        assertEquals(asList("PluginAdmob -2 ", "PluginAdmob -3 ", "PluginAdmob -4 ",
                "PluginAdmob -2 "), results());
    }

    @Test
    public void showAdsWhenNotReadyLoadsOnce() throws Exception {
        PluginAdmob admob = init("rewarded-unit", "interstitial-unit");

        admob.showAds();
        settle();

        // An unready showAds starts one load and shows nothing, so only the load's -2 appears.
        assertEquals(asList("PluginAdmob -2 "), results());
    }

    @Test
    public void facebookInterstitialShowsOnceLoaded() throws Exception {
        PluginAdmob admob = new PluginAdmob(activity);

        admob.requestFBAds(params("placement", "device-hash"));
        settle();

        // The second param is registered as a test device before the load starts.
        assertEquals(asList("test device device-hash"), logs("AdSettings"));
        assertTrue(logs(PluginAdmob.TAG).contains("request fb ads loaded and show"));
    }

    @Test
    public void facebookInterstitialLoadErrorIsOnlyLogged() throws Exception {
        PluginAdmob admob = new PluginAdmob(activity);

        admob.requestFBAds(params("", ""));
        settle();

        // With both params empty no test device is added, the load fails with error 1, and the
        // engine hears nothing.
        assertEquals(asList(), logs("AdSettings"));
        assertTrue(logs(PluginAdmob.TAG).contains("request fb ads error:1"));
        assertEquals(asList(), results());
    }
}
