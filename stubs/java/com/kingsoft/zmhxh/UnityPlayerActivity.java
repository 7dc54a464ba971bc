/* Stand-in for the game's Unity activity: a plain Activity, as the Unity engine is not rebuilt here. */
package com.kingsoft.zmhxh;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
