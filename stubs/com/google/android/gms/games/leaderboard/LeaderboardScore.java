// Stand-in for a score a player submitted, with its rank in an answer.
package com.google.android.gms.games.leaderboard;

import java.util.Locale;

public class LeaderboardScore
{
	final String	leaderboardId;
	final String	player;
	final long		score;
	final String	tag;
	final long		time;
	private long	_rank	= 0;

	LeaderboardScore( String leaderboardId, String player, long score, String tag, long time )
	{
		this.leaderboardId = leaderboardId;
		this.player = player;
		this.score = score;
		this.tag = tag;
		this.time = time;
	}

	LeaderboardScore( LeaderboardScore submitted, long rank )
	{
		this( submitted.leaderboardId, submitted.player, submitted.score, submitted.tag, submitted.time );
		_rank = rank;
	}

	public long getRank()
	{
		return _rank;
	}

	public long getRawScore()
	{
		return score;
	}

	/**
	 * Always uses US digit grouping, so a score of 1234567 reads 1,234,567; Play services formats
	 * by the leaderboard's configured score format.
	 */
	public String getDisplayScore()
	{
		return String.format( Locale.US, "%,d", score );
	}

	public String getScoreTag()
	{
		return tag;
	}

	public String getScoreHolderDisplayName()
	{
		return player;
	}
}
