// Stand-in for a quest's milestone: its event's count since the quest was accepted, to a target.
package com.google.android.gms.games.quest;

public class Milestone
{
	public static final int STATE_NOT_STARTED			= 1;
	public static final int STATE_NOT_COMPLETED			= 2;
	public static final int STATE_COMPLETED_NOT_CLAIMED	= 3;
	public static final int STATE_CLAIMED				= 4;

	final String	milestoneId;
	final String	eventId;
	final long		target;
	/**
	 * Plain fields that code in this package can change; in Play Games, Milestone is a read-only
	 * interface.
	 */
	long			progress	= 0;
	int				state		= STATE_NOT_STARTED;

	Milestone( String milestoneId, String eventId, long target )
	{
		this.milestoneId = milestoneId;
		this.eventId = eventId;
		this.target = target;
	}

	public String getMilestoneId()
	{
		return milestoneId;
	}

	public String getEventId()
	{
		return eventId;
	}

	public long getCurrentProgress()
	{
		return progress;
	}

	public long getTargetProgress()
	{
		return target;
	}

	public int getState()
	{
		return state;
	}
}
