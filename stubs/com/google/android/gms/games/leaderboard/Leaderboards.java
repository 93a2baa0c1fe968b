// Stand-in for the Play Games leaderboards API and its in-memory server: it keeps the submitted
// scores and ranks every player's best.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards
{
	public interface LeaderboardMetadataResult extends Result
	{
		LeaderboardBuffer getLeaderboards();
	}

	public interface LoadScoresResult extends Result
	{
		Leaderboard getLeaderboard();
		LeaderboardScoreBuffer getScores();
	}

	public interface LoadPlayerScoreResult extends Result
	{
		LeaderboardScore getScore();
	}

	public interface SubmitScoreResult extends Result
	{
	}

	private static final long DAY = 24 * 60 * 60 * 1000L;

	private final Map<String, Leaderboard>	_boards		= new LinkedHashMap<String, Leaderboard>();
	private final List<LeaderboardScore>	_submitted	= new ArrayList<LeaderboardScore>();

	/** The host's side defines a board, as the Play Console does. */
	public void defineLeaderboard( String id, String displayName, int scoreOrder )
	{
		_boards.put( id, new Leaderboard( id, displayName, scoreOrder ) );
	}

	public PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata( GoogleApiClient client, boolean forceReload )
	{
		return Games.answer( Games.ok(), null, new LeaderboardBuffer( new ArrayList<Leaderboard>( _boards.values() ) ) );
	}

	public PendingResult<SubmitScoreResult> submitScoreImmediate( GoogleApiClient client, String leaderboardId, long score, String scoreTag )
	{
		if (!_boards.containsKey( leaderboardId ))
		{
			return Games.answer( Games.notFound( "leaderboard " + leaderboardId ), null, null );
		}
		_submitted.add( new LeaderboardScore( leaderboardId, client.account, score, scoreTag, System.currentTimeMillis() ) );
		return Games.answer( Games.ok(), null, null );
	}

	/**
	 * forceReload is ignored by every load here; answers always come from the scores kept in
	 * memory.
	 */
	public PendingResult<LoadScoresResult> loadTopScores( GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload )
	{
		return window( client, leaderboardId, span, leaderboardCollection, maxResults, false );
	}

	public PendingResult<LoadScoresResult> loadPlayerCenteredScores( GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload )
	{
		return window( client, leaderboardId, span, leaderboardCollection, maxResults, true );
	}

	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore( GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection )
	{
		Leaderboard board = _boards.get( leaderboardId );
		if (board == null)
		{
			return Games.answer( Games.notFound( "leaderboard " + leaderboardId ), null, null );
		}
		for (LeaderboardScore score : ranked( board, span, leaderboardCollection, client.account ))
		{
			if (score.player.equals( client.account ))
			{
				return Games.answer( Games.ok(), score, null );
			}
		}
		// A player with no score yet gets an OK status with no score.
		return Games.answer( Games.ok(), null, null );
	}

	public Intent getAllLeaderboardsIntent( GoogleApiClient client )
	{
		return new Intent( "com.google.android.gms.games.SHOW_LEADERBOARDS" );
	}

	public Intent getLeaderboardIntent( GoogleApiClient client, String leaderboardId )
	{
		return getAllLeaderboardsIntent( client ).putExtra( "leaderboardId", leaderboardId );
	}

	/**
	 * maxResults is not range-checked here, while Play services accepts only 1 to 25; a maxResults
	 * of zero gives an empty page.
	 */
	private PendingResult<LoadScoresResult> window( GoogleApiClient client, String leaderboardId, int span, int collection, int maxResults, boolean aroundPlayer )
	{
		Leaderboard board = _boards.get( leaderboardId );
		if (board == null)
		{
			return Games.answer( Games.notFound( "leaderboard " + leaderboardId ), null, null );
		}
		List<LeaderboardScore> scores = ranked( board, span, collection, client.account );
		int start = 0;
		for (int i = 0; aroundPlayer && i < scores.size(); i++)
		{
			// The window is centred on the player as far as the board allows; a player with no
			// score sees the top.
			if (scores.get( i ).player.equals( client.account ))
			{
				start = Math.max( 0, Math.min( i - maxResults / 2, scores.size() - maxResults ) );
			}
		}
		return Games.answer( Games.ok(), board, new LeaderboardScoreBuffer( scores.subList( start, Math.min( scores.size(), start + maxResults ) ) ) );
	}

	/**
	 * Each player's best score of the span, best first; equal scores share a rank. No circles are
	 * defined here, so the social collection holds the player alone.
	 */
	private List<LeaderboardScore> ranked( Leaderboard board, int span, int collection, String player )
	{
		long		now		= System.currentTimeMillis();
		// Daily and weekly spans here are rolling windows of the last 24 hours or 7 days; Play
		// Games resets them at fixed times instead.
		long		since	= span == LeaderboardVariant.TIME_SPAN_DAILY ? now - DAY : span == LeaderboardVariant.TIME_SPAN_WEEKLY ? now - 7 * DAY : 0;
		final int	order	= board.getScoreOrder() == Leaderboard.SCORE_ORDER_LARGER_IS_BETTER ? -1 : 1;

		Map<String, LeaderboardScore> best = new LinkedHashMap<String, LeaderboardScore>();
		for (LeaderboardScore score : _submitted)
		{
			LeaderboardScore kept = best.get( score.player );
			if (score.leaderboardId.equals( board.getLeaderboardId() ) && score.time >= since
					&& (collection == LeaderboardVariant.COLLECTION_PUBLIC || score.player.equals( player ))
					&& (kept == null || order * Long.compare( score.score, kept.score ) < 0))
			{
				best.put( score.player, score );
			}
		}
		List<LeaderboardScore> sorted = new ArrayList<LeaderboardScore>( best.values() );
		Collections.sort( sorted, new Comparator<LeaderboardScore>()
		{
			@Override
			public int compare( LeaderboardScore a, LeaderboardScore b )
			{
				return order * Long.compare( a.score, b.score );
			}
		} );
		List<LeaderboardScore> ranked = new ArrayList<LeaderboardScore>();
		for (int i = 0; i < sorted.size(); i++)
		{
			boolean tied = i > 0 && sorted.get( i ).score == sorted.get( i - 1 ).score;
			ranked.add( new LeaderboardScore( sorted.get( i ), tied ? ranked.get( i - 1 ).getRank() : i + 1 ) );
		}
		return ranked;
	}
}
