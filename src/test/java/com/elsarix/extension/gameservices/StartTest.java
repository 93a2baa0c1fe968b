/*
 * Checks that sign-in gates every service. A host that has not called initialise reports itself
 * uninitialised, and its service calls dispatch no event and start no activity.
 */
package com.elsarix.extension.gameservices;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends HostTest
{
	@Test
	public void signingInInitialisesEveryService() throws Exception
	{
		AirHost bob = new AirHost( "bob" );
		// A new host starts signed out.
		assertFalse( bob.call( "isInitialised" ).getAsBool() );
		bob.call( "initialise" );
		assertTrue( bob.call( "isInitialised" ).getAsBool() );
		for (String service : new String[] { "leaderboards", "quests", "turnBasedMultiplayer" })
		{
			// Each service reports support once sign-in has run.
			assertTrue( bob.call( service + "_isSupported" ).getAsBool() );
		}
	}


	@Test
	public void callsBeforeSignInDoNothing() throws Exception
	{
		AirHost bob = new AirHost( "bob" );
		bob.call( "leaderboards_loadLeaderboards", true );
		bob.call( "leaderboards_submitScore", "lb_none", 10.0, "" );
		bob.call( "leaderboards_displayLeaderboardUI", "" );
		// Quest calls return false when nothing was sent; the leaderboard and multiplayer calls
		// return nothing that is checked here.
		assertFalse( bob.call( "quests_displayUI" ).getAsBool() );
		assertFalse( bob.call( "quests_loadQuests", true ).getAsBool() );
		assertFalse( bob.call( "quests_accept", "q_none" ).getAsBool() );
		assertFalse( bob.call( "quests_loadEvents", true ).getAsBool() );
		assertFalse( bob.call( "quests_incrementEvent", "ev_none", 1 ).getAsBool() );
		bob.call( "turnBasedMultiplayer_displayCreateMatchUI", 1, 2, false );
		bob.call( "turnBasedMultiplayer_createMatch", 0, 0, 1, new Object[] { "alice" } );
		bob.call( "turnBasedMultiplayer_takeTurn", "match_none", null, null );
		bob.call( "turnBasedMultiplayer_finishMatch", "match_none" );
		assertTrue( bob.events().isEmpty() );
		// No screen was started for a result either, even by the display calls.
		assertNull( shadowOf( bob.activity ).getNextStartedActivityForResult() );
	}
}
