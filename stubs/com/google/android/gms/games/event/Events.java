// Stand-in for the Play Games events API and its in-memory server: each player's counts, each
// increment handed on to the quests.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Events
{
	public interface LoadEventsResult extends Result
	{
		EventBuffer getEvents();
	}

	private final Map<String, String>	_names	= new LinkedHashMap<String, String>();
	private final Map<String, Long>		_counts	= new HashMap<String, Long>();

	/** The host's side defines an event, as the Play Console does. */
	public void defineEvent( String eventId, String name )
	{
		_names.put( eventId, name );
	}

	/**
	 * forceReload is ignored; every load reads the in-memory counts.
	 */
	public PendingResult<LoadEventsResult> load( GoogleApiClient client, boolean forceReload )
	{
		List<Event> events = new ArrayList<Event>();
		for (Map.Entry<String, String> event : _names.entrySet())
		{
			events.add( new Event( event.getKey(), event.getValue(), count( client.account, event.getKey() ) ) );
		}
		return Games.answer( Games.ok(), null, new EventBuffer( events ) );
	}

	/**
	 * Applies the count at once and passes it to the quests; Play services buffers increments and
	 * sends them later.
	 */
	public void increment( GoogleApiClient client, String eventId, int incrementAmount )
	{
		// The call has no result, so an unknown event is passed over.
		if (_names.containsKey( eventId ))
		{
			_counts.put( client.account + "/" + eventId, count( client.account, eventId ) + incrementAmount );
			Games.Quests.eventIncremented( client.account, eventId, incrementAmount );
		}
	}

	private long count( String player, String eventId )
	{
		Long count = _counts.get( player + "/" + eventId );
		return count == null ? 0 : count;
	}
}
