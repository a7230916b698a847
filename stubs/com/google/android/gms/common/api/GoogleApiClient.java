// Stand-in for Google Play services' GoogleApiClient: it connects when the player is signed in on
// this device, else fails with SIGN_IN_REQUIRED and the stand-in sign-in screen as resolution.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient
{
    // The device's sign-in state, so it outlives a client.
    public static boolean signedIn = false;

    private Context context;
    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;
    private boolean connected = false;

    public interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder
    {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context)
        {
            client.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
        {
            client.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
        {
            client.failedListener = listener;
            return this;
        }

        /**
         * Ignores its argument. In Play services, addApi takes an Api object, and the client can
         * use only the APIs added.
         */
        public Builder addApi(String api)
        {
            return this;
        }

        /**
         * Ignores the scope. Play services would request it during sign-in.
         */
        public Builder addScope(String scope)
        {
            return this;
        }

        public GoogleApiClient build()
        {
            return client;
        }
    }

    // Answers later on the main looper; does nothing when connected.
    public void connect()
    {
        if (connected)
        {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (signedIn)
            {
                connected = true;
                callbacks.onConnected(null);
            }
            else
            {
                failedListener.onConnectionFailed(new ConnectionResult(
                        ConnectionResult.SIGN_IN_REQUIRED,
                        new Intent(context, ConnectionResult.SignInScreen.class)));
            }
        });
    }

    public boolean isConnected()
    {
        return connected;
    }

    public void disconnect()
    {
        connected = false;
    }
}
