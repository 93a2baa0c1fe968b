/*
 * Runs one scripted session for two devices. It defines two leaderboards, an event and a quest,
 * then creates alice's and bob's hosts and drives every function through them. Every call prints
 * its Boolean result, if any, followed by every new status event from both devices. The ids that
 * later calls need, such as match ids, participant ids and milestone ids, are not returned by the
 * functions. They are read from _last, the most recent event payload that parsed as a JSON object,
 * so the order of calls decides which payload each read sees.
 */
package com.elsarix.extension.gameservices;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREObject;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.multiplayer.Multiplayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * AIR's part for two devices, alice's and bob's: it defines a small Play Games setup, calls the
 * functions of every job, returns each screen's result, and prints every status event as
 * "code payload".
 */
@RunWith( RobolectricTestRunner.class )
public class Example
{
	/**
	 * Passed as a single Array argument, which the context turns into an int[] for loadMatches.
	 */
	private static final Object[] ALL_TURN_STATUSES = { 0, 1, 2, 3 };

	private AirHost		_alice;
	private AirHost		_bob;
	/**
	 * Replaced only by payloads that begin with "{"; array payloads leave it unchanged.
	 */
	private JSONObject	_last;


	@Test
	public void run() throws Exception
	{
		// The leaderboards, event and quest are defined before any host calls a function that
		// reads them.
		Games.Leaderboards.defineLeaderboard( "lb_points", "Points", Leaderboard.SCORE_ORDER_LARGER_IS_BETTER );
		Games.Leaderboards.defineLeaderboard( "lb_lap", "Fastest lap", Leaderboard.SCORE_ORDER_SMALLER_IS_BETTER );
		Games.Events.defineEvent( "ev_gems", "Gems found" );
		Games.Quests.defineQuest( "q_gems", "Gem hunter", "ev_gems", 5 );
		_alice = new AirHost( "alice" );
		_bob = new AirHost( "bob" );

		// Both devices initialise, because each host has its own context and service.
		call( _alice, "initialise" );
		call( _bob, "initialise" );
		call( _alice, "isInitialised" );
		for (String service : new String[] { "leaderboards", "quests", "turnBasedMultiplayer" })
		{
			call( _alice, service + "_isSupported" );
		}
		call( _alice, "leaderboards_loadLeaderboards", true );
		// Scores go in as Double so that toFRE makes a Number; the context reads them with
		// getAsDouble.
		call( _alice, "leaderboards_submitScore", "lb_points", 4200.0, "level 3" );
		call( _bob, "leaderboards_submitScore", "lb_points", 5100.0, "level 4" );
		call( _alice, "leaderboards_loadTopScores", "lb_points", 10, "allTime", "public", true );
		call( _alice, "leaderboards_loadScores", "lb_points", 0, 10, "weekly", "public", false );
		call( _alice, "leaderboards_loadPlayerCenteredScores", "lb_points", 1, "daily", "public", false );
		call( _alice, "leaderboards_loadPlayerScore", "lb_points", "allTime", "public" );
		call( _alice, "leaderboards_loadPlayerScore", "lb_lap", "allTime", "public" );
		call( _alice, "leaderboards_displayLeaderboardUI", "lb_points" );
		// The leaderboard screen was started as an activity; its result is handed back here, and
		// print shows the events that result dispatched, since returnResult does not print.
		_alice.returnResult( Activity.RESULT_OK, null );
		print();

		call( _alice, "quests_initialise" );
		call( _alice, "quests_displayUI" );
		_alice.returnResult( Activity.RESULT_OK, null );
		print();
		call( _alice, "quests_loadQuests", true );
		call( _alice, "quests_accept", "q_gems" );
		call( _alice, "quests_listenForCompletion" );
		call( _alice, "quests_incrementEvent", "ev_gems", 2 );
		call( _alice, "quests_loadEvents", true );
		// The two increments add up to 5, the number given with q_gems when it was defined; the
		// claim then reads milestoneId from the last object payload printed.
		call( _alice, "quests_incrementEvent", "ev_gems", 3 );
		call( _alice, "quests_claim", "q_gems", _last.getString( "milestoneId" ) );
		call( _alice, "quests_loadQuests", false );

		call( _alice, "turnBasedMultiplayer_displayCreateMatchUI", 1, 1, false );
		// The returned intent lists "bob" under EXTRA_PLAYERS, the way the player-selection screen
		// returns invitees.
		_alice.returnResult( Activity.RESULT_OK, new Intent().putStringArrayListExtra( Multiplayer.EXTRA_PLAYERS, new ArrayList<String>( Collections.singletonList( "bob" ) ) ) );
		print();
		// After the print above, _last holds the player-selection payload, so players[0] is "bob";
		// invite returns the id of the accepted match.
		String	match	= invite( _last.getJSONArray( "players" ).getString( 0 ) );
		// Read from _last as it stands after invite, so a is participants[0] and b is
		// participants[1] of that match's payload.
		String	a		= participantId( 0 );
		String	b		= participantId( 1 );
		call( _alice, "turnBasedMultiplayer_takeTurn", match, "e4".getBytes(), b );
		call( _bob, "turnBasedMultiplayer_loadMatch", match );
		// bob takes two turns in a row, each naming a as the next participant.
		call( _bob, "turnBasedMultiplayer_takeTurn", match, "e4 e5".getBytes(), a );
		call( _bob, "turnBasedMultiplayer_takeTurn", match, "e4 e5 Nf3".getBytes(), a );
		// Five arguments select the longer finishMatch form; a ends with result 0 and placing 1, b
		// with result 1 and placing 2.
		call( _alice, "turnBasedMultiplayer_finishMatch", match, 1, 3, "e4 e5 Qh5".getBytes(), new Object[] { result( a, 0, 1 ), result( b, 1, 2 ) } );
		// A single argument selects the one-argument form of finishMatch.
		call( _bob, "turnBasedMultiplayer_finishMatch", match );
		call( _bob, "turnBasedMultiplayer_dismissMatch", match );
		call( _alice, "turnBasedMultiplayer_rematch", match );

		match = invite( "bob" );
		// participantId(1) is read from the payload left by invite for this new match.
		call( _alice, "turnBasedMultiplayer_leaveMatchDuringTurn", match, participantId( 1 ) );
		match = invite( "bob" );
		// null data becomes a null FREObject, which the context turns back into null bytes.
		call( _alice, "turnBasedMultiplayer_takeTurn", match, null, participantId( 1 ) );
		call( _alice, "turnBasedMultiplayer_leaveMatch", match );
		call( _alice, "turnBasedMultiplayer_cancelMatch", invite( "bob" ) );
		// Unlike invite, bob never accepts this match; the match id for the next call is read from
		// the createMatch payload.
		call( _alice, "turnBasedMultiplayer_createMatch", 0, 0, 2, new Object[] { "bob" } );
		call( _bob, "turnBasedMultiplayer_declineInvitation", _last.getString( "matchId" ) );
		call( _alice, "turnBasedMultiplayer_createMatch", 0, 0, 2, new Object[] { "bob" } );
		call( _bob, "turnBasedMultiplayer_dismissInvitation", _last.getString( "matchId" ) );
		// The (Object) cast makes varargs pass the array as one argument instead of spreading its
		// elements.
		call( _bob, "turnBasedMultiplayer_loadMatches", (Object) ALL_TURN_STATUSES );
	}


	/**
	 * alice creates a match inviting this player, who finds the invitation among its own and accepts it.
	 */
	private String invite( String player ) throws Exception
	{
		// alice creates the match, bob loads its matches so the invitation is listed, and bob
		// accepts by match id.
		call( _alice, "turnBasedMultiplayer_createMatch", 0, 0, 1, new Object[] { player } );
		String matchId = _last.getString( "matchId" );
		// The (Object) cast makes varargs pass the array as one argument instead of spreading its
		// elements.
		call( _bob, "turnBasedMultiplayer_loadMatches", (Object) ALL_TURN_STATUSES );
		call( _bob, "turnBasedMultiplayer_acceptInvitation", matchId );
		return matchId;
	}


	private String participantId( int index ) throws Exception
	{
		// Valid only while _last is a match payload; other payloads have no participants, and
		// getJSONArray throws.
		return _last.getJSONArray( "participants" ).getJSONObject( index ).getString( "participantId" );
	}


	private static FREObject result( String participantId, int result, int placing ) throws Exception
	{
		// Builds the nested shape the context's results() reads: participant.participantId, result
		// and placing.
		return AirHost.object( "participant", AirHost.object( "participantId", participantId ), "result", result, "placing", placing );
	}


	private void call( AirHost host, String name, Object... args ) throws Exception
	{
		FREObject returned = host.call( name, args );
		// The context returns only Boolean FREObjects or null, so getAsBool is the only read
		// needed.
		System.out.println( "> " + (host == _alice ? "alice: " : "bob: ") + name + (returned == null ? "" : " -> " + returned.getAsBool()) );
		print();
	}


	/**
	 * Every device's new events; the last payload that is an object is kept, to read ids from.
	 */
	private void print() throws Exception
	{
		// alice's events print before bob's, so when both dispatch objects, _last ends with bob's.
		for (AirHost host : new AirHost[] { _alice, _bob })
		{
			for (String[] event : host.events())
			{
				System.out.println( (host == _alice ? "  alice " : "  bob ") + event[0] + " " + event[1] );
				// Payloads that are JSON arrays or plain text leave _last as it was.
				_last = event[1].startsWith( "{" ) ? new JSONObject( event[1] ) : _last;
			}
		}
	}
}
