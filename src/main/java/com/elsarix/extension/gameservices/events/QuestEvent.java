/*
 * Turns one quest or a list of quests into JSON payloads that share one shape; a JSONException
 * gives an empty string.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Quest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class QuestEvent
{
	public static String formatQuestsForEvent( List<Quest> quests )
	{
		try
		{
			JSONArray array = new JSONArray();
			for (Quest quest : quests)
			{
				array.put( toJSON( quest ) );
			}
			return array.toString();
		}
		catch (JSONException e)
		{
			return "";
		}
	}


	public static String formatQuestForEvent( Quest quest )
	{
		try
		{
			// A single quest is a JSON object, which is the form Example keeps in _last to read
			// milestoneId.
			return toJSON( quest ).toString();
		}
		catch (JSONException e)
		{
			return "";
		}
	}


	/**
	 * Null string fields leave their keys out, because org.json removes a key that is put with
	 * null.
	 */
	private static JSONObject toJSON( Quest quest ) throws JSONException
	{
		return new JSONObject()
				.put( "questId", quest.id )
				.put( "name", quest.name )
				.put( "state", quest.state )
				.put( "milestoneId", quest.milestoneId )
				.put( "milestoneState", quest.milestoneState )
				.put( "eventId", quest.eventId )
				.put( "currentProgress", quest.currentProgress )
				.put( "targetProgress", quest.targetProgress );
	}
}
