/*
 * Checks PluginFBAds. config loads the interstitial that showAds spends and isAdsReady replaces.
 * The rewarded video is loaded on demand, guarded against duplicate loads, and reported to the
 * engine as AdsWrapper result lines.
 */
package org.cocos2dx.plugin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PluginFBAdsTest extends Host {

    private PluginFBAds config(String videoPlacement) throws Exception {
        PluginFBAds ads = new PluginFBAds(activity);
        // The third param must be present, even as an empty string, or config fails.
        ads.config(params(videoPlacement, "interstitial-placement", ""));
        settle();
        return ads;
    }

    @Test
    public void configLoadsTheInterstitialThatShowAdsShows() throws Exception {
        PluginFBAds ads = config("video-placement");
        assertTrue(ads.isAdsReady());

        ads.showAds();
        settle();

        assertTrue(logs(PluginFBAds.TAG).containsAll(asList("fb ads displayed", "fb ads dismissed")));
        assertFalse("a shown ad is spent", ads.isAdsReady());
        settle();
        // The isAdsReady call above found no ad and started a load, which settle completed.
        assertTrue("isAdsReady loaded the next one", ads.isAdsReady());
    }

    @Test
    public void configWithoutATestDeviceKeyLeavesNoInterstitial() throws Exception {
        PluginFBAds ads = new PluginFBAds(activity);
        ads.config(params("video-placement", "interstitial-placement"));
        settle();

        assertTrue(logs(PluginFBAds.TAG).contains("fb ads failed to config"));
        assertFalse(logs(PluginFBAds.TAG).contains("request fb ads loaded"));
    }

    @Test
    public void rewardedVideoGivesImpressionCompletedClosed() throws Exception {
        PluginFBAds ads = config("video-placement");
        // isReady starts the load and answers for the state before that load.
        assertFalse("the first check only starts a load", ads.isReady());
        settle();

        ads.show();
        settle();

        assertEquals(asList("PluginFBAds 1 ", "PluginFBAds 3 ", "PluginFBAds 2 "), results());
        assertFalse("no reload after the close", ads.isReady());
    }

    @Test
    public void repeatedReadyChecksStartOneLoad() throws Exception {
        PluginFBAds ads = config("video-placement");

        ads.preloadVideo();
        ads.isReady();
        ads.isReady();
        settle();

        // Both flags are logged: the first check finds no load running, and the later checks find
        // one running and start nothing.
        assertTrue(logs(PluginFBAds.TAG).containsAll(asList(
                "fb reward preload ready:false--loading:false",
                "fb reward preload ready:false--loading:true")));
        assertEquals(1, logs(PluginFBAds.TAG).stream()
                .filter(m -> m.equals("fb reward video loaded")).count());
    }

    @Test
    public void videoLoadErrorGivesCodeAndMessage() throws Exception {
        PluginFBAds ads = config("");

        assertFalse(ads.isReady());
        settle();

        // A load error gives code 5, with the SDK's error code and message joined by a colon.
        assertEquals(asList("PluginFBAds 5 1:empty placement id"), results());
    }
}
