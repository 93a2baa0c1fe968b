// Stand-in for a Play Games quest as one player sees it: one milestone, tied to an event.
package com.google.android.gms.games.quest;

public class Quest
{
	public static final int STATE_OPEN		= 2;
	public static final int STATE_ACCEPTED	= 3;
	public static final int STATE_COMPLETED	= 4;

	final String	questId;
	final String	name;
	final Milestone	milestone;
	int				state	= STATE_OPEN;

	Quest( String questId, String name, String eventId, long target )
	{
		this.questId = questId;
		this.name = name;
		this.milestone = new Milestone( questId + "_milestone", eventId, target );
	}

	public String getQuestId()
	{
		return questId;
	}

	public String getName()
	{
		return name;
	}

	public int getState()
	{
		return state;
	}

	public Milestone getCurrentMilestone()
	{
		return milestone;
	}
}
