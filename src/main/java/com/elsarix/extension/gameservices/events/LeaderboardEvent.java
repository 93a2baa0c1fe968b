/*
 * Turns leaderboards and their scores into JSON text for event payloads. A JSONException gives an
 * empty string in place of a payload.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class LeaderboardEvent
{
	public static String formatLeaderboardsForEvent( List<Leaderboard> leaderboards )
	{
		try
		{
			JSONArray array = new JSONArray();
			for (Leaderboard leaderboard : leaderboards)
			{
				array.put( toJSON( leaderboard ) );
			}
			return array.toString();
		}
		catch (JSONException e)
		{
			// An empty string is sent in place of the list.
			return "";
		}
	}


	public static String formatScoresForEvent( Leaderboard leaderboard, List<LeaderboardScore> scores )
	{
		try
		{
			JSONArray array = new JSONArray();
			for (LeaderboardScore score : scores)
			{
				array.put( new JSONObject()
						.put( "rank", score.rank )
						.put( "rawScore", score.rawScore )
						.put( "displayScore", score.displayScore )
						.put( "tag", score.tag )
						.put( "player", score.player ) );
			}
			// The payload is an object with two keys, for example
			// {"leaderboard":{...},"scores":[{"rank":1,...}]}.
			return new JSONObject().put( "leaderboard", toJSON( leaderboard ) ).put( "scores", array ).toString();
		}
		catch (JSONException e)
		{
			return "";
		}
	}


	/**
	 * The id goes out as leaderboardId, and a null field leaves its key out.
	 */
	private static JSONObject toJSON( Leaderboard leaderboard ) throws JSONException
	{
		return new JSONObject()
				.put( "leaderboardId", leaderboard.id )
				.put( "displayName", leaderboard.displayName )
				.put( "scoreOrder", leaderboard.scoreOrder );
	}
}
