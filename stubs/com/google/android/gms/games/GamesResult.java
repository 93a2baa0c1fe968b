// Stand-in's own answer: one object serves every result type of the Play Games APIs.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.Quests;

/**
 * Not a Play Games class; each getter casts the stored item or entries, so asking for a kind that
 * was not stored throws ClassCastException, while null passes any cast.
 */
class GamesResult implements Leaderboards.LeaderboardMetadataResult, Leaderboards.LoadScoresResult,
		Leaderboards.LoadPlayerScoreResult, Leaderboards.SubmitScoreResult, Quests.LoadQuestsResult,
		Quests.AcceptQuestResult, Quests.ClaimMilestoneResult, Events.LoadEventsResult,
		TurnBasedMultiplayer.InitiateMatchResult, TurnBasedMultiplayer.LoadMatchesResult,
		TurnBasedMultiplayer.LoadMatchResult, TurnBasedMultiplayer.UpdateMatchResult,
		TurnBasedMultiplayer.LeaveMatchResult, TurnBasedMultiplayer.CancelMatchResult
{
	private final Status	_status;
	private final Object	_item;
	private final Object	_entries;

	GamesResult( Status status, Object item, Object entries )
	{
		_status = status;
		_item = item;
		_entries = entries;
	}

	public Status getStatus()
	{
		return _status;
	}

	public Leaderboard getLeaderboard()
	{
		return (Leaderboard) _item;
	}

	public LeaderboardScore getScore()
	{
		return (LeaderboardScore) _item;
	}

	public Quest getQuest()
	{
		return (Quest) _item;
	}

	public TurnBasedMatch getMatch()
	{
		// Unlike the other getters, an item that is not a match, such as a match id, gives null
		// here instead of a cast failure.
		return _item instanceof TurnBasedMatch ? (TurnBasedMatch) _item : null;
	}

	public String getMatchId()
	{
		return (String) _item;
	}

	public LeaderboardBuffer getLeaderboards()
	{
		return (LeaderboardBuffer) _entries;
	}

	public LeaderboardScoreBuffer getScores()
	{
		return (LeaderboardScoreBuffer) _entries;
	}

	public QuestBuffer getQuests()
	{
		return (QuestBuffer) _entries;
	}

	public EventBuffer getEvents()
	{
		return (EventBuffer) _entries;
	}

	public LoadMatchesResponse getMatches()
	{
		return (LoadMatchesResponse) _entries;
	}
}
