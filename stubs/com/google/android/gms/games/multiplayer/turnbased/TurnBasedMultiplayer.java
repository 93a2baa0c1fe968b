// Stand-in for the Play Games turn-based multiplayer API and its in-memory server: it checks each
// move against the match's state and turn, and hands every change to the other players' listeners.
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TurnBasedMultiplayer
{
	public interface InitiateMatchResult extends Result
	{
		TurnBasedMatch getMatch();
	}

	public interface LoadMatchesResult extends Result
	{
		LoadMatchesResponse getMatches();
	}

	public interface LoadMatchResult extends Result
	{
		TurnBasedMatch getMatch();
	}

	public interface UpdateMatchResult extends Result
	{
		TurnBasedMatch getMatch();
	}

	public interface LeaveMatchResult extends Result
	{
		TurnBasedMatch getMatch();
	}

	public interface CancelMatchResult extends Result
	{
		String getMatchId();
	}

	private static final int MAX_MATCH_DATA_SIZE = 128 * 1024;

	private final Map<String, TurnBasedMatch> _matches = new LinkedHashMap<String, TurnBasedMatch>();

	/**
	 * The limit is a fixed constant in this stub, while Play Games reads it from its service.
	 */
	public int getMaxMatchDataSize( GoogleApiClient client )
	{
		return MAX_MATCH_DATA_SIZE;
	}

	/**
	 * This stub builds a plain intent that carries the bounds as extras, while Play Games returns
	 * the intent for its own opponent picker.
	 */
	public Intent getSelectOpponentsIntent( GoogleApiClient client, int minPlayers, int maxPlayers, boolean allowAutomatch )
	{
		return new Intent( "com.google.android.gms.games.SELECT_OPPONENTS" )
				.putExtra( "min_players", minPlayers )
				.putExtra( "max_players", maxPlayers )
				.putExtra( "allow_automatch", allowAutomatch );
	}

	public void registerMatchUpdateListener( GoogleApiClient client, OnTurnBasedMatchUpdateReceivedListener listener )
	{
		client.listeners.add( listener );
	}

	public PendingResult<InitiateMatchResult> createMatch( GoogleApiClient client, TurnBasedMatchConfig config )
	{
		// No player is auto-matched here: a match holds its creator and the players invited.
		return changed( client, create( client.account, config.invitedPlayers, config.variant ) );
	}

	public PendingResult<LoadMatchesResult> loadMatchesByStatus( GoogleApiClient client, int[] matchTurnStatuses )
	{
		// One list for each turn status, as this player sees the matches it takes part in.
		List<List<TurnBasedMatch>> seen = new ArrayList<List<TurnBasedMatch>>();
		for (int turnStatus = 0; turnStatus <= TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE; turnStatus++)
		{
			seen.add( new ArrayList<TurnBasedMatch>() );
		}
		for (TurnBasedMatch match : _matches.values())
		{
			Participant me = match.participant( client.account );
			if (me != null && me.status != Participant.STATUS_DECLINED && !match.dismissedBy.contains( client.account ))
			{
				TurnBasedMatch mine = match.seenBy( client.account );
				for (int turnStatus : matchTurnStatuses)
				{
					if (mine.getTurnStatus() == turnStatus)
					{
						seen.get( turnStatus ).add( mine );
						break;
					}
				}
			}
		}
		List<Invitation> invitations = new ArrayList<Invitation>();
		for (TurnBasedMatch match : seen.get( TurnBasedMatch.MATCH_TURN_STATUS_INVITED ))
		{
			invitations.add( new Invitation( match.matchId, match.participants.get( 0 ), match.variant ) );
		}
		return Games.answer( Games.ok(), null, new LoadMatchesResponse( new InvitationBuffer( invitations ),
				new TurnBasedMatchBuffer( seen.get( TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN ) ),
				new TurnBasedMatchBuffer( seen.get( TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN ) ),
				new TurnBasedMatchBuffer( seen.get( TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE ) ) ) );
	}

	public PendingResult<LoadMatchResult> loadMatch( GoogleApiClient client, String matchId )
	{
		TurnBasedMatch match = find( client, matchId );
		return match == null ? unknown( matchId ) : Games.answer( Games.ok(), match.seenBy( client.account ), null );
	}

	public PendingResult<UpdateMatchResult> takeTurn( GoogleApiClient client, String matchId, byte[] matchData, String pendingParticipantId )
	{
		TurnBasedMatch match = find( client, matchId );
		if (match == null)
		{
			return unknown( matchId );
		}
		if (!match.isTurnOf( client.account ))
		{
			return refuse( "it is not your turn in match " + matchId, matchId );
		}
		if (matchData != null && matchData.length > MAX_MATCH_DATA_SIZE)
		{
			return refuse( "match data over " + MAX_MATCH_DATA_SIZE + " bytes", matchId );
		}
		if (!match.canTakeTurn( pendingParticipantId ))
		{
			return refuse( "participant " + pendingParticipantId + " cannot take the next turn", matchId );
		}
		match.data = matchData;
		match.pendingParticipantId = pendingParticipantId;
		return changed( client, match );
	}

	public PendingResult<UpdateMatchResult> finishMatch( GoogleApiClient client, String matchId )
	{
		return finishMatch( client, matchId, null, Collections.<ParticipantResult>emptyList() );
	}

	public PendingResult<UpdateMatchResult> finishMatch( GoogleApiClient client, String matchId, byte[] matchData, List<ParticipantResult> results )
	{
		TurnBasedMatch match = find( client, matchId );
		if (match == null)
		{
			return unknown( matchId );
		}
		Participant me = match.participant( client.account );
		// A player finishes on its turn, or confirms a match that another player finished.
		if (!match.isTurnOf( client.account ) && !(match.status == TurnBasedMatch.MATCH_STATUS_COMPLETE && me.status == Participant.STATUS_JOINED))
		{
			return refuse( "match " + matchId + " cannot be finished by you now", matchId );
		}
		for (ParticipantResult result : results)
		{
			if (match.participantById( result.getParticipantId() ) == null)
			{
				return refuse( "no participant " + result.getParticipantId() + " in match " + matchId, matchId );
			}
		}
		for (ParticipantResult result : results)
		{
			match.participantById( result.getParticipantId() ).result = result;
		}
		if (matchData != null)
		{
			match.data = matchData;
		}
		match.status = TurnBasedMatch.MATCH_STATUS_COMPLETE;
		match.pendingParticipantId = null;
		me.status = Participant.STATUS_FINISHED;
		return changed( client, match );
	}

	public PendingResult<LeaveMatchResult> leaveMatch( GoogleApiClient client, String matchId )
	{
		TurnBasedMatch match = find( client, matchId );
		if (match == null)
		{
			return unknown( matchId );
		}
		Participant me = match.participant( client.account );
		if (match.status > TurnBasedMatch.MATCH_STATUS_ACTIVE || me.status != Participant.STATUS_JOINED || match.isTurnOf( client.account ))
		{
			return refuse( "match " + matchId + " can be left only while another player has the turn", matchId );
		}
		me.status = Participant.STATUS_LEFT;
		return changed( client, match );
	}

	public PendingResult<LeaveMatchResult> leaveMatchDuringTurn( GoogleApiClient client, String matchId, String pendingParticipantId )
	{
		TurnBasedMatch match = find( client, matchId );
		if (match == null)
		{
			return unknown( matchId );
		}
		Participant me = match.participant( client.account );
		if (!match.isTurnOf( client.account ) || !match.canTakeTurn( pendingParticipantId ) || me.getParticipantId().equals( pendingParticipantId ))
		{
			return refuse( "match " + matchId + " can be left during your turn only, for another participant", matchId );
		}
		me.status = Participant.STATUS_LEFT;
		match.pendingParticipantId = pendingParticipantId;
		return changed( client, match );
	}

	public PendingResult<CancelMatchResult> cancelMatch( GoogleApiClient client, String matchId )
	{
		TurnBasedMatch match = find( client, matchId );
		if (match == null)
		{
			return unknown( matchId );
		}
		if (match.status > TurnBasedMatch.MATCH_STATUS_ACTIVE || match.participant( client.account ).status != Participant.STATUS_JOINED)
		{
			return refuse( "match " + matchId + " cannot be cancelled by you now", matchId );
		}
		match.status = TurnBasedMatch.MATCH_STATUS_CANCELED;
		changed( client, match );
		return Games.answer( Games.ok(), matchId, null );
	}

	public void dismissMatch( GoogleApiClient client, String matchId )
	{
		TurnBasedMatch match = find( client, matchId );
		if (match != null)
		{
			match.dismissedBy.add( client.account );
		}
	}

	public PendingResult<InitiateMatchResult> rematch( GoogleApiClient client, String matchId )
	{
		TurnBasedMatch match = find( client, matchId );
		if (match == null)
		{
			return unknown( matchId );
		}
		if (match.status != TurnBasedMatch.MATCH_STATUS_COMPLETE)
		{
			return refuse( "match " + matchId + " is not finished", matchId );
		}
		List<String> others = new ArrayList<String>();
		for (Participant participant : match.participants)
		{
			if (!participant.getDisplayName().equals( client.account ) && participant.status != Participant.STATUS_DECLINED)
			{
				others.add( participant.getDisplayName() );
			}
		}
		return changed( client, create( client.account, others, match.variant ) );
	}

	public PendingResult<InitiateMatchResult> acceptInvitation( GoogleApiClient client, String invitationId )
	{
		TurnBasedMatch match = find( client, invitationId );
		if (match == null)
		{
			return unknown( invitationId );
		}
		Participant me = match.participant( client.account );
		if (me.status != Participant.STATUS_INVITED || match.status > TurnBasedMatch.MATCH_STATUS_ACTIVE)
		{
			return refuse( "no open invitation " + invitationId, invitationId );
		}
		me.status = Participant.STATUS_JOINED;
		return changed( client, match );
	}

	public void declineInvitation( GoogleApiClient client, String invitationId )
	{
		TurnBasedMatch match = find( client, invitationId );
		if (match != null && match.participant( client.account ).status == Participant.STATUS_INVITED)
		{
			match.participant( client.account ).status = Participant.STATUS_DECLINED;
			changed( client, match );
		}
	}

	public void dismissInvitation( GoogleApiClient client, String invitationId )
	{
		// An invitation's id is its match's, and dismissing either hides it from this player.
		dismissMatch( client, invitationId );
	}

	/** The creator joins and takes the first turn; the invited players are asked. */
	private TurnBasedMatch create( String creator, List<String> invitedPlayers, int variant )
	{
		TurnBasedMatch match = new TurnBasedMatch( "match_" + (_matches.size() + 1), variant );
		match.pendingParticipantId = match.add( creator, Participant.STATUS_JOINED ).getParticipantId();
		for (String player : invitedPlayers)
		{
			match.add( player, Participant.STATUS_INVITED );
		}
		match.status = TurnBasedMatch.MATCH_STATUS_ACTIVE;
		_matches.put( match.matchId, match );
		return match;
	}

	/** The match, when this player takes part in it. */
	private TurnBasedMatch find( GoogleApiClient client, String matchId )
	{
		TurnBasedMatch match = _matches.get( matchId );
		return match != null && match.participant( client.account ) != null ? match : null;
	}

	/** Raises the version, tells every other player in the match, and answers the one who changed it. */
	private <R extends Result> PendingResult<R> changed( GoogleApiClient client, TurnBasedMatch match )
	{
		match.version++;
		for (Participant participant : match.participants)
		{
			String player = participant.getDisplayName();
			if (!player.equals( client.account ) && (participant.status == Participant.STATUS_JOINED || participant.status == Participant.STATUS_FINISHED))
			{
				for (OnTurnBasedMatchUpdateReceivedListener listener : Games.listeners( OnTurnBasedMatchUpdateReceivedListener.class, player ))
				{
					if (match.status == TurnBasedMatch.MATCH_STATUS_CANCELED)
					{
						listener.onTurnBasedMatchRemoved( match.matchId );
					}
					else
					{
						listener.onTurnBasedMatchReceived( match.seenBy( player ) );
					}
				}
			}
		}
		return Games.answer( Games.ok(), match.seenBy( client.account ), null );
	}

	private static <R extends Result> PendingResult<R> unknown( String matchId )
	{
		return Games.answer( Games.notFound( "match " + matchId ), matchId, null );
	}

	private static <R extends Result> PendingResult<R> refuse( String message, String matchId )
	{
		return Games.answer( Games.invalid( message ), matchId, null );
	}
}
