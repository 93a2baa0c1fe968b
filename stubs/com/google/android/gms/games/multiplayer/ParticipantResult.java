// Stand-in for a participant's result in a finished match.
package com.google.android.gms.games.multiplayer;

public class ParticipantResult
{
	private final String	_participantId;
	private final int		_result;
	private final int		_placing;

	public ParticipantResult( String participantId, int result, int placing )
	{
		_participantId = participantId;
		_result = result;
		_placing = placing;
	}

	public String getParticipantId()
	{
		return _participantId;
	}

	public int getResult()
	{
		return _result;
	}

	public int getPlacing()
	{
		return _placing;
	}
}
