// Stand-in for Google Play Games services: why a connection failed, and the sign-in screen that resolves it.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;
	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";

	private final int mErrorCode;
	private final Intent mResolution;

	public ConnectionResult(int errorCode) {
		mErrorCode = errorCode;
		mResolution = errorCode == SIGN_IN_REQUIRED ? new Intent(ACTION_SIGN_IN) : null;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public boolean hasResolution() {
		return mResolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(mResolution, requestCode);
	}
}
