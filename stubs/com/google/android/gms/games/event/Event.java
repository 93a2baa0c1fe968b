// Stand-in for a Play Games event: its count for one player.
package com.google.android.gms.games.event;

public class Event
{
	private final String	_eventId;
	private final String	_name;
	private final long		_value;

	Event( String eventId, String name, long value )
	{
		_eventId = eventId;
		_name = name;
		_value = value;
	}

	public String getEventId()
	{
		return _eventId;
	}

	public String getName()
	{
		return _name;
	}

	public long getValue()
	{
		return _value;
	}
}
