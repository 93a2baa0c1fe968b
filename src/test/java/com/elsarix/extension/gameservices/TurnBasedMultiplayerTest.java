/*
 * Plays turn-based matches between alice and bob, each on their own host, and checks the events
 * both sides receive. Most tests start from invitedAndAccepted, which creates a match from alice
 * to bob and has bob accept it. From there they take turns, finish, confirm, rematch, leave,
 * cancel, dismiss or decline, and check the errors for matches that no longer allow the call.
 */
package com.elsarix.extension.gameservices;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class TurnBasedMultiplayerTest extends HostTest
{
	/**
	 * The array is passed cast to Object, so it reaches loadMatches as one argument instead of
	 * being spread as varargs.
	 */
	private static final Object[] ALL_TURN_STATUSES = { 0, 1, 2, 3 };

	private AirHost _alice;
	private AirHost _bob;


	@Before
	public void signIn() throws Exception
	{
		_alice = signedIn( "alice" );
		_bob = signedIn( "bob" );
	}


	/**
	 * alice creates a match inviting bob, who finds the invitation and accepts it; both listen.
	 */
	private JSONObject invitedAndAccepted() throws Exception
	{
		// The creator holds the first turn.
		_alice.call( "turnBasedMultiplayer_createMatch", 0, 0, 1, new Object[] { "bob" } );
		JSONObject created = json( _alice, "turnbasedmultiplayer:match:create:success" );
		assertEquals( TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, created.getInt( "turnStatus" ) );

		_bob.call( "turnBasedMultiplayer_loadMatches", (Object) ALL_TURN_STATUSES );
		JSONObject invitation = json( _bob, "turnbasedmultiplayer:loadmatches:success" ).getJSONArray( "invitations" ).getJSONObject( 0 );
		// The invitation's id is the match id, so accepting it joins that match.
		assertEquals( created.getString( "matchId" ), invitation.getString( "invitationId" ) );
		assertEquals( "alice", invitation.getJSONObject( "inviter" ).getString( "displayName" ) );

		_bob.call( "turnBasedMultiplayer_acceptInvitation", invitation.getString( "invitationId" ) );
		// Accepting updates alice's copy of the match, and reading that event here keeps later
		// checks on alice to their own events.
		only( _alice, "turnbasedmultiplayer:match:updated" );
		return json( _bob, "turnbasedmultiplayer:acceptinvitation:success" );
	}


	/**
	 * Index 0 is the match creator and index 1 the invited player, as the reversed order in the
	 * rematch test shows.
	 */
	private static String participantId( JSONObject match, int index ) throws Exception
	{
		return match.getJSONArray( "participants" ).getJSONObject( index ).getString( "participantId" );
	}


	@Test
	public void createMatchUIReturnsTheSelectionOrNothing() throws Exception
	{
		_alice.call( "turnBasedMultiplayer_displayCreateMatchUI", 1, 3, true );
		Intent selection = new Intent()
				.putStringArrayListExtra( Multiplayer.EXTRA_PLAYERS, new ArrayList<String>( Collections.singletonList( "bob" ) ) )
				.putExtra( Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 2 );
		// The started intent carries the maximum of 3 as max_players, and the returned intent's
		// players and automatch count become the success payload.
		assertEquals( 3, _alice.returnResult( Activity.RESULT_OK, selection ).getIntExtra( "max_players", 0 ) );
		JSONObject selected = json( _alice, "turnbasedmultiplayer:creatematchui:success" );
		assertEquals( "bob", selected.getJSONArray( "players" ).getString( 0 ) );
		assertEquals( 2, selected.getInt( "maxAutoMatchPlayers" ) );

		_alice.call( "turnBasedMultiplayer_displayCreateMatchUI", 1, 3, true );
		_alice.returnResult( Activity.RESULT_OK, new Intent() );
		// An OK result without extras still succeeds, with an empty players array.
		assertEquals( 0, json( _alice, "turnbasedmultiplayer:creatematchui:success" ).getJSONArray( "players" ).length() );

		_alice.call( "turnBasedMultiplayer_displayCreateMatchUI", 1, 3, true );
		_alice.returnResult( Activity.RESULT_CANCELED, null );
		only( _alice, "turnbasedmultiplayer:creatematchui:cancel" );

		_alice.call( "turnBasedMultiplayer_displayCreateMatchUI", 1, 3, true );
		_alice.returnResult( Activity.RESULT_FIRST_USER, new Intent() );
		// A result code other than OK or cancelled dispatches nothing.
		assertTrue( _alice.events().isEmpty() );
	}


	@Test
	public void anInvitedPlayerJoinsThroughTheInvitation() throws Exception
	{
		JSONObject match = invitedAndAccepted();
		assertEquals( Participant.STATUS_JOINED, match.getJSONArray( "participants" ).getJSONObject( 1 ).getInt( "status" ) );
		// As bob sees it after accepting: he has joined, and alice holds the turn.
		assertEquals( TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN, match.getInt( "turnStatus" ) );
	}


	@Test
	public void aTurnReachesTheOtherPlayer() throws Exception
	{
		JSONObject	match	= invitedAndAccepted();
		String		matchId	= match.getString( "matchId" );
		// alice passes the turn to bob, at index 1, along with the bytes of "move 1".
		_alice.call( "turnBasedMultiplayer_takeTurn", matchId, "move 1".getBytes(), participantId( match, 1 ) );
		JSONObject taken = json( _alice, "turnbasedmultiplayer:match:taketurn:success" );
		assertEquals( "bW92ZSAx", taken.getString( "data" ) );
		// The payload carries the data as a string, and each turn raises the version by one.
		assertEquals( match.getInt( "version" ) + 1, taken.getInt( "version" ) );

		JSONObject seen = json( _bob, "turnbasedmultiplayer:match:updated" );
		assertEquals( TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, seen.getInt( "turnStatus" ) );

		_alice.call( "turnBasedMultiplayer_takeTurn", matchId, "move 2".getBytes(), participantId( match, 1 ) );
		JSONObject failed = json( _alice, "turnbasedmultiplayer:match:taketurn:failed" );
		assertEquals( matchId, failed.getString( "matchId" ) );
		// The turn now belongs to bob, so alice's second move fails, and the failed payload names
		// the match.
		assertTrue( failed.getString( "message" ).contains( "not your turn" ) );
	}


	@Test
	public void loadMatchAnswersForTheViewer() throws Exception
	{
		String matchId = invitedAndAccepted().getString( "matchId" );
		_bob.call( "turnBasedMultiplayer_loadMatch", matchId );
		// No turn has been taken yet, so for bob it is still alice's turn.
		assertEquals( TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN, json( _bob, "turnbasedmultiplayer:match:loadmatch:success" ).getInt( "turnStatus" ) );
		_bob.call( "turnBasedMultiplayer_loadMatch", "match_none" );
		// An unknown id fails with a payload that names it.
		assertTrue( only( _bob, "turnbasedmultiplayer:match:loadmatch:failed" ).contains( "match_none" ) );
	}


	@Test
	public void finishingWithResultsThenConfirmingThenRematch() throws Exception
	{
		JSONObject	match	= invitedAndAccepted();
		String		matchId	= match.getString( "matchId" );
		// Each result nests the participant as an object holding its id, beside the result and
		// placing values.
		Object[]	results	= {
				AirHost.object( "participant", AirHost.object( "participantId", participantId( match, 0 ) ), "result", 0, "placing", 1 ),
				AirHost.object( "participant", AirHost.object( "participantId", participantId( match, 1 ) ), "result", 1, "placing", 2 ) };
		_alice.call( "turnBasedMultiplayer_finishMatch", matchId, 1, 1, "end".getBytes(), results );
		JSONObject finished = json( _alice, "turnbasedmultiplayer:match:finishMatch:success" );
		assertEquals( TurnBasedMatch.MATCH_STATUS_COMPLETE, finished.getInt( "status" ) );
		assertEquals( 2, finished.getJSONArray( "results" ).getJSONObject( 1 ).getInt( "placing" ) );
		// Finishing completes the match for alice, while bob sees that it is his turn, which the
		// confirm below relies on.
		assertEquals( TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, json( _bob, "turnbasedmultiplayer:match:updated" ).getInt( "turnStatus" ) );

		// Status 2 confirms the finished match with the data it holds.
		_bob.call( "turnBasedMultiplayer_finishMatch", matchId, 2, 0, null, null );
		JSONObject confirmed = json( _bob, "turnbasedmultiplayer:match:finishMatch:success" );
		// Confirming with null data keeps the data alice finished with and ends bob's turn.
		assertEquals( "ZW5k", confirmed.getString( "data" ) );
		assertEquals( TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE, confirmed.getInt( "turnStatus" ) );
		_bob.call( "turnBasedMultiplayer_finishMatch", matchId );
		// Once the match is confirmed, a further finish on it fails.
		only( _bob, "turnbasedmultiplayer:match:finishMatch:failed" );

		_bob.call( "turnBasedMultiplayer_rematch", matchId );
		JSONObject rematch = json( _bob, "turnbasedmultiplayer:match:rematch:success" );
		assertNotEquals( matchId, rematch.getString( "matchId" ) );
		// The rematch gets a new id and lists bob first, as its creator, with alice second.
		assertEquals( "alice", rematch.getJSONArray( "participants" ).getJSONObject( 1 ).getString( "displayName" ) );
	}


	@Test
	public void leavingMarksTheParticipantLeft() throws Exception
	{
		String		first	= invitedAndAccepted().getString( "matchId" );
		JSONObject	second	= invitedAndAccepted();
		_bob.call( "turnBasedMultiplayer_leaveMatch", first );
		// Leaving marks bob as left, and leaving the same match again fails.
		assertEquals( Participant.STATUS_LEFT, json( _bob, "turnbasedmultiplayer:match:leaveMatch:success" ).getJSONArray( "participants" ).getJSONObject( 1 ).getInt( "status" ) );
		_bob.call( "turnBasedMultiplayer_leaveMatch", first );
		only( _bob, "turnbasedmultiplayer:match:leaveMatch:failed" );

		// Discards the events alice has been sent since, so the check below sees only the result
		// of her own leave.
		_alice.events();
		_alice.call( "turnBasedMultiplayer_leaveMatchDuringTurn", second.getString( "matchId" ), participantId( second, 1 ) );
		// Leaving during her turn hands the turn to the given participant, whom the payload shows
		// as pending.
		assertEquals( participantId( second, 1 ), json( _alice, "turnbasedmultiplayer:match:leaveMatch:success" ).getString( "pendingParticipantId" ) );
	}


	@Test
	public void cancellingRemovesTheMatchForTheOthers() throws Exception
	{
		String matchId = invitedAndAccepted().getString( "matchId" );
		_bob.call( "turnBasedMultiplayer_cancelMatch", matchId );
		assertEquals( matchId, json( _bob, "turnbasedmultiplayer:match:cancelMatch:success" ).getString( "matchId" ) );
		// bob's cancel removes the match from alice's side, and her later turn on it fails.
		assertEquals( matchId, json( _alice, "turnbasedmultiplayer:match:removed" ).getString( "matchId" ) );

		_alice.call( "turnBasedMultiplayer_takeTurn", matchId, null, null );
		only( _alice, "turnbasedmultiplayer:match:taketurn:failed" );
	}


	@Test
	public void dismissedAndDeclinedLeaveThePlayersList() throws Exception
	{
		String matchId = invitedAndAccepted().getString( "matchId" );
		// These are two more invitations from alice, which get the ids match_2 and match_3 used
		// below; their create events are discarded.
		for (int i = 0; i < 2; i++)
		{
			_alice.call( "turnBasedMultiplayer_createMatch", 0, 0, 1, new Object[] { "bob" } );
			_alice.events();
		}
		_bob.call( "turnBasedMultiplayer_dismissMatch", matchId );
		_bob.call( "turnBasedMultiplayer_declineInvitation", "match_2" );
		_bob.call( "turnBasedMultiplayer_dismissInvitation", "match_3" );
		// Dismissing and declining dispatch no event.
		assertTrue( _bob.events().isEmpty() );

		_bob.call( "turnBasedMultiplayer_loadMatches", (Object) ALL_TURN_STATUSES );
		JSONObject loaded = json( _bob, "turnbasedmultiplayer:loadmatches:success" );
		// The dismissed match and both handled invitations are gone from bob's lists.
		assertEquals( 0, loaded.getJSONArray( "matches" ).length() );
		assertEquals( 0, loaded.getJSONArray( "invitations" ).length() );
	}
}
