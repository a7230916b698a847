// Stand-in for Google Play services' ConnectionResult. Its resolution is the stand-in sign-in
// screen, where the player picks the account and is signed in on this device from then on.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionResult
{
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;
    private final Intent resolution;

    public ConnectionResult(int errorCode, Intent resolution)
    {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public boolean hasResolution()
    {
        return resolution != null;
    }

    /**
     * Starts a plain Intent with startActivityForResult and declares no exception. In Play
     * services, the resolution is a PendingIntent started as an IntentSender, which can throw
     * SendIntentException.
     */
    public void startResolutionForResult(Activity activity, int requestCode)
    {
        activity.startActivityForResult(resolution, requestCode);
    }

    // The sign-in screen: picking the account gives RESULT_OK, backing out RESULT_CANCELED.
    public static class SignInScreen extends Activity
    {
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            Button account = new Button(this);
            account.setText("Sign in as player@example.com");
            account.setOnClickListener(view -> {
                GoogleApiClient.signedIn = true;
                setResult(RESULT_OK);
                finish();
            });
            setContentView(account);
        }
    }
}
