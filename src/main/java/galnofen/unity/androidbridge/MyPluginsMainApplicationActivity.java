package galnofen.unity.androidbridge;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The plug-in's main activity base: Unity's activity, which PropellerUnityActivity extends.
 */
public class MyPluginsMainApplicationActivity extends UnityPlayerActivity
{
}
