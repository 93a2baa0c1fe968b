// Stand-in for the Play Games quests API and its in-memory server: each player accepts,
// completes (through the milestone's event) and claims its own quests.
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Quests
{
	public static final int[] SELECT_ALL_QUESTS = { Quest.STATE_OPEN, Quest.STATE_ACCEPTED, Quest.STATE_COMPLETED };

	public interface LoadQuestsResult extends Result
	{
		QuestBuffer getQuests();
	}

	public interface AcceptQuestResult extends Result
	{
		Quest getQuest();
	}

	public interface ClaimMilestoneResult extends Result
	{
		Quest getQuest();
	}

	private final Map<String, Quest>	_defined	= new LinkedHashMap<String, Quest>();
	private final Map<String, Quest>	_players	= new HashMap<String, Quest>();

	/** The host's side defines a quest, as the Play Console does. */
	public void defineQuest( String questId, String name, String eventId, long target )
	{
		_defined.put( questId, new Quest( questId, name, eventId, target ) );
	}

	/**
	 * This stub builds a plain intent that carries the selectors, while Play Games returns the
	 * intent for its own quest list screen.
	 */
	public Intent getQuestsIntent( GoogleApiClient client, int[] questSelectors )
	{
		return new Intent( "com.google.android.gms.games.SHOW_QUESTS" ).putExtra( "selectors", questSelectors );
	}

	/**
	 * This stub ignores sortOrder and forceReload, so quests come in the order they were defined,
	 * while Play Games sorts them by sortOrder.
	 */
	public PendingResult<LoadQuestsResult> load( GoogleApiClient client, int[] questSelectors, int sortOrder, boolean forceReload )
	{
		List<Quest> quests = new ArrayList<Quest>();
		for (String questId : _defined.keySet())
		{
			Quest quest = quest( client.account, questId );
			for (int selector : questSelectors)
			{
				if (quest.state == selector)
				{
					quests.add( quest );
					break;
				}
			}
		}
		return Games.answer( Games.ok(), null, new QuestBuffer( quests ) );
	}

	public PendingResult<AcceptQuestResult> accept( GoogleApiClient client, String questId )
	{
		Quest quest = quest( client.account, questId );
		if (quest == null)
		{
			return Games.answer( Games.notFound( "quest " + questId ), null, null );
		}
		if (quest.state != Quest.STATE_OPEN)
		{
			return Games.answer( Games.invalid( "quest " + questId + " is not open" ), null, null );
		}
		quest.state = Quest.STATE_ACCEPTED;
		quest.milestone.state = Milestone.STATE_NOT_COMPLETED;
		return Games.answer( Games.ok(), quest, null );
	}

	public void showStateChangedPopup( GoogleApiClient client, String questId )
	{
		// The popup is a Play Games screen, which the stand-in does not show.
	}

	public PendingResult<ClaimMilestoneResult> claim( GoogleApiClient client, String questId, String milestoneId )
	{
		Quest quest = quest( client.account, questId );
		if (quest == null || !quest.milestone.milestoneId.equals( milestoneId ))
		{
			return Games.answer( Games.notFound( "milestone " + milestoneId + " of quest " + questId ), null, null );
		}
		if (quest.milestone.state != Milestone.STATE_COMPLETED_NOT_CLAIMED)
		{
			return Games.answer( Games.invalid( "milestone " + milestoneId + " is not completed, or claimed already" ), null, null );
		}
		quest.milestone.state = Milestone.STATE_CLAIMED;
		return Games.answer( Games.ok(), quest, null );
	}

	public void registerQuestUpdateListener( GoogleApiClient client, QuestUpdateListener listener )
	{
		client.listeners.add( listener );
	}

	/** Events tells of each increment: an accepted quest whose milestone reaches its target completes. */
	public void eventIncremented( String player, String eventId, long increment )
	{
		for (String questId : _defined.keySet())
		{
			Quest quest = quest( player, questId );
			if (quest.state == Quest.STATE_ACCEPTED && quest.milestone.eventId.equals( eventId ))
			{
				quest.milestone.progress = Math.min( quest.milestone.target, quest.milestone.progress + increment );
				if (quest.milestone.progress == quest.milestone.target)
				{
					quest.state = Quest.STATE_COMPLETED;
					quest.milestone.state = Milestone.STATE_COMPLETED_NOT_CLAIMED;
					for (QuestUpdateListener listener : Games.listeners( QuestUpdateListener.class, player ))
					{
						listener.onQuestCompleted( quest );
					}
				}
			}
		}
	}

	/** The player's own copy of a quest, made when the player first meets it; null for an unknown id. */
	private Quest quest( String player, String questId )
	{
		Quest	defined	= _defined.get( questId );
		String	key		= player + "/" + questId;
		if (defined != null && !_players.containsKey( key ))
		{
			_players.put( key, new Quest( questId, defined.name, defined.milestone.eventId, defined.milestone.target ) );
		}
		return _players.get( key );
	}
}
