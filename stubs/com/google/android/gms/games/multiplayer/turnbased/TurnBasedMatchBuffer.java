// Stand-in for a Play Games buffer of turn-based matches.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class TurnBasedMatchBuffer extends AbstractDataBuffer<TurnBasedMatch>
{
	TurnBasedMatchBuffer( List<TurnBasedMatch> entries )
	{
		super( entries );
	}
}
