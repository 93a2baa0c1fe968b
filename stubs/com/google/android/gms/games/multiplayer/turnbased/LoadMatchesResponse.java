// Stand-in for the matches of one player, grouped by its turn status, and its invitations.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.games.multiplayer.InvitationBuffer;

public final class LoadMatchesResponse
{
	private final InvitationBuffer		_invitations;
	private final TurnBasedMatchBuffer	_myTurn;
	private final TurnBasedMatchBuffer	_theirTurn;
	private final TurnBasedMatchBuffer	_completed;

	LoadMatchesResponse( InvitationBuffer invitations, TurnBasedMatchBuffer myTurn, TurnBasedMatchBuffer theirTurn, TurnBasedMatchBuffer completed )
	{
		_invitations = invitations;
		_myTurn = myTurn;
		_theirTurn = theirTurn;
		_completed = completed;
	}

	public InvitationBuffer getInvitations()
	{
		return _invitations;
	}

	public TurnBasedMatchBuffer getMyTurnMatches()
	{
		return _myTurn;
	}

	public TurnBasedMatchBuffer getTheirTurnMatches()
	{
		return _theirTurn;
	}

	public TurnBasedMatchBuffer getCompletedMatches()
	{
		return _completed;
	}

	public void release()
	{
		_invitations.release();
		_myTurn.release();
		_theirTurn.release();
		_completed.release();
	}
}
