// Stand-in for Unity's UnityPlayer: the game side of the bridge. What the game is told is logged
// under the tag UnitySendMessage, for a run or a test to read.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        // Only logs. Unity delivers the message to the named GameObject's method.
        Log.i("UnitySendMessage", gameObject + "." + method + "(" + message + ")");
    }
}
