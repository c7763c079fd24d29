/* Stand-in for the Unity engine's player classes (the engine is not rebuilt): the activity the
 * game's main activity extends; it only records itself as UnityPlayer.currentActivity. */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unity's activity also creates its player view.
        UnityPlayer.currentActivity = this;
    }
}
