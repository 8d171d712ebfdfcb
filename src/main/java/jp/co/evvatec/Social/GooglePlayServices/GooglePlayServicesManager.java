/*
 * Wraps a single shared GameHelper and score store in static methods that an activity drives
 * through its lifecycle. doOnCreate must run first, since every other method uses mHelper or
 * mOutbox without a null check; it builds the helper once, reloads the stored score and starts
 * sign-in when not already signed in. Score submission always records the score and mode locally,
 * then sends the score to one of three stage leaderboards only when signed in. The achievements
 * and leaderboard screens are launched with one shared request code, and their results go back to
 * the helper through doOnActivityResult.
 */
package jp.co.evvatec.Social.GooglePlayServices;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import jp.co.evvatec.GirlFriend.R;

public class GooglePlayServicesManager // GooglePlayServicesManagerクラスの宣言.
{
	private static final String TAG = "GooglePlayServicesManager"; // Logcatの[TAG]に表示する文字列.

	private static GameHelper mHelper; // Googleアカウントのログインに使用される.
	private static final int mRequestedClients = 1; // GoogleAPIを使用するためのGoogleClientコード. 定数(インスタンス変更不可)をint型で定義.
	/**
	 * The same code is used for both the achievements and leaderboard screens, so results from
	 * either cannot be told apart by it.
	 */
	private static int requestCode = 9001; // onActivityResult実行時に使用されるリクエストコード. int型のリクエストコードの定義.

	private static GoodiaDefaultOutbox mOutbox; // 各スコアを格納するためのGoodiaDefaultOutboxクラスを呼び出し.

	private static boolean mDebugLog = true;
	
	public static void doOnCreate(Activity activity) // 各処理を準備するメソッド.
	{
		// The helper survives repeated calls, such as a recreated activity, but setup runs again
		// each time with a fresh listener, while the score store is replaced and reloaded.
		if (mHelper == null) {
			mHelper = new GameHelper(activity, mRequestedClients); // GameHelperが未作成の場合にnewする
			mHelper.enableDebugLog(mDebugLog);
		}
		mHelper.setup(getGameHelperListener()); // リスナーを渡してGameHelperをセットアップ.

		mOutbox = new GoodiaDefaultOutbox(); // mOutboxクラスをnew
		mOutbox.loadLocal(activity); // ローカルに保存済みのスコアを読み込む

		if(mHelper.isSignedIn()) { // GoogleAPIへのログイン状態を調べる. ログイン状態になっていればtrue.
			Log.e(TAG, "Already signed in YO!!"); // すでにサインインされています YO!!
		} else {
			Log.e(TAG, "Trying to show the login window..."); // ログインウィンドウを表示しようとしています...
			mHelper.beginUserInitiatedSignIn();
		}
	}
	
	public static void doOnStart(Activity activity)
	{
		mHelper.onStart(activity);
	}
	
	public static void doOnStop(Activity activity)
	{
		mHelper.onStop();
		// This overload passes NODATA, so it writes nothing to preferences.
		mOutbox.saveLocal(activity);
	}
	
	public static void doOnActivityResult(int request, int response, Intent data)
	{
		mHelper.onActivityResult(request, response, data);
	}
	
	private static GoogleApiClient getApiClient() // GoogleAPIのクライアントを取得する
	{
		return mHelper.getApiClient();
	}
	
	public static boolean isSignedIn()
	{
		return mHelper.isSignedIn();
	}
	
	public static void beginUserInitiatedSignIn()
	{
		mHelper.beginUserInitiatedSignIn();
	}
	
	public static void signOut()
	{
		mHelper.signOut();
	}
	
	public static void showAlert(String message)
	{
		mHelper.makeSimpleDialog(message).show();
	}

	public static void showAlert(String title, String message)
	{
		mHelper.makeSimpleDialog(title, message).show();
	}
	
	public static String getInvitationId()
	{
		return mHelper.getInvitationId();
	}
	
	public static void reconnectClient()
	{
		mHelper.reconnectClient();
	}
	
	public static boolean hasSignInError()
	{
		return mHelper.hasSignInError();
	}

	public static GameHelper.SignInFailureReason getSignInError()
	{
		return mHelper.getSignInError();
	}
	
	private static GameHelper.GameHelperListener getGameHelperListener()
	{
		return new GameHelper.GameHelperListener(){ // GameHelperListenerを実装した無名クラスを返す.
			
			@Override
			public void onSignInSucceeded() { // ログインに成功した場合に、このメソッドが実行される.
				Log.v(TAG, "The sign in fuction worked!"); // サインインの機能が動作しました。
			}
			
			@Override
			public void onSignInFailed() { // ログインに失敗した場合に、このメソッドが実行される.
				Log.i(TAG, "Something didn't work, go to cry in 3, 2, 1,..."); // 何か動作しませんでした。3, 2, 1でクライと言っている…
			}
		};
	}
	
	/** GooglePlayServices */

	public static void showAchievements(Activity activity) // アチーブメントの表示
	{
		if (isSignedIn()) // GoogleAPIへのサインインが正常に済んでいるか調べる.
		{ // サインイン情報を判定
			activity.startActivityForResult(
					Games.Achievements.getAchievementsIntent(getApiClient()), 
					requestCode);
		}
		else
		{
			showAlert(activity.getString(R.string.achievements_not_available));
		}
	}
	
	public static void showWorldLeaderboard(Activity activity) // 全リーダーボードの表示
	{
		if (isSignedIn()) // GoogleAPIへのサインインが正常に済んでいるか調べる.
		{ // サインイン情報を判定
			// The played mode is read only for logging. A failure while building or starting the
			// intent is treated as a sign-in problem and starts sign-in again.
			try {
				Log.v(TAG, "loadPlayedStage: " + mOutbox.loadPlayedStage(activity));
				activity.startActivityForResult(
						Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 
						requestCode);
			} catch (Exception e) { // サインインエラーが発生した場合.
				Log.w(TAG, "Really not signed in"); // ログイン状態になっていない旨をログに出力.
				e.printStackTrace();
				beginUserInitiatedSignIn();
			}
		}
		else
		{
			beginUserInitiatedSignIn();
		}
	}
	
	/**
	 * For example, score 1200 with mode 2 is stored and sent to the stage-2 leaderboard. A
	 * negative score such as -5 is stored but not sent, because isEmpty is then true.
	 */
	public static void pushAcomplishements(Activity activity, long score, int mode) // ランキングデータのプッシュ
	{
		if (!isSignedIn()) // GoogleAPIへのサインインが完了していない場合.
		{ // サインイン情報を判定
			Log.v(TAG, "Not signed in "); // ログイン状態になっていない旨をログに出力.
			// When not signed in, the score is only kept locally.
			mOutbox.saveLocal(activity, score, mode);
		}
		else // サインイン完了状態になっている場合.
		{ // サインイン情報を判定
			try {
				mOutbox.saveLocal(activity, score, mode); // そのスコアのローカルへの保存を行う.
				if (!mOutbox.isEmpty()) { // 保存されたスコアが負でない場合は.
				// Modes other than 1, 2 and 3 match no case, so the score is stored but not
				// submitted.
				switch(mode) {
				case 1:
					Games.Leaderboards.submitScore(
							getApiClient(), activity.getString(R.string.leaderboard_stage1_ranking), score); // スコア(score)をGoogleAPIクライアントから送信する
					Log.v(TAG, "mode: " + mode + "submit score");
					break;
				case 2:
					Games.Leaderboards.submitScore(
							getApiClient(), activity.getString(R.string.leaderboard_stage2_ranking), score); // スコア(score)をGoogleAPIクライアントから送信する
					Log.v(TAG, "mode: " + mode + " submit score");
					break;
				case 3:
					Games.Leaderboards.submitScore(
							getApiClient(), activity.getString(R.string.leaderboard_stage3_ranking), score); // スコア(score)をGoogleAPIクライアントから送信する
					Log.v(TAG, "mode: " + mode + "submit score");
					break;
				}
			}
			} catch (Exception e) { // 保存または送信に失敗した場合の例外処理
				Log.w(TAG, "Probably not really signed in");
				e.printStackTrace();
			}
		}
	}
}
