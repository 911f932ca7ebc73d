/*
 * Stand-in for the Unity engine's player, which no registry serves and which is not rebuilt here.
 * It holds only what this project calls: an empty view that records the activity it runs in, and
 * UnitySendMessage, which logs the message under the tag "Unity" where the engine would hand it
 * to the game's script object.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
