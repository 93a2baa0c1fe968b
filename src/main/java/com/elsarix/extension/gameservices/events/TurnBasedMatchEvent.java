/*
 * Turns matches and participants into JSON payloads. toJSON for matches and for participants is
 * package-private, so that TurnBasedMultiplayerEvent builds its match and inviter entries in
 * exactly the same shape. A JSONException gives an empty string.
 */
package com.elsarix.extension.gameservices.events;

import android.util.Base64;

import com.elsarix.extension.gameservices.objects.Participant;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.elsarix.extension.gameservices.objects.TurnBasedMatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TurnBasedMatchEvent
{
	public static String formatMatchForEvent( TurnBasedMatch match )
	{
		try
		{
			return toJSON( match ).toString();
		}
		catch (JSONException e)
		{
			return "";
		}
	}


	/**
	 * Pairs a match id with a text message in one object.
	 */
	public static String formatMessageForEvent( String matchId, String message )
	{
		try
		{
			return new JSONObject().put( "matchId", matchId ).put( "message", message ).toString();
		}
		catch (JSONException e)
		{
			return "";
		}
	}


	static JSONObject toJSON( TurnBasedMatch match ) throws JSONException
	{
		JSONArray participants = new JSONArray();
		// participants and results must not be null; TurnBasedMatch starts both lists empty.
		for (Participant participant : match.participants)
		{
			participants.put( toJSON( participant ) );
		}
		JSONArray results = new JSONArray();
		for (ParticipantResult result : match.results)
		{
			// The participant is flattened to its id, unlike the participants list, which carries
			// full entries.
			results.put( new JSONObject()
					.put( "participantId", result.participant.participantId )
					.put( "result", result.result )
					.put( "placing", result.placing ) );
		}
		// The match data travels as Base64, since the payload is text.
		return new JSONObject()
				.put( "matchId", match.matchId )
				.put( "status", match.status )
				.put( "turnStatus", match.turnStatus )
				.put( "version", match.version )
				.put( "variant", match.variant )
				.put( "data", match.data == null ? null : Base64.encodeToString( match.data, Base64.NO_WRAP ) )
				.put( "pendingParticipantId", match.pendingParticipantId )
				.put( "participants", participants )
				.put( "results", results );
	}


	/**
	 * Also used for invitation inviters; a null displayName leaves its key out.
	 */
	static JSONObject toJSON( Participant participant ) throws JSONException
	{
		return new JSONObject()
				.put( "participantId", participant.participantId )
				.put( "displayName", participant.displayName )
				.put( "status", participant.status );
	}
}
