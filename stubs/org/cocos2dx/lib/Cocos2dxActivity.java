/*
 * Stand-in for the Cocos2d-x engine's activity: the engine and its GL view are the game's native
 * host and are not rebuilt here. A plain Activity with the members the game's activity calls.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.view.WindowManager;

public class Cocos2dxActivity extends Activity {

    // The engine hides the navigation buttons with it; the stand-in has no GL view to hide them over.
    public void setEnableVirtualButton(boolean value) {
    }

    public void setKeepScreenOn(boolean value) {
        if (value) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
