// Stand-in for Google Play Games: sign-out and the achievements unlocked on this device.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public final class Games
{
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

    /**
     * Ignores the client, clears the device flag and returns nothing. Play Games' signOut returns
     * a PendingResult.
     */
    public static void signOut(GoogleApiClient client)
    {
        GoogleApiClient.signedIn = false;
    }

    public static final class Achievements
    {
        private static final ArrayList<String> unlocked = new ArrayList<>();

        public static void unlock(GoogleApiClient client, String id)
        {
            if (!unlocked.contains(id))
            {
                unlocked.add(id);
            }
        }

        // The achievements screen: its extra "unlocked" lists the ids unlocked.
        public static Intent getAchievementsIntent(GoogleApiClient client)
        {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS")
                    .putStringArrayListExtra("unlocked", new ArrayList<>(unlocked));
        }
    }
}
