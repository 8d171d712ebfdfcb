/*
 * Robolectric tests that drive GooglePlayServicesManager's static API through MainActivity's
 * lifecycle, using the stubbed GoogleApiClient and Games classes. Each test starts through launch,
 * which clears the manager's stored helper and the stub's account and scores before building the
 * activity. The tests then check sign-in state, activities started for result, alert dialogs and
 * saved scores across sign-in, cancel, sign-out and reconnect flows.
 */
package jp.co.evvatec.Social.GooglePlayServices;

import static jp.co.evvatec.Social.GooglePlayServices.GooglePlayServicesManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.lang.reflect.Field;

import jp.co.evvatec.GirlFriend.MainActivity;
import jp.co.evvatec.GirlFriend.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayServicesTest {
	/** A fresh app start; account: the device's Play Games account, or null. */
	private ActivityController<MainActivity> launch(String account) throws Exception {
		// The manager keeps its helper in a private static field; clearing it keeps one launch
		// from reusing the previous helper.
		Field helper = GooglePlayServicesManager.class.getDeclaredField("mHelper");
		helper.setAccessible(true);
		helper.set(null, null);
		// With a null account every connect fails with SIGN_IN_REQUIRED, which has a sign-in
		// resolution.
		GoogleApiClient.account = account;
		Games.Leaderboards.best.clear();
		// setup runs create, start and resume, so a connect has already been tried when this
		// returns.
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private Intent nextStarted(Activity a, String action) {
		// Takes the next activity started for result; the assertion then checks its action.
		Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(action, intent.getAction());
		return intent;
	}

	@Test
	public void startAsksToSignInOnceAndStartStopConnect() throws Exception {
		MainActivity a = launch(null).get();
		// With no account the launch itself leaves a sign-in screen pending.
		nextStarted(a, ConnectionResult.ACTION_SIGN_IN);
		beginUserInitiatedSignIn();
		// That screen still awaits its result, so no second one starts.
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		ActivityController<MainActivity> c = launch("player");
		assertTrue(isSignedIn());
		// stop disconnects; start connects again and succeeds while the account is set.
		c.stop();
		assertFalse(isSignedIn());
		c.start();
		assertTrue(isSignedIn());
	}

	@Test
	public void signInScreenCancelKeepsErrorAndOkSignsIn() throws Exception {
		MainActivity a = launch(null).get();
		Intent signIn = nextStarted(a, ConnectionResult.ACTION_SIGN_IN);
		// 9001 is not RC_RESOLVE (5000), so the error from the quiet connect at start stays, with
		// RESULT_OK as activity code.
		doOnActivityResult(9001, Activity.RESULT_CANCELED, null); // not GameHelper's
		assertEquals(Activity.RESULT_OK, getSignInError().activityResultCode);

		// Cancelling the screen records SIGN_IN_REQUIRED from the stored failure together with
		// RESULT_CANCELED.
		shadowOf(a).receiveResult(signIn, Activity.RESULT_CANCELED, null);
		assertEquals(ConnectionResult.SIGN_IN_REQUIRED, getSignInError().serviceErrorCode);
		assertEquals(Activity.RESULT_CANCELED, getSignInError().activityResultCode);

		// Clears the error and, since the earlier result reset the pending flag, opens the screen
		// again; the account is set before RESULT_OK so the following quiet connect succeeds.
		beginUserInitiatedSignIn();
		GoogleApiClient.account = "player";
		shadowOf(a).receiveResult(nextStarted(a, ConnectionResult.ACTION_SIGN_IN), Activity.RESULT_OK, null);
		assertTrue(isSignedIn());
		assertFalse(hasSignInError());
	}

	@Test
	public void reconnectThenSignOutAndSignInAgain() throws Exception {
		MainActivity a = launch("player").get();
		reconnectClient();
		assertTrue(isSignedIn());
		// The stub's signOut clears the account, so the next user sign-in fails and shows the
		// screen.
		signOut();
		assertFalse(isSignedIn());
		beginUserInitiatedSignIn();
		nextStarted(a, ConnectionResult.ACTION_SIGN_IN);
	}

	@Test
	public void invitationIdComesWithTheConnection() throws Exception {
		// Set before launch because the hint is read only in onConnected, during the start's
		// connect.
		GoogleApiClient.invitationId = "invitation-1";
		launch("player");
		assertEquals("invitation-1", getInvitationId());
	}

	@Test
	public void showAlertWithOk() throws Exception {
		launch("player");
		showAlert("Title", "Hello");
		assertEquals("Title", shadowOf(getLatestAlertDialog()).getTitle());
		assertEquals("OK", getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEUTRAL).getText().toString());
		// The one-argument form gives a dialog with no title.
		showAlert("Bye");
		assertEquals("Bye", shadowOf(getLatestAlertDialog()).getMessage());
	}

	@Test
	public void showAchievementsWhenSignedInElseAlert() throws Exception {
		MainActivity a = launch("player").get();
		showAchievements(a);
		nextStarted(a, "com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		signOut();
		showAchievements(a);
		// Signed out, achievements show this alert, while the leaderboard test below gets a
		// sign-in screen instead.
		assertEquals(a.getString(R.string.achievements_not_available), shadowOf(getLatestAlertDialog()).getMessage());
	}

	@Test
	public void showWorldLeaderboardWhenSignedInElseSignIn() throws Exception {
		MainActivity a = launch("player").get();
		showWorldLeaderboard(a);
		nextStarted(a, "com.google.android.gms.games.SHOW_LEADERBOARDS");
		signOut();
		showWorldLeaderboard(a);
		nextStarted(a, ConnectionResult.ACTION_SIGN_IN);
	}

	@Test
	public void pushSavesLocallyAndSubmitsOnlyWhenSignedIn() throws Exception {
		MainActivity a = launch("player").get();
		pushAcomplishements(a, 500, 2);
		// Scores are keyed by account and leaderboard id, and stage 2 goes to the stage-2
		// leaderboard.
		assertEquals(500L, (long) Games.Leaderboards.best.get("player/" + a.getString(R.string.leaderboard_stage2_ranking)));

		signOut();
		pushAcomplishements(a, 700, 3);
		// Signed out, nothing is submitted, yet score 700 and stage 3 are still saved locally.
		assertEquals(1, Games.Leaderboards.best.size());
		GoodiaDefaultOutbox outbox = new GoodiaDefaultOutbox();
		outbox.loadLocal(a);
		assertEquals(700, outbox.getLeaderboard_world_ranking());
		assertEquals(3, outbox.loadPlayedStage(a));
	}

	@Test
	public void outboxRules() {
		Context context = RuntimeEnvironment.getApplication();
		GoodiaDefaultOutbox outbox = new GoodiaDefaultOutbox();
		outbox.saveLocal(context, -998, 3); // NODATA
		// With a score of -998 the stage reads back as 1, not 3.
		assertEquals(1, outbox.loadPlayedStage(context));
		outbox.saveLocal(context, -1000, 2); // below RESET: the stage only
		outbox.loadLocal(context);
		// Below -999 the ranking reads -999 and the outbox counts as empty, while stage 2 is still
		// stored.
		assertEquals(-999, outbox.getLeaderboard_world_ranking());
		assertTrue(outbox.isEmpty());
		assertEquals(2, outbox.loadPlayedStage(context));
	}
}
