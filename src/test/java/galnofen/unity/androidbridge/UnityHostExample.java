/*
 * Runs the bridge end to end as a printed walkthrough rather than as assertions. Routing ShadowLog
 * to System.out makes every UnitySendMessage line appear between the println lines. The first
 * unlock, made while signed out, goes through the sign-in screen. The second unlock and the
 * achievements request then run on the live connection. The achievements intent lists every id
 * unlocked so far in this JVM, since the stub's list is static.
 */
package galnofen.unity.androidbridge;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android launches PropellerUnityActivity and the game calls it, as Unity does. Lines
 * tagged UnitySendMessage are what the game was told. Run: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void run()
    {
        // This must be set before the activity is built, or messages logged during launch would
        // not be printed.
        ShadowLog.stream = System.out;
        PropellerUnityActivity activity = Robolectric.buildActivity(PropellerUnityActivity.class)
                .setup().get();
        PropellerUnityActivity.unlockAchievement(1, "ach_first_harvest");
        PropellerUnityActivityTest.answerSignInScreen(activity, true);
        System.out.println("Opened the sign-in screen (request 9001): the player picked the account");

        PropellerUnityActivity.unlockAchievement(2, "ach_second_harvest");
        PropellerUnityActivity.onShowAchievementsRequested();
        // This is the request the achievements call just started; its request code is printed as
        // it is, not checked.
        IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("Opened achievements (request " + achievements.requestCode
                + ") listing " + achievements.intent.getStringArrayListExtra("unlocked"));

        System.out.println("Opened WebViewActivity loading "
                + PropellerUnityActivityTest.openedPage(activity, PropellerUnityActivityTest.TERMS));
        PropellerUnityActivity.Logout();
    }
}
