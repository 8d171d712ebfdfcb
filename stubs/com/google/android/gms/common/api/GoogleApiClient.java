// Stand-in for Google Play Games services: the games client.
// Only a test sets the device's account and a pending invitation.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

public class GoogleApiClient {
	public static String account;
	public static String invitationId;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private boolean mConnected;

	public GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		mCallbacks = callbacks;
		mFailedListener = failedListener;
	}

	/**
	 * This stub reports the outcome synchronously inside connect, whereas the real client connects
	 * asynchronously and calls back later.
	 */
	public void connect() {
		if (account == null) {
			mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
			return;
		}
		mConnected = true;
		Bundle hint = new Bundle();
		if (invitationId != null) hint.putString(Games.EXTRA_INVITATION, invitationId);
		mCallbacks.onConnected(hint);
	}

	public void disconnect() {
		mConnected = false;
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	public boolean isConnected() {
		return mConnected;
	}
}
