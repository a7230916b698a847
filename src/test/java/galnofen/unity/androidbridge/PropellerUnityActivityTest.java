/*
 * Drives PropellerUnityActivity under Robolectric, with Play services and Unity replaced by stubs.
 * Each test launches a fresh activity while the device is signed out. It then calls the static
 * bridge methods and answers the stub sign-in screen when one is started. Finally it compares the
 * messages logged under the tag UnitySendMessage, which is what the game was told. State outlives
 * a test in three statics: GoogleApiClient.signedIn, the unlocked list in Games and the activity
 * instance. For that reason launch resets the first two before building a new activity.
 */
package galnofen.unity.androidbridge;

import static android.app.Activity.RESULT_CANCELED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.sanriodigital.google.hkOrchard.R;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PropellerUnityActivityTest
{
    /**
     * TERMS is package-private because UnityHostExample reuses it.
     */
    static final String TERMS = "http://publisher.example/content/terms-use-non-apple-platforms";
    private static final String PRIVACY = "http://publisher.example/mobile/PrivacyPolicy.php";
    private static final String GAME = "(singleton) HKMonoDevelopSingleton.";
    /**
     * FALSE and TRUE are sign-in answers in the exact form the UnityPlayer stub logs:
     * gameObject.method(message).
     */
    private static final String FALSE = GAME + "ResponseCheckGoogleLoggedIn(false)";
    private static final String TRUE = GAME + "ResponseCheckGoogleLoggedIn(true)";

    private PropellerUnityActivity activity;

    @Before
    public void launch()
    {
        // Each test starts signed out, with no client left connected.
        GoogleApiClient.signedIn = false;
        // This runs before the new activity is built, so it still acts on the instance the
        // previous test left behind.
        PropellerUnityActivity.CheckGoogleLoggedIn();
        activity = Robolectric.buildActivity(PropellerUnityActivity.class).setup().get();
    }

    private static void idle()
    {
        // Under Robolectric's paused main looper, anything posted, such as the stub client's
        // connect answer, runs only when this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View content(Activity activity)
    {
        // The single view given to setContentView is child 0 of android.R.id.content.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    // What the game was told, in order.
    private static List<String> told()
    {
        // Messages come back in the order they were logged, so assertions can compare whole
        // sequences.
        return ShadowLog.getLogsForTag("UnitySendMessage").stream().map(item -> item.msg).toList();
    }

    // Runs what connect() posted, then answers the sign-in screen: the player picks the account,
    // or backs out.
    static void answerSignInScreen(Activity activity, boolean pick)
    {
        // The idle step comes first so the posted connect fails and the activity can start the
        // resolution. Without it, no activity would have been started yet.
        idle();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in resolution must be started with request code 9001.
        assertEquals(9001, started.requestCode);
        int result = RESULT_CANCELED;
        if (pick)
        {
            // The screen is built with the very intent the activity started. Clicking its button
            // sets signedIn and gives RESULT_OK; leaving it unclicked keeps RESULT_CANCELED.
            Activity screen = Robolectric.buildActivity(ConnectionResult.SignInScreen.class,
                    started.intent).setup().get();
            content(screen).performClick();
            result = shadowOf(screen).getResultCode();
        }
        // Feeds the result back into the activity as onActivityResult would receive it. The idle
        // afterwards runs whatever that posted, such as a reconnect.
        shadowOf(activity).receiveResult(started.intent, result, null);
        idle();
    }

    // The page that WebViewActivity, started for this URL, loads.
    static String openedPage(Activity activity, String url)
    {
        PropellerUnityActivity.startWebView(url);
        // startWebView must have started WebViewActivity from this activity. The test builds that
        // activity from the started intent so that onCreate runs.
        Activity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        return shadowOf((WebView) content(page)).getLastLoadedUrl();
    }

    private void signIn()
    {
        PropellerUnityActivity.signIntoGooglePlayStore();
        answerSignInScreen(activity, true);
    }

    private static List<String> unlocked()
    {
        // The unlocked list is static and never cleared, so the callers check only with contains.
        // That keeps them independent of test order.
        return Games.Achievements.getAchievementsIntent(null).getStringArrayListExtra("unlocked");
    }

    @Test
    public void startMakesTheActivityTheInstanceAndUnitysCurrentActivity()
    {
        assertSame(activity, PropellerUnityActivity.getInstance());
        assertSame(activity, UnityPlayer.currentActivity);
    }

    @Test
    public void signInGoesThroughTheSignInScreen()
    {
        signIn();
        PropellerUnityActivity.signIntoGooglePlayStore();
        // FALSE comes from the first call, made while not connected. TRUE follows once the account
        // is picked. The second call, made while connected, tells TRUE at once without a screen.
        assertEquals(List.of(FALSE, TRUE, TRUE), told());
    }

    @Test
    public void unlockRunsOnceSignInCompletes()
    {
        // The unlock is asked for while signed out and must not be lost. It has to take effect
        // only after the screen is answered.
        PropellerUnityActivity.unlockAchievement(7, "ach_seven");
        answerSignInScreen(activity, true);
        assertTrue(unlocked().contains("ach_seven"));
    }

    @Test
    public void showAchievementsRunsOnceSignInCompletes()
    {
        PropellerUnityActivity.onShowAchievementsRequested();
        answerSignInScreen(activity, true);
        // The achievements screen is expected with request code 5001 on
        // UnityPlayer.currentActivity.
        assertEquals(5001,
                shadowOf(UnityPlayer.currentActivity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void logoutSignsOutSoTheNextSignInShowsTheScreenAgain()
    {
        signIn();
        PropellerUnityActivity.Logout();
        signIn();
        // The second signIn passes only if answerSignInScreen finds a new 9001 request. So after
        // Logout the screen must reappear, and TRUE comes last again.
        assertEquals(List.of(FALSE, TRUE, FALSE, FALSE, TRUE), told());
    }

    // A sign-in call tells "true" at once only while connected.
    @Test
    public void droppingTheSessionDisconnects()
    {
        signIn();
        PropellerUnityActivity.CheckGoogleLoggedIn();
        PropellerUnityActivity.signIntoGooglePlayStore();
        // After CheckGoogleLoggedIn, the sign-in call adds no message at once.
        assertEquals(List.of(FALSE, TRUE), told());
        idle();
        activity.CheckLoggedIn();
        PropellerUnityActivity.signIntoGooglePlayStore();
        // After idling and CheckLoggedIn, the next sign-in call ends the log with FALSE.
        assertEquals(List.of(FALSE, TRUE, TRUE, FALSE), told());
    }

    @Test
    public void signInErrorPaths()
    {
        // The screen backed out of.
        PropellerUnityActivity.signIntoGooglePlayStore();
        answerSignInScreen(activity, false);
        // Backing out gives RESULT_CANCELED. That must produce an automatic-login notice and the
        // signin_other_error popup, in this order.
        assertEquals(List.of(FALSE, GAME + "GoogleAutomaticLogin(true)",
                "ConfirmScreenGooglepopup.ShowGoogleError(signin_other_error)"), told());

        // A failure while the screen is up tells "false" and starts nothing more.
        PropellerUnityActivity.signIntoGooglePlayStore();
        idle();
        PropellerUnityActivity.signIntoGooglePlayStore();
        answerSignInScreen(activity, false);
        // Index 4 counts the three messages left by the back-out case above.
        assertEquals(FALSE, told().get(4));
        // Only one resolution may be started across the two calls; nothing else is pending.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A failure with no resolution shows the error in a dialog.
        PropellerUnityActivity.signIntoGooglePlayStore();
        // A result with a null resolution leaves no screen to start. The activity must fall back
        // to an alert showing signin_other_error.
        activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
        assertEquals(activity.getString(R.string.signin_other_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void webViewOpensTheTermsOrPrivacyPage()
    {
        assertEquals(TERMS, openedPage(activity, TERMS));
        assertEquals(PRIVACY, openedPage(activity, PRIVACY));
        // Any URL other than the exact terms URL opens the privacy page.
        assertEquals(PRIVACY, openedPage(activity, "http://publisher.example/other"));
    }
}
