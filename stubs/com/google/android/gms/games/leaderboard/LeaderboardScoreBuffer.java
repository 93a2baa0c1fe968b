// Stand-in for a Play Games buffer of LeaderboardScore entries.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class LeaderboardScoreBuffer extends AbstractDataBuffer<LeaderboardScore>
{
	LeaderboardScoreBuffer( List<LeaderboardScore> entries )
	{
		super( entries );
	}
}
