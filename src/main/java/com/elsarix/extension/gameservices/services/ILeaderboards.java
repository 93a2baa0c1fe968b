/*
 * Leaderboard calls; results arrive as events, not as return values, since every load and submit
 * returns void.
 */
package com.elsarix.extension.gameservices.services;

public interface ILeaderboards
{
	boolean isSupported();

	void loadLeaderboards( Boolean forceReload );

	void loadTopScores( String leaderboardId, int maxResults, String span, String collection, Boolean forceReload );

	void loadScores( String leaderboardId, int startIndex, int maxResults, String span, String collection, Boolean forceReload );

	void loadPlayerCenteredScores( String leaderboardId, int maxResults, String span, String collection, Boolean forceReload );

	void loadPlayerScore( String leaderboardId, String span, String collection );

	/**
	 * Takes a long; the context gets it from an ActionScript Number.
	 */
	void submitScore( String leaderboardId, long score, String tag );

	void displayLeaderboardUI( String leaderboardId );
}
