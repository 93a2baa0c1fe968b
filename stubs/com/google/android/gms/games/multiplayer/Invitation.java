// Stand-in for an invitation to a turn-based match: its id is the match's.
package com.google.android.gms.games.multiplayer;

public class Invitation
{
	private final String		_invitationId;
	private final Participant	_inviter;
	private final int			_variant;

	public Invitation( String invitationId, Participant inviter, int variant )
	{
		_invitationId = invitationId;
		_inviter = inviter;
		_variant = variant;
	}

	public String getInvitationId()
	{
		return _invitationId;
	}

	public Participant getInviter()
	{
		return _inviter;
	}

	public int getVariant()
	{
		return _variant;
	}
}
