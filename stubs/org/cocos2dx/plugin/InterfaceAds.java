/*
 * Stand-in for cocos2d-x plugin-x's InterfaceAds (the game engine's, served by no registry): the
 * methods that the plug-ins override.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceAds {
    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void showAds(Hashtable<String, String> adsInfo, int pos);

    void hideAds(Hashtable<String, String> adsInfo);

    void queryPoints();

    void spendPoints(int points);
}
