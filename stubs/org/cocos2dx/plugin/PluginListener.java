/*
 * Stand-in for cocos2d-x plugin-x's PluginListener (the game engine's, served by no registry): the
 * Activity events that PluginWrapper hands to the plug-ins that registered.
 */
package org.cocos2dx.plugin;

import android.content.Intent;

public interface PluginListener {
    void onResume();

    void onPause();

    void onDestroy();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
