/*
 * Quest fields, copied one to one into QuestEvent's JSON payload.
 */
package com.elsarix.extension.gameservices.objects;

/**
 * A quest with its current milestone, whose id a claim needs.
 */
public class Quest
{
	public String	id;
	public String	name;
	public int		state;
	public String	milestoneId;
	public int		milestoneState;
	public String	eventId;
	public long		currentProgress;
	public long		targetProgress;
}
