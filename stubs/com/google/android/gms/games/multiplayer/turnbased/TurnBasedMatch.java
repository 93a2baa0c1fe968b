// Stand-in for a turn-based match: the server keeps one, and hands each player a copy seen from
// its side, which gives that player's turn status.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TurnBasedMatch implements Cloneable
{
	public static final int MATCH_STATUS_ACTIVE				= 1;
	public static final int MATCH_STATUS_COMPLETE			= 2;
	public static final int MATCH_STATUS_CANCELED			= 4;

	public static final int MATCH_TURN_STATUS_INVITED		= 0;
	public static final int MATCH_TURN_STATUS_MY_TURN		= 1;
	public static final int MATCH_TURN_STATUS_THEIR_TURN	= 2;
	public static final int MATCH_TURN_STATUS_COMPLETE		= 3;

	final String					matchId;
	final int						variant;
	final ArrayList<Participant>	participants	= new ArrayList<Participant>();
	final Set<String>				dismissedBy		= new HashSet<String>();
	int								status;
	int								version			= 0;
	byte[]							data			= null;
	String							pendingParticipantId;
	private String					_viewer;

	TurnBasedMatch( String matchId, int variant )
	{
		this.matchId = matchId;
		this.variant = variant;
	}

	public String getMatchId()
	{
		return matchId;
	}

	public int getStatus()
	{
		return status;
	}

	public int getVersion()
	{
		return version;
	}

	public int getVariant()
	{
		return variant;
	}

	public byte[] getData()
	{
		return data;
	}

	public String getPendingParticipantId()
	{
		return pendingParticipantId;
	}

	public ArrayList<Participant> getParticipants()
	{
		return participants;
	}

	public int getTurnStatus()
	{
		Participant me = participant( _viewer );
		if (me.status == Participant.STATUS_INVITED)
		{
			return MATCH_TURN_STATUS_INVITED;
		}
		// A match finished by one player waits for each other joined player to finish it too.
		if (status == MATCH_STATUS_COMPLETE && me.status == Participant.STATUS_JOINED)
		{
			return MATCH_TURN_STATUS_MY_TURN;
		}
		if (status > MATCH_STATUS_ACTIVE || me.status != Participant.STATUS_JOINED)
		{
			return MATCH_TURN_STATUS_COMPLETE;
		}
		return me.getParticipantId().equals( pendingParticipantId ) ? MATCH_TURN_STATUS_MY_TURN : MATCH_TURN_STATUS_THEIR_TURN;
	}

	Participant add( String player, int participantStatus )
	{
		Participant participant = new Participant( "p_" + (participants.size() + 1), player, participantStatus );
		participants.add( participant );
		return participant;
	}

	Participant participant( String player )
	{
		for (Participant participant : participants)
		{
			if (participant.getDisplayName().equals( player ))
			{
				return participant;
			}
		}
		return null;
	}

	Participant participantById( String participantId )
	{
		for (Participant participant : participants)
		{
			if (participant.getParticipantId().equals( participantId ))
			{
				return participant;
			}
		}
		return null;
	}

	boolean isTurnOf( String player )
	{
		return status <= MATCH_STATUS_ACTIVE && participant( player ).getParticipantId().equals( pendingParticipantId );
	}

	/** Whether the turn may pass to this participant: one invited or joined. */
	boolean canTakeTurn( String participantId )
	{
		Participant next = participantById( participantId );
		return next != null && (next.status == Participant.STATUS_INVITED || next.status == Participant.STATUS_JOINED);
	}

	/**
	 * The clone is shallow, so each copy shares the participants list, its Participant objects,
	 * dismissedBy and the data array with the server's match. Later server changes to these
	 * therefore show through copies handed out earlier, unlike the frozen match snapshots of Play
	 * services.
	 */
	TurnBasedMatch seenBy( String player )
	{
		try
		{
			TurnBasedMatch copy = (TurnBasedMatch) clone();
			copy._viewer = player;
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException( e );
		}
	}
}
