/*
 * Copies the fields the extension needs out of Play Games leaderboards, scores, quests, events,
 * matches and invitations into new objects of its own. It also maps the span and collection
 * strings from the extension's callers onto leaderboard variant constants. A status result becomes
 * either a JSON error payload or a one-line description.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import com.elsarix.extension.gameservices.objects.Invitation;
import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.objects.Participant;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.elsarix.extension.gameservices.objects.PlayerEvent;
import com.elsarix.extension.gameservices.objects.Quest;
import com.elsarix.extension.gameservices.objects.TurnBasedMatch;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.quest.Milestone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns Play Games objects into the extension's plain objects, and the extension's strings into
 * Play Games constants.
 */
public class GooglePlayGameServiceUtils
{
	public static Leaderboard fromLeaderboard( com.google.android.gms.games.leaderboard.Leaderboard board )
	{
		Leaderboard leaderboard = new Leaderboard();
		leaderboard.id = board.getLeaderboardId();
		leaderboard.displayName = board.getDisplayName();
		// Only smaller-is-better maps to "smallerIsBetter"; every other order value becomes
		// "largerIsBetter".
		leaderboard.scoreOrder = board.getScoreOrder() == com.google.android.gms.games.leaderboard.Leaderboard.SCORE_ORDER_SMALLER_IS_BETTER ? "smallerIsBetter" : "largerIsBetter";
		return leaderboard;
	}


	public static LeaderboardScore fromLeaderboardScore( com.google.android.gms.games.leaderboard.LeaderboardScore gpgScore )
	{
		LeaderboardScore score = new LeaderboardScore();
		score.rank = gpgScore.getRank();
		score.rawScore = gpgScore.getRawScore();
		score.displayScore = gpgScore.getDisplayScore();
		score.tag = gpgScore.getScoreTag();
		// The player is stored by display name only, so two holders with the same name can't be
		// told apart here.
		score.player = gpgScore.getScoreHolderDisplayName();
		return score;
	}


	public static Quest fromQuest( com.google.android.gms.games.quest.Quest gpgQuest )
	{
		// Only the current milestone is read, and its id, state, event id and progress counts are
		// copied flat onto the quest, so progress on other milestones is not carried.
		Milestone milestone = gpgQuest.getCurrentMilestone();
		Quest quest = new Quest();
		quest.id = gpgQuest.getQuestId();
		quest.name = gpgQuest.getName();
		quest.state = gpgQuest.getState();
		quest.milestoneId = milestone.getMilestoneId();
		quest.milestoneState = milestone.getState();
		quest.eventId = milestone.getEventId();
		quest.currentProgress = milestone.getCurrentProgress();
		quest.targetProgress = milestone.getTargetProgress();
		return quest;
	}


	public static PlayerEvent fromEvent( Event gpgEvent )
	{
		PlayerEvent event = new PlayerEvent();
		event.id = gpgEvent.getEventId();
		event.name = gpgEvent.getName();
		event.value = gpgEvent.getValue();
		return event;
	}


	public static TurnBasedMatch fromMatch( com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch gpgMatch )
	{
		TurnBasedMatch match = new TurnBasedMatch();
		match.matchId = gpgMatch.getMatchId();
		match.status = gpgMatch.getStatus();
		match.turnStatus = gpgMatch.getTurnStatus();
		match.version = gpgMatch.getVersion();
		match.variant = gpgMatch.getVariant();
		match.data = gpgMatch.getData();
		match.pendingParticipantId = gpgMatch.getPendingParticipantId();
		// Every participant goes into participants, but only those with a result also get an entry
		// in results. That entry points at the same Participant object, so results is never longer
		// than participants.
		for (com.google.android.gms.games.multiplayer.Participant gpgParticipant : gpgMatch.getParticipants())
		{
			Participant participant = fromParticipant( gpgParticipant );
			match.participants.add( participant );
			if (gpgParticipant.getResult() != null)
			{
				ParticipantResult result = new ParticipantResult();
				result.participant = participant;
				result.result = gpgParticipant.getResult().getResult();
				result.placing = gpgParticipant.getResult().getPlacing();
				match.results.add( result );
			}
		}
		return match;
	}


	public static Invitation fromInvitation( com.google.android.gms.games.multiplayer.Invitation gpgInvitation )
	{
		Invitation invitation = new Invitation();
		invitation.invitationId = gpgInvitation.getInvitationId();
		// The inviter is converted by the same helper as match participants, so it carries the
		// same three fields.
		invitation.inviter = fromParticipant( gpgInvitation.getInviter() );
		invitation.variant = gpgInvitation.getVariant();
		return invitation;
	}


	private static Participant fromParticipant( com.google.android.gms.games.multiplayer.Participant gpgParticipant )
	{
		Participant participant = new Participant();
		participant.participantId = gpgParticipant.getParticipantId();
		participant.displayName = gpgParticipant.getDisplayName();
		participant.status = gpgParticipant.getStatus();
		return participant;
	}


	/**
	 * "daily" and "weekly" name those spans; any other span is all time.
	 */
	public static int convertLeaderboardSpan( String span )
	{
		// The literal is the receiver of equals, so a null span falls through to all time instead
		// of throwing; "Daily" also gives all time, since the match is case-sensitive.
		if ("daily".equals( span ))
		{
			return LeaderboardVariant.TIME_SPAN_DAILY;
		}
		return "weekly".equals( span ) ? LeaderboardVariant.TIME_SPAN_WEEKLY : LeaderboardVariant.TIME_SPAN_ALL_TIME;
	}


	/**
	 * "social" names the player's circles; any other collection is public.
	 */
	public static int convertLeaderboardCollection( String collection )
	{
		// As with spans, null or any other casing, such as "Social", gives the public collection.
		return "social".equals( collection ) ? LeaderboardVariant.COLLECTION_SOCIAL : LeaderboardVariant.COLLECTION_PUBLIC;
	}


	/**
	 * The payload of an error event: the status code and its message.
	 */
	public static String formatError( Status status )
	{
		try
		{
			// A status with code 7 and message "m" gives {"code":7,"message":"m"}; a null message
			// leaves the message key out, since org.json drops a key put with a null value.
			return new JSONObject().put( "code", status.getStatusCode() ).put( "message", status.getStatusMessage() ).toString();
		}
		catch (JSONException e)
		{
			// JSONException is checked, so it has to be caught here; the payload is then an empty
			// string rather than JSON.
			return "";
		}
	}


	public static String describeStatusResult( Status status )
	{
		// A status with message "m" and code 7 gives "m (status 7)", and a null message prints as
		// "null".
		return String.format( "%s (status %d)", status.getStatusMessage(), status.getStatusCode() );
	}
}
