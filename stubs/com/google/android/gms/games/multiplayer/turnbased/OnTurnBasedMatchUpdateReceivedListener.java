// Stand-in for the Play Games match listener: what other players do to a match.
package com.google.android.gms.games.multiplayer.turnbased;

public interface OnTurnBasedMatchUpdateReceivedListener
{
	void onTurnBasedMatchReceived( TurnBasedMatch match );

	void onTurnBasedMatchRemoved( String matchId );
}
