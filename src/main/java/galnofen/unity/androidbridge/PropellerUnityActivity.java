/*
 * Connects a Unity game to Google Play games services. Static methods called from Unity sign in,
 * show the achievements screen, unlock achievements, sign out and open a web view activity, and
 * they report sign-in state back through UnityPlayer.UnitySendMessage. One static GoogleApiClient
 * and a set of static flags are shared by every activity instance, and static callers reach the
 * instance through sContext. A request made while disconnected sets a pending flag and starts
 * connecting, and onConnected replays it. onCreate must run before any static call, since it sets
 * both the client and sContext.
 */
package galnofen.unity.androidbridge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.sanriodigital.google.hkOrchard.R;
import com.unity3d.player.UnityPlayer;

public class PropellerUnityActivity extends MyPluginsMainApplicationActivity 
implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /*
     * API INTEGRATION SECTION. This section contains the code that integrates
     * the game with the Google Play game services API.
     */

    private static final String TAG = "HKAchievement";

    // Request code used to invoke sign in user interactions.
    private static final int RC_SIGN_IN = 9001;

    // Request code whose result is not handled
    private static final int RC_UNUSED = 5001;

    // Client used to interact with Google APIs.
    private static GoogleApiClient mGoogleApiClient;

    // Are we currently resolving a connection failure?
    private boolean mResolvingConnectionFailure = false;

    // Has the user asked to sign in?
    private static boolean mSignInClicked = false;
    /**
     * Pending-request flags: set when a show or unlock request arrives while disconnected, and
     * cleared just before the request is replayed by onConnected or signIntoGooglePlayStore.
     */
    private static boolean showAchievement = false;
    private static boolean saveAchievement = false;

    /**
     * Arguments of the last unlockAchievement call, kept so that a deferred unlock can be replayed
     * with the same values.
     */
    private static int achievementId = 0;
    private static String fallbackString = null;

    // Set to true to start the sign-in flow automatically on the first
    // connection failure.
    private boolean mAutoStartSignInFlow = true;

    private WebView webView;

    /**
     * Records which of the two known links webViewOPen last received; for any other url it keeps
     * its previous value.
     */
    public boolean urlCalled = false;

    /**
     * The most recently created instance, so static entry points can call instance methods and
     * build Intents.
     */
    static PropellerUnityActivity sContext = null;

    public static PropellerUnityActivity getInstance()
    {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG,"onCreate()");
        super.onCreate(savedInstanceState);
        // Set after super.onCreate. The static client is rebuilt here on each create, replacing
        // any earlier one, which is disconnected; the new one reconnects if the old one was
        // connected. Otherwise connecting starts only from the sign-in calls.
        sContext = this;
        System.out.print("OnCreate...reeerrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr...>>>>>>");
        Log.d(TAG,"onCreate()1234");
        // This reads the client left by any previous instance, so it must come before the new
        // client replaces it.
        boolean wasSignedIn = isSignedIn();
        CheckGoogleLoggedIn();
        // Create the Google API Client with access to Plus and Games
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN).addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();
        if (wasSignedIn)
        {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStart()
    {
        Log.d(TAG,"onStart()");
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        Log.d(TAG,"onStop()");
        super.onStop();

    }

    private static boolean isSignedIn()
    {
        return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
    }

    /**
     * Static entry point; it relies on sContext, so a call made before onCreate has no instance to
     * open the view from.
     */
    public static void startWebView(String url)
    {
        Log.i("Unity", "Start web view" + url);
        PropellerUnityActivity.getInstance().webViewOPen(url);

    }

    public void webViewOPen(String url)
    {

        String termslink = "http://publisher.example/content/terms-use-non-apple-platforms";
        String privacylink = "http://publisher.example/mobile/PrivacyPolicy.php";

        if (url.equals(termslink))
        {
            Log.i("Unity", "Start web view12 if");
            urlCalled = true;

        }
        else if (url.equals(privacylink))
        {
            Log.i("Unity", "Start web view12 elseif");
            urlCalled = false;
        }

        Log.i("Unity", "Start web view12");
        // The url itself is not put in the Intent; only urlCalled records which link was
        // requested.
        Intent intent = new Intent(sContext, WebViewActivity.class);
        startActivity(intent);
        Log.i("Unity", "Start web view13");

    }

    public static void signIntoGooglePlayStore()
    {
        Log.i(TAG, "onConnected Sign-in button clicked" + mGoogleApiClient);
        mSignInClicked = true;
        // connect() returns before the connection completes, so isSignedIn() below is true only if
        // the client was already connected. Otherwise onConnected retries the pending flags.
        mGoogleApiClient.connect();
        if (isSignedIn())
        {
            Log.d(TAG, "onConnected Sign-in button clicked1");
            UnityPlayer.UnitySendMessage(
                    "(singleton) HKMonoDevelopSingleton",
                    "ResponseCheckGoogleLoggedIn", "true");
        }

        // Pending requests are only retried once connected
        if (showAchievement && isSignedIn())
        {
            showAchievement = false;
            onShowAchievementsRequested();
        }

        if (saveAchievement && isSignedIn())
        {
            saveAchievement = false;
            unlockAchievement(achievementId, fallbackString);
        }
    }

    /**
     * If connected, sends "true" to Unity and opens the achievements screen with RC_UNUSED.
     * Otherwise it sets showAchievement and starts sign-in, and the screen opens later from
     * onConnected.
     */
    public static void onShowAchievementsRequested()
    {
        Log.i(TAG,
                "Show Achievement Progress Android......>>>" + isSignedIn());
        if (isSignedIn())
        {
            UnityPlayer.UnitySendMessage(
                    "(singleton) HKMonoDevelopSingleton",
                    "ResponseCheckGoogleLoggedIn", "true");
            UnityPlayer.currentActivity.startActivityForResult(
                    Games.Achievements.getAchievementsIntent(mGoogleApiClient),
                    RC_UNUSED);
        }
        else
        {
            showAchievement = true;
            signIntoGooglePlayStore();
        }
    }

    /**
     * The string argument, not the int, is what gets passed to Games.Achievements.unlock as the
     * achievement identifier; the int is only logged and stored for the retry.
     */
    public static void unlockAchievement(int _achievementId,
            String _fallbackString)
    {

        achievementId = _achievementId;
        fallbackString = _fallbackString;

        Log.i(TAG, "Achievement " + fallbackString + "ID: " + achievementId);

        if (isSignedIn())
        {
            UnityPlayer.UnitySendMessage(
                    "(singleton) HKMonoDevelopSingleton",
                    "ResponseCheckGoogleLoggedIn", "true");
            Games.Achievements.unlock(mGoogleApiClient, fallbackString);
        }
        else
        {
            // Both arguments are already stored above, so the retry in onConnected reuses them. A
            // second call made before connecting overwrites the first one's values.
            saveAchievement = true;
            signIntoGooglePlayStore();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {

        Log.i(TAG, "onConnected fail ");

        // Unity is told "false" on every failure, including ones that are ignored because a
        // resolution is already in progress.
        UnityPlayer.UnitySendMessage("(singleton) HKMonoDevelopSingleton",
                "ResponseCheckGoogleLoggedIn", "false");

        if (mResolvingConnectionFailure)
        {
            // already resolving
            Log.d(TAG,
                    "onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }

        // Launch the sign-in flow if sign-in was requested or if auto sign-in
        // is enabled
        if (mSignInClicked || mAutoStartSignInFlow)
        {
            // Both triggers are cleared, so a later failure launches the resolution again only
            // after a new sign-in call sets mSignInClicked.
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            // The boolean result is stored, and while it is true further failures are ignored
            // until onActivityResult handles RC_SIGN_IN.
            mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(
                    this, mGoogleApiClient, connectionResult, RC_SIGN_IN,
                    getString(R.string.signin_other_error));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.i(TAG, "onConnected onActivityResult" + requestCode + "...."
                + resultCode + "....." + data);
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_CANCELED runs CheckLoggedIn before the sign-in branch.
        // So after a RESULT_OK sign-in, a connected client is disconnected first and then
        // reconnected below.
        if (resultCode != RESULT_CANCELED)
        {
            // This runs for every request code, including results from the achievements screen
            // opened with RC_UNUSED.
            CheckLoggedIn();
        }

        if (requestCode == RC_SIGN_IN)
        {
            // Clearing both flags lets the next connection failure start a new resolution.
            mSignInClicked = false;
            mResolvingConnectionFailure = false;

            Log.d(TAG, "onConnected activity1");
            if (resultCode == RESULT_OK)
            {
                Log.d(TAG, "onConnected activity2");
                mGoogleApiClient.connect();
            }
            else
            {
                UnityPlayer.UnitySendMessage(
                        "(singleton) HKMonoDevelopSingleton",
                        "GoogleAutomaticLogin", "true");
                Log.d(TAG, "onConnected activity3");
                // Any result other than RESULT_OK, whether cancelled or an error code, takes this
                // branch.
                UnityPlayer.UnitySendMessage("ConfirmScreenGooglepopup",
                        "ShowGoogleError", "signin_other_error");

            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint)
    {
        Log.i(TAG, "onConnected ");
        UnityPlayer.UnitySendMessage("(singleton) HKMonoDevelopSingleton",
                "ResponseCheckGoogleLoggedIn", "true");

        // Pending requests run once the connection completes
        if (showAchievement)
        {
            showAchievement = false;
            onShowAchievementsRequested();
        }

        if (saveAchievement)
        {
            saveAchievement = false;
            unlockAchievement(achievementId, fallbackString);
        }
    }

    @Override
    public void onConnectionSuspended(int cause)
    {

        Log.i(TAG, "onConnectedSuspended ");
    }

    public void onDisconnected()
    {
        Log.i(TAG, "onConnected onDisconnected");
    }

    public void disconnect()
    {
        // Only logs and leaves the client untouched; actual disconnects happen in
        // CheckGoogleLoggedIn, CheckLoggedIn and Logout.
        Log.i(TAG, "onConnected disconnect");
    }

    /**
     * Disconnects a connected client without telling Unity; onCreate uses it before replacing the
     * client.
     */
    public static void CheckGoogleLoggedIn()
    {
        if (isSignedIn())
        {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Same as CheckGoogleLoggedIn, but it also sends "false" to Unity when it disconnects.
     */
    public void CheckLoggedIn()
    {
        if (isSignedIn())
        {
            mGoogleApiClient.disconnect();

            UnityPlayer.UnitySendMessage("(singleton) HKMonoDevelopSingleton",
                    "ResponseCheckGoogleLoggedIn", "false");
            Log.d(TAG, "onConnected LoggedIn");
        }
        else
        {
            Log.d(TAG, "onConnected NotLoggedIn");
        }
    }

    public static void Logout()
    {
        Log.i(TAG,
                "onConnected Logout" + isSignedIn() + "......" + mGoogleApiClient);
        // Unity gets "false" whether or not a connected session existed.
        UnityPlayer.UnitySendMessage("(singleton) HKMonoDevelopSingleton",
                "ResponseCheckGoogleLoggedIn", "false");

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
        {
            Log.i(TAG,
                    "onConnected Logout coming Inside if" + isSignedIn()
                            + "......" + mGoogleApiClient);
            // Games.signOut is issued while the client is still connected, before disconnect
            // closes it.
            Games.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
        else
        {
            Log.i(TAG,
                    "onConnected Logout coming Inside else" + isSignedIn()
                            + "......" + mGoogleApiClient);
            Log.i(TAG, "onConnected Logout coming Inside else1" + isSignedIn()
                    + "......" + mGoogleApiClient);

        }

    }

}
