// Stand-in for a match participant; the in-memory server updates its status and result.
package com.google.android.gms.games.multiplayer;

public class Participant
{
	public static final int STATUS_INVITED	= 1;
	public static final int STATUS_JOINED	= 2;
	public static final int STATUS_DECLINED	= 3;
	public static final int STATUS_LEFT		= 4;
	public static final int STATUS_FINISHED	= 5;

	private final String		_participantId;
	private final String		_displayName;
	/**
	 * Public and writable in this stub, unlike Play Games, whose Participant gives its status only
	 * through getStatus.
	 */
	public int					status;
	public ParticipantResult	result	= null;

	public Participant( String participantId, String displayName, int status )
	{
		_participantId = participantId;
		_displayName = displayName;
		this.status = status;
	}

	public String getParticipantId()
	{
		return _participantId;
	}

	public String getDisplayName()
	{
		return _displayName;
	}

	public int getStatus()
	{
		return status;
	}

	public ParticipantResult getResult()
	{
		return result;
	}
}
