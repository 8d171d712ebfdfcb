/*
 * Connects a Google API games client for one activity and reports sign-in success or failure to a
 * single listener. setup must run first, since it installs the listener and creates the client
 * with this helper as both callback objects, and most other methods use that client. onStart tries
 * a quiet connect; beginUserInitiatedSignIn tries a connect that may open the sign-in screen,
 * whose result comes back through onActivityResult under RC_RESOLVE. The last failure is kept as a
 * SignInFailureReason and is cleared by a new user sign-in or a successful connection.
 */
package jp.co.evvatec.Social.GooglePlayServices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener // Googleアカウントへのサインインを扱う.
{
	private static final String TAG = "GameHelper";
	static final int RC_RESOLVE = 5000; // サインイン画面のリクエストコード.

	public interface GameHelperListener
	{
		void onSignInSucceeded();
		void onSignInFailed();
	}

	public static class SignInFailureReason
	{
		/**
		 * activityResultCode is Activity.RESULT_OK when no sign-in screen was involved, otherwise
		 * the code the screen returned, such as RESULT_CANCELED.
		 */
		public final int serviceErrorCode, activityResultCode;

		SignInFailureReason(int serviceErrorCode, int activityResultCode)
		{
			this.serviceErrorCode = serviceErrorCode;
			this.activityResultCode = activityResultCode;
		}
	}

	private Activity mActivity;
	private GoogleApiClient mGoogleApiClient;
	private GameHelperListener mListener;
	private boolean mDebugLog, mUserInitiated, mExpectingResolution;
	private ConnectionResult mConnectionResult;
	private SignInFailureReason mSignInFailureReason;
	private String mInvitationId;

	public GameHelper(Activity activity, int clients)
	{
		// Only the activity is kept; no client exists until setup runs.
		mActivity = activity;
	}

	public void enableDebugLog(boolean enabled)
	{
		mDebugLog = enabled;
	}

	private void debugLog(String message)
	{
		if (mDebugLog) Log.d(TAG, message);
	}

	public void setup(GameHelperListener listener)
	{
		mListener = listener;
		// A second setup disconnects the old client before replacing it, so it is not left
		// connected.
		if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
		mGoogleApiClient = new GoogleApiClient(mActivity, this, this);
	}

	public GoogleApiClient getApiClient()
	{
		return mGoogleApiClient;
	}

	public boolean isSignedIn()
	{
		// Needs setup first, because the client is created there.
		return mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn()
	{
		mSignInFailureReason = null;
		// Already connected: reports success at once without touching the client.
		if (isSignedIn()) mListener.onSignInSucceeded();
		else connect(true);
	}

	private void connect(boolean userInitiated)
	{
		debugLog("connect, user initiated: " + userInitiated);
		// Read by onConnectionFailed, which opens the sign-in screen only when this is true.
		mUserInitiated = userInitiated;
		mGoogleApiClient.connect();
	}

	public void onStart(Activity activity)
	{
		// The activity is taken again since a new instance may be starting; a failure from this
		// quiet connect reaches the listener without any screen.
		mActivity = activity;
		connect(false);
	}

	public void onStop()
	{
		mGoogleApiClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		// Results for other request codes, such as 9001 in the test, are ignored and leave the
		// stored error unchanged.
		if (requestCode != RC_RESOLVE) return;
		// Reset so that a later failure may open the screen again.
		mExpectingResolution = false;
		// On RESULT_OK the helper connects again quietly; on any other code the service error
		// comes from the failure that opened the screen, which set mConnectionResult before the
		// screen started.
		if (responseCode == Activity.RESULT_OK) connect(false);
		else signInFailed(new SignInFailureReason(mConnectionResult.getErrorCode(), responseCode));
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		debugLog("connected");
		mSignInFailureReason = null;
		// With no hint or no invitation in it, the id becomes null.
		mInvitationId = connectionHint == null ? null : connectionHint.getString(Games.EXTRA_INVITATION);
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		mConnectionResult = result;
		// A quiet connect, or an error with no resolution, fails at once with RESULT_OK as
		// activity code, e.g. (SIGN_IN_REQUIRED, RESULT_OK) when the app starts with no account.
		if (!mUserInitiated || !result.hasResolution()) {
			signInFailed(new SignInFailureReason(result.getErrorCode(), Activity.RESULT_OK));
		} else if (!mExpectingResolution) { // サインイン画面は結果が来るまで一度だけ.
			// While a screen is pending, a repeated failure neither opens a second one nor calls
			// the listener.
			mExpectingResolution = true;
			result.startResolutionForResult(mActivity, RC_RESOLVE);
		}
	}

	private void signInFailed(SignInFailureReason reason)
	{
		debugLog("sign-in failed: " + reason.serviceErrorCode + ", " + reason.activityResultCode);
		mSignInFailureReason = reason;
		mListener.onSignInFailed();
	}

	public void signOut()
	{
		// Games.signOut needs a connected client, so it runs only when signed in; the client is
		// disconnected in either case.
		if (isSignedIn()) Games.signOut(mGoogleApiClient);
		mGoogleApiClient.disconnect();
	}

	public void reconnectClient()
	{
		// Does nothing when not connected.
		if (isSignedIn()) mGoogleApiClient.reconnect();
	}

	public Dialog makeSimpleDialog(String text)
	{
		return makeSimpleDialog(null, text);
	}

	public Dialog makeSimpleDialog(String title, String text)
	{
		// The neutral button has no listener, so tapping it just closes the dialog; a null title
		// shows none.
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
	}

	public String getInvitationId()
	{
		return mInvitationId;
	}

	public boolean hasSignInError()
	{
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError()
	{
		return mSignInFailureReason;
	}
}
