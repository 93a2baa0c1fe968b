// Stand-in for a Play Games buffer of events.
package com.google.android.gms.games.event;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class EventBuffer extends AbstractDataBuffer<Event>
{
	EventBuffer( List<Event> entries )
	{
		super( entries );
	}
}
