/*
 * Turns the player-selection result and lists of matches and invitations into JSON payloads; a
 * JSONException gives an empty string.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Invitation;
import com.elsarix.extension.gameservices.objects.TurnBasedMatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TurnBasedMultiplayerEvent
{
	/**
	 * invitees is null when the UI returned no players, and is sent as an empty list.
	 */
	public static String formatPlayerSelectionForEvent( List<String> invitees, int minAutoMatchPlayers, int maxAutoMatchPlayers )
	{
		try
		{
			return new JSONObject()
					.put( "players", new JSONArray( invitees == null ? new ArrayList<String>() : invitees ) )
					.put( "minAutoMatchPlayers", minAutoMatchPlayers )
					.put( "maxAutoMatchPlayers", maxAutoMatchPlayers )
					.toString();
		}
		catch (JSONException e)
		{
			return "";
		}
	}


	/**
	 * The payload is an object with two keys: matches, in TurnBasedMatchEvent's shape, and
	 * invitations.
	 */
	public static String formatMatchesForEvent( List<TurnBasedMatch> matches, List<Invitation> invitations )
	{
		try
		{
			JSONArray matchArray = new JSONArray();
			for (TurnBasedMatch match : matches)
			{
				matchArray.put( TurnBasedMatchEvent.toJSON( match ) );
			}
			JSONArray invitationArray = new JSONArray();
			for (Invitation invitation : invitations)
			{
				// Each invitation carries its inviter as a full participant entry.
				invitationArray.put( new JSONObject()
						.put( "invitationId", invitation.invitationId )
						.put( "inviter", TurnBasedMatchEvent.toJSON( invitation.inviter ) )
						.put( "variant", invitation.variant ) );
			}
			return new JSONObject().put( "matches", matchArray ).put( "invitations", invitationArray ).toString();
		}
		catch (JSONException e)
		{
			return "";
		}
	}
}
