// A local stand-in for the Google Play Games sign-in service: signIn marks the player signed in
// and calls onSignInSucceeded, signOut undoes it, and the leaderboard and achievement calls are
// recorded in requests and logged. No server is reached.
package com.melnetix.android.googlePlay;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGameActivity extends Activity {
    private static final String TAG = "GamesStandIn";

    /** What the leaderboard and achievement calls were given, oldest first. */
    public final List<String> requests = new ArrayList<>();

    private boolean signedIn;

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    public boolean isSignedIn() {
        return signedIn;
    }

    public void signIn() {
        signedIn = true;
        Log.i(TAG, "signed in");
        onSignInSucceeded();
    }

    public void signOut() {
        signedIn = false;
        Log.i(TAG, "signed out");
    }

    public void showLeaderboard(String leaderboardId, int score) {
        record("leaderboard " + leaderboardId + " " + score);
    }

    public void unlockAchievement(String achievementId) {
        record("unlock " + achievementId);
    }

    public void showAchievement() {
        record("achievements");
    }

    private void record(String request) {
        requests.add(request);
        Log.i(TAG, request);
    }
}
