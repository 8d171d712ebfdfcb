// Stand-in for Google Play Games services: the achievements and leaderboard screens, and each account's best scores.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {
	public static final String EXTRA_INVITATION = "invitation";

	static void checkConnected(GoogleApiClient client) {
		if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
	}

	public static void signOut(GoogleApiClient client) {
		checkConnected(client);
		GoogleApiClient.account = null;
	}

	public static final class Achievements {
		public static Intent getAchievementsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}
	}

	public static final class Leaderboards {
		/** Best score by account + "/" + leaderboard id. */
		public static final Map<String, Long> best = new HashMap<>();

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			checkConnected(client);
			// Keeps the larger score in an in-memory map per account and leaderboard, while the
			// real call sends it to the games servers.
			best.merge(GoogleApiClient.account + "/" + leaderboardId, score, Math::max);
		}
	}
}
