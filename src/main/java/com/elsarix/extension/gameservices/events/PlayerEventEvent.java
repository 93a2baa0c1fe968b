/*
 * Turns player events into a JSON array of eventId, name and value for event payloads; a
 * JSONException gives an empty string.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.PlayerEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PlayerEventEvent
{
	public static String formatEventsForEvent( List<PlayerEvent> events )
	{
		try
		{
			JSONArray array = new JSONArray();
			for (PlayerEvent event : events)
			{
				array.put( new JSONObject()
						.put( "eventId", event.id )
						.put( "name", event.name )
						.put( "value", event.value ) );
			}
			return array.toString();
		}
		catch (JSONException e)
		{
			return "";
		}
	}
}
