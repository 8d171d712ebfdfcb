/*
 * Forwards the activity's create, start, stop and activity-result events to
 * GooglePlayServicesManager's static hooks, each after the superclass call, so the games sign-in
 * follows this activity's lifecycle.
 */
package jp.co.evvatec.GirlFriend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.co.evvatec.Social.GooglePlayServices.GooglePlayServicesManager;

public class MainActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		GooglePlayServicesManager.doOnCreate(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		GooglePlayServicesManager.doOnStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// After this, isSignedIn reads false until the next onStart connects again, as the tests
		// check.
		GooglePlayServicesManager.doOnStop(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		GooglePlayServicesManager.doOnActivityResult(requestCode, resultCode, data);
	}
}
