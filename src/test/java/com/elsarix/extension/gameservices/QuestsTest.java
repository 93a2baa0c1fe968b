/*
 * Checks the quest and event calls against one quest whose target is three increments of one
 * event. The tests cover listing quests and events, accepting, completing, claiming, and the
 * quests screen. They check each call's boolean return first, then read the event it dispatched.
 */
package com.elsarix.extension.gameservices;

import android.app.Activity;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuestsTest extends HostTest
{
	private AirHost _alice;


	@Before
	public void defineQuest() throws Exception
	{
		Games.Events.defineEvent( "ev_coins", "Coins collected" );
		// A target of 3 lets the tests stop below it with 2 or reach it with 3.
		Games.Quests.defineQuest( "q_coins", "Collector", "ev_coins", 3 );
		_alice = signedIn( "alice" );
	}


	private JSONObject accepted() throws Exception
	{
		// Both the true return and the single success event are required; the payload of that
		// event is the accepted quest.
		assertTrue( _alice.call( "quests_accept", "q_coins" ).getAsBool() );
		return json( _alice, "quests:quest:accept:success" );
	}


	@Test
	public void displayUIStartsTheQuestsScreen() throws Exception
	{
		_alice.call( "quests_initialise" );
		assertTrue( _alice.call( "quests_displayUI" ).getAsBool() );
		// The started intent carries the quests screen action, and answering it dispatches the
		// closed event.
		assertEquals( "com.google.android.gms.games.SHOW_QUESTS", _alice.returnResult( Activity.RESULT_OK, null ).getAction() );
		only( _alice, "quests:ui:closed" );
	}


	@Test
	public void loadQuestsCarriesTheIdsToClaimWith() throws Exception
	{
		assertTrue( _alice.call( "quests_loadQuests", true ).getAsBool() );
		JSONObject quest = new JSONArray( only( _alice, "quests:load:success" ) ).getJSONObject( 0 );
		assertEquals( "q_coins", quest.getString( "questId" ) );
		// The milestone id read here is the one that quests_claim needs.
		assertEquals( "q_coins_milestone", quest.getString( "milestoneId" ) );
		assertEquals( Quest.STATE_OPEN, quest.getInt( "state" ) );
	}


	@Test
	public void acceptOpensTheQuestOnce() throws Exception
	{
		assertEquals( Quest.STATE_ACCEPTED, accepted().getInt( "state" ) );
		_alice.call( "quests_accept", "q_coins" );
		// A second accept of the same quest gives the error event instead.
		only( _alice, "quests:quest:accept:error" );
	}


	@Test
	public void reachingTheTargetCompletesTheQuestForItsListener() throws Exception
	{
		accepted();
		assertTrue( _alice.call( "quests_listenForCompletion" ).getAsBool() );
		// 3 meets the target of 3, so the quest completes and the listener reports it.
		_alice.call( "quests_incrementEvent", "ev_coins", 3 );
		JSONObject quest = json( _alice, "quests:quest:completed" );
		assertEquals( Quest.STATE_COMPLETED, quest.getInt( "state" ) );
	}


	@Test
	public void noCompletionEventBeforeListenForCompletion() throws Exception
	{
		accepted();
		_alice.call( "quests_incrementEvent", "ev_coins", 3 );
		// Without quests_listenForCompletion, the same completion dispatches nothing.
		assertTrue( _alice.events().isEmpty() );
	}


	@Test
	public void claimTakesACompletedMilestoneOnly() throws Exception
	{
		accepted();
		_alice.call( "quests_claim", "q_coins", "q_coins_milestone" );
		// Claiming before the milestone is complete is an error.
		only( _alice, "quests:quest:claim:error" );

		_alice.call( "quests_incrementEvent", "ev_coins", 3 );
		// The event count now meets the target, so the claim succeeds and the milestone shows as
		// claimed.
		assertTrue( _alice.call( "quests_claim", "q_coins", "q_coins_milestone" ).getAsBool() );
		assertEquals( Milestone.STATE_CLAIMED, json( _alice, "quests:quest:claim:success" ).getInt( "milestoneState" ) );
		_alice.call( "quests_loadQuests", false );
		JSONObject quest = new JSONArray( only( _alice, "quests:load:success" ) ).getJSONObject( 0 );
		// A fresh load agrees: the quest stays completed and its milestone claimed.
		assertEquals( Quest.STATE_COMPLETED, quest.getInt( "state" ) );
		assertEquals( Milestone.STATE_CLAIMED, quest.getInt( "milestoneState" ) );
	}


	@Test
	public void incrementEventGrowsTheCountsSilently() throws Exception
	{
		accepted();
		assertTrue( _alice.call( "quests_incrementEvent", "ev_coins", 2 ).getAsBool() );
		// 2 is below the target, so the increment dispatches nothing, yet both the event value and
		// the quest's currentProgress read 2.
		assertTrue( _alice.events().isEmpty() );
		assertTrue( _alice.call( "quests_loadEvents", true ).getAsBool() );
		JSONObject event = new JSONArray( only( _alice, "events:load:success" ) ).getJSONObject( 0 );
		assertEquals( "ev_coins", event.getString( "eventId" ) );
		assertEquals( 2, event.getLong( "value" ) );
		_alice.call( "quests_loadQuests", false );
		assertEquals( 2, new JSONArray( only( _alice, "quests:load:success" ) ).getJSONObject( 0 ).getLong( "currentProgress" ) );
	}
}
