/*
 * Keeps one score in memory and mirrors it in private shared preferences, along with the last
 * played mode number, which goes to a separate preferences file named "mode". loadLocal fills the
 * field from storage, saveLocal writes both values, and isEmpty reports whether the held score is
 * usable, so a caller saves before testing isEmpty.
 */
package jp.co.evvatec.Social.GooglePlayServices;

import android.content.Context;
import android.content.SharedPreferences;

public class GoodiaDefaultOutbox { // ランキングデータクラス
	
	private static final String PREFERENCES_NAME = "GoodiaDefaultOutbox"; // preferenceの名前
	private static final String LEADERBOARD_WORLD_RANKING_NAME = "leaderboard_world_ranking"; // ranking名
	private static final String PLAYED_STAGE = "played_Stage";
	private static final long NODATA = -998; // 保存しないことを示す値
	private static final long RESET = -999; // 保存データが無いことを示す値
	/**
	 * Starts at -1, so isEmpty is true until loadLocal or saveLocal sets a non-negative score.
	 */
	private long leaderboard_world_ranking = -1;
	
	boolean isEmpty() { // 有効なスコアが無いかを判断するメソッド
		return (leaderboard_world_ranking < 0); // スコアが負の時はtrue。0以上の時はfalse。
	}
	
	public void saveLocal(Context ctx) // NODATAを渡すため何も保存しない
	{
		saveLocal(ctx, NODATA, 1);
	}
	
	/**
	 * NODATA skips both writes. Any score from RESET (-999) upward is stored: -999 is kept but
	 * still counts as empty. A score below -999 leaves the held score unchanged, yet mode is still
	 * recorded.
	 */
	public void saveLocal(Context ctx, long score, int mode) 
	{
		if (score != NODATA) // scoreがNODATA ( -998) の場合は保存しない
		{
			if (score >= RESET) // scoreがRESET ( -999) 未満の場合はスコアを保存しない
			{
				leaderboard_world_ranking = score; // leaderboard_world_rankingにscoreの値を代入
				SharedPreferences settings = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE); // preferenceの取得
				SharedPreferences.Editor editor = settings.edit();
				editor.putLong(LEADERBOARD_WORLD_RANKING_NAME, score); // preferenceにscoreの値を保存
				editor.commit();
			}
			// プレイしたステージを保存
			SharedPreferences setting = ctx.getApplicationContext().getSharedPreferences("mode", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = setting.edit();
			edit.putInt(PLAYED_STAGE, mode);
			edit.commit();
		}
	}
	
	public void loadLocal(Context ctx) // preferenceから保存済みスコアを読み込む。無い場合はRESET
	{
		leaderboard_world_ranking = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(LEADERBOARD_WORLD_RANKING_NAME, RESET);
	}
	
	/**
	 * Returns 1 when no mode has been stored yet.
	 */
	public int loadPlayedStage(Context ctx)
	{
		SharedPreferences settings = ctx.getApplicationContext().getSharedPreferences("mode", Context.MODE_PRIVATE);
		if (settings != null)
		{
			return settings.getInt(PLAYED_STAGE, 1);
		}
		return 1;
	}
	
	public long getLeaderboard_world_ranking() {
		return leaderboard_world_ranking;
	}
		
	public void setLeaderboard_world_ranking(long leaderboard_world_ranking) {
		this.leaderboard_world_ranking = leaderboard_world_ranking;
	}
	
}
