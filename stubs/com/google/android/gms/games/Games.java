// Stand-in for the Play Games entry point and its in-memory server, whose APIs each hold their
// own state; the host's side defines leaderboards, quests and events, as the Play Console does.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.games.quest.Quests;

import java.util.ArrayList;
import java.util.List;

public final class Games
{
	public static final Api<Object>		API			= new Api<Object>();

	public static Leaderboards			Leaderboards;
	public static Quests				Quests;
	public static Events				Events;
	public static TurnBasedMultiplayer	TurnBasedMultiplayer;

	/** Every client signed in, on any device. */
	public static final List<GoogleApiClient>	clients	= new ArrayList<GoogleApiClient>();

	static
	{
		reset();
	}

	/** Starts the server anew: nothing defined, nobody signed in. */
	public static void reset()
	{
		Leaderboards = new Leaderboards();
		Quests = new Quests();
		Events = new Events();
		TurnBasedMultiplayer = new TurnBasedMultiplayer();
		clients.clear();
	}

	/** The listeners of this type that the clients signed in as this player registered. */
	public static <T> List<T> listeners( Class<T> type, String player )
	{
		List<T> found = new ArrayList<T>();
		for (GoogleApiClient client : clients)
		{
			for (Object listener : client.listeners)
			{
				if (player.equals( client.account ) && type.isInstance( listener ))
				{
					found.add( type.cast( listener ) );
				}
			}
		}
		return found;
	}

	/** An answer of any result type: the item and the entries are what its getters return. */
	@SuppressWarnings( "unchecked" )
	public static <R extends Result> PendingResult<R> answer( Status status, Object item, Object entries )
	{
		return new PendingResult<R>( (R) new GamesResult( status, item, entries ) );
	}

	public static Status ok()
	{
		return new Status( GamesStatusCodes.STATUS_OK, "OK" );
	}

	public static Status notFound( String what )
	{
		return new Status( GamesStatusCodes.STATUS_NOT_FOUND, "unknown " + what );
	}

	public static Status invalid( String message )
	{
		return new Status( GamesStatusCodes.STATUS_INVALID_STATE, message );
	}
}
