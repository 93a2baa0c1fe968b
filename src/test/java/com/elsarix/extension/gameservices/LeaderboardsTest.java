/*
 * Drives the leaderboard calls through signed-in hosts against two boards with opposite score
 * orders. Each test checks which event a call dispatches and what its JSON payload holds, covering
 * listing, submitting, ranked and paged loads, the player's own score, the board screen, unknown
 * boards, and how the span and collection strings select scores.
 */
package com.elsarix.extension.gameservices;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameServiceUtils;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LeaderboardsTest extends HostTest
{
	private AirHost _alice;


	@Before
	public void defineBoards() throws Exception
	{
		// There is one board for each score order, so the listing test can check both values of
		// scoreOrder.
		Games.Leaderboards.defineLeaderboard( "lb_score", "High scores", Leaderboard.SCORE_ORDER_LARGER_IS_BETTER );
		Games.Leaderboards.defineLeaderboard( "lb_time", "Fastest laps", Leaderboard.SCORE_ORDER_SMALLER_IS_BETTER );
		_alice = signedIn( "alice" );
	}


	private static void submit( AirHost host, double score, String tag ) throws Exception
	{
		// Every submission here must succeed with exactly one event, and reading it clears it
		// before the next read.
		host.call( "leaderboards_submitScore", "lb_score", score, tag );
		only( host, "leaderboard:submitscore:success" );
	}


	@Test
	public void loadLeaderboardsListsTheBoards() throws Exception
	{
		_alice.call( "leaderboards_loadLeaderboards", false );
		JSONArray boards = new JSONArray( only( _alice, "leaderboards:loaded" ) );
		assertEquals( 2, boards.length() );
		// The boards come back in the order they were defined.
		assertEquals( "lb_score", boards.getJSONObject( 0 ).getString( "leaderboardId" ) );
		assertEquals( "largerIsBetter", boards.getJSONObject( 0 ).getString( "scoreOrder" ) );
		assertEquals( "smallerIsBetter", boards.getJSONObject( 1 ).getString( "scoreOrder" ) );
	}


	@Test
	public void submittedScoresComeBackRanked() throws Exception
	{
		AirHost bob = signedIn( "bob" );
		submit( _alice, 100, "first" );
		submit( bob, 300, "bob's" );
		_alice.call( "leaderboards_loadTopScores", "lb_score", 10, "allTime", "public", true );
		JSONObject top = json( _alice, "leaderboard:topscores:loaded" );
		assertEquals( "High scores", top.getJSONObject( "leaderboard" ).getString( "displayName" ) );
		JSONArray scores = top.getJSONArray( "scores" );
		assertEquals( 2, scores.length() );
		// lb_score ranks larger scores first, so bob's 300 is rank 1 and alice's 100 is rank 2.
		assertEquals( "bob", scores.getJSONObject( 0 ).getString( "player" ) );
		assertEquals( 1, scores.getJSONObject( 0 ).getLong( "rank" ) );
		assertEquals( 100, scores.getJSONObject( 1 ).getLong( "rawScore" ) );
		assertEquals( "first", scores.getJSONObject( 1 ).getString( "tag" ) );
		assertEquals( 2, scores.getJSONObject( 1 ).getLong( "rank" ) );
	}


	@Test
	public void loadScoresPagesUnderItsOwnEvent() throws Exception
	{
		submit( _alice, 1250, "" );
		submit( signedIn( "bob" ), 300, "" );
		// With alice's 1250 at rank 1 and bob's 300 at rank 2, passing 1 and 5 returns bob's row
		// alone, and its display score is the raw value as text.
		_alice.call( "leaderboards_loadScores", "lb_score", 1, 5, "weekly", "public", false );
		JSONArray scores = json( _alice, "leaderboard:scores:loaded" ).getJSONArray( "scores" );
		assertEquals( 1, scores.length() );
		assertEquals( "300", scores.getJSONObject( 0 ).getString( "displayScore" ) );
	}


	@Test
	public void playerCenteredScoresSurroundThePlayer() throws Exception
	{
		AirHost bob = signedIn( "bob" );
		AirHost carol = signedIn( "carol" );
		submit( _alice, 100, "" );
		submit( bob, 200, "" );
		submit( carol, 300, "" );
		// Of the three players, only bob's own row comes back when the scores are centred on bob
		// with 1.
		bob.call( "leaderboards_loadPlayerCenteredScores", "lb_score", 1, "allTime", "public", false );
		JSONArray scores = json( bob, "leaderboard:playercenteredscores:loaded" ).getJSONArray( "scores" );
		assertEquals( 1, scores.length() );
		assertEquals( "bob", scores.getJSONObject( 0 ).getString( "player" ) );
	}


	@Test
	public void playerScoreIsTheBestSubmittedOrAnError() throws Exception
	{
		submit( _alice, 100, "" );
		// Larger is better on this board, so the later 40 does not replace 100 as alice's score.
		submit( _alice, 40, "" );
		_alice.call( "leaderboards_loadPlayerScore", "lb_score", "daily", "public" );
		JSONObject loaded = json( _alice, "leaderboard:playerscore:loaded" );
		assertEquals( "lb_score", loaded.getJSONObject( "leaderboard" ).getString( "leaderboardId" ) );
		assertEquals( 100, loaded.getJSONArray( "scores" ).getJSONObject( 0 ).getLong( "rawScore" ) );

		// An OK status with no score is an error too.
		_alice.call( "leaderboards_loadPlayerScore", "lb_time", "allTime", "public" );
		// alice never submitted to lb_time, so the error payload carries the OK code 0.
		assertEquals( 0, json( _alice, "leaderboard:playerscore:error" ).getInt( "code" ) );
	}


	@Test
	public void leaderboardUIOpensOneBoardOrAll() throws Exception
	{
		_alice.call( "leaderboards_displayLeaderboardUI", "lb_time" );
		// returnResult hands back the intent the call started and answers it; the closed event
		// follows whatever the result code is.
		Intent started = _alice.returnResult( Activity.RESULT_OK, null );
		assertEquals( "lb_time", started.getStringExtra( "leaderboardId" ) );
		only( _alice, "leaderboard:ui:closed" );

		_alice.call( "leaderboards_displayLeaderboardUI", "" );
		// An empty id opens the screen for all boards, with no leaderboardId extra, and a
		// cancelled screen still reports closed.
		assertFalse( _alice.returnResult( Activity.RESULT_CANCELED, null ).hasExtra( "leaderboardId" ) );
		only( _alice, "leaderboard:ui:closed" );
	}


	@Test
	public void anUnknownBoardGivesTheErrorEvents() throws Exception
	{
		_alice.call( "leaderboards_loadTopScores", "lb_none", 10, "allTime", "public", true );
		// The error payload's message names the unknown board.
		assertTrue( json( _alice, "leaderboard:topscores:error" ).getString( "message" ).contains( "lb_none" ) );
		_alice.call( "leaderboards_submitScore", "lb_none", 5.0, "" );
		only( _alice, "leaderboard:submitscore:error" );
	}


	@Test
	public void spanAndCollectionReachTheApiAsItsConstants() throws Exception
	{
		assertEquals( LeaderboardVariant.TIME_SPAN_DAILY, GooglePlayGameServiceUtils.convertLeaderboardSpan( "daily" ) );
		assertEquals( LeaderboardVariant.TIME_SPAN_WEEKLY, GooglePlayGameServiceUtils.convertLeaderboardSpan( "weekly" ) );
		assertEquals( LeaderboardVariant.TIME_SPAN_ALL_TIME, GooglePlayGameServiceUtils.convertLeaderboardSpan( "allTime" ) );

		// No circles are defined, so the social collection holds the player alone.
		submit( signedIn( "bob" ), 300, "" );
		submit( _alice, 100, "" );
		// bob scored higher, yet with "social" only alice's own score is listed.
		_alice.call( "leaderboards_loadTopScores", "lb_score", 10, "allTime", "social", false );
		JSONArray scores = json( _alice, "leaderboard:topscores:loaded" ).getJSONArray( "scores" );
		assertEquals( 1, scores.length() );
		assertEquals( "alice", scores.getJSONObject( 0 ).getString( "player" ) );
	}
}
