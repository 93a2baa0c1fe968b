/*
 * Bridges Google Play Games leaderboard calls to string-named events on the dispatcher passed in
 * at construction. Each request method first checks that the shared base service is initialised.
 * It then converts span and collection strings to library constants, starts an asynchronous call
 * on the base service's API client and returns at once. The result callback copies the library's
 * buffered objects into plain Leaderboard and LeaderboardScore lists, releases the buffer and
 * dispatches a ':loaded' (or ':success') or ':error' event. Leaderboard screens are launched as
 * activities on the base activity, and onActivityResult turns their return into a closed event.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IEventDispatcher;
import com.elsarix.extension.gameservices.events.LeaderboardEvent;
import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.services.ILeaderboards;
import com.elsarix.extension.gameservices.util.FREUtils;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.ArrayList;

public class GooglePlayLeaderboards extends ActivityStateListener implements ILeaderboards
{
	public static final String TAG = GooglePlayLeaderboards.class.getSimpleName();
	
	/**
	 * Request code given to startActivityForResult for both leaderboard screens; onActivityResult
	 * matches on it to recognise their return, so it has to stay distinct from the codes other
	 * listeners use, such as the quests screen's code.
	 */
	public static final int RC_DISPLAY_LEADERBOARD_UI	= 98560001;
	
	
	/**
	 * Shared service that supplies the initialised flag, the API client through its helper, and
	 * the activity used to launch screens; every method reads it and none replaces it.
	 */
	private GooglePlayGameService	_baseService	= null;
	/**
	 * Receives every outcome; the request methods return nothing, so callers learn results only
	 * through the events dispatched here.
	 */
	private IEventDispatcher 		_dispatcher		= null;
	
	
	public GooglePlayLeaderboards( GooglePlayGameService baseService, IEventDispatcher dispatcher )
	{
		_baseService = baseService;
		_dispatcher = dispatcher;
	}
	
	
	@Override
	public boolean isSupported()
	{
		// Reports support unconditionally; whether a request actually runs depends on the base
		// service being initialised at call time.
		return true;
	}
	
	
	/**
	 * load a list of the leaderboards defined
	 */
	@Override
	public void loadLeaderboards( Boolean forceReload )
	{
		// When the base service is not initialised the call does nothing and no event is
		// dispatched, so a caller waiting for leaderboards:loaded or leaderboards:error receives
		// neither; every method below behaves the same way.
		if (_baseService.isInitialised())
		{
			// forceReload goes straight to the library; the callback runs later, after this method
			// has returned.
			Games.Leaderboards.loadLeaderboardMetadata( _baseService.getHelper().getApiClient(), forceReload )
							  .setResultCallback( new ResultCallback<Leaderboards.LeaderboardMetadataResult>() {
								  public void onResult( Leaderboards.LeaderboardMetadataResult result )
								  {
								  	if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK)
								  	{
								  		ArrayList<Leaderboard>	boards 	= new ArrayList<Leaderboard>();
								  		LeaderboardBuffer		buffer 	= result.getLeaderboards();
								  		
								  		// Entries are converted while the buffer is still open;
								  		// release comes only after the loop because the library's
								  		// buffer entries are backed by the buffer's data.
								  		for (com.google.android.gms.games.leaderboard.Leaderboard board : buffer)
								  		{
								  			boards.add( GooglePlayGameServiceUtils.fromLeaderboard( board ) );
								  		}
								  		buffer.release();
								  		_dispatcher.dispatchEvent( "leaderboards:loaded", LeaderboardEvent.formatLeaderboardsForEvent( boards ) );	
								  	}
								  	else
								  	{
								  		// Any status other than STATUS_OK is reported as an error
								  		// carrying the formatted status, and no partial list is
								  		// sent.
								  		_dispatcher.dispatchEvent( "leaderboards:error", 
								  								   GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
								  	}
								  }
							  } );
		}
	}
	
	
	/**
	 * loadTopScores
	 * @param leaderboardId
	 * @param maxResults
	 * @param span
	 * @param collection 
	 * @param forceReload 
	 */
	@Override
	public void loadTopScores( final String leaderboardId, final int maxResults, final String span, final String collection, final Boolean forceReload )
	{
		if (_baseService.isInitialised())
		{
			// Span and collection arrive as strings and are mapped to the library's integer
			// constants; how an unrecognised string maps is decided in GooglePlayGameServiceUtils.
			int _span = GooglePlayGameServiceUtils.convertLeaderboardSpan( span );
			int _collection = GooglePlayGameServiceUtils.convertLeaderboardCollection( collection );
			Games.Leaderboards.loadTopScores( _baseService.getHelper().getApiClient(), leaderboardId, _span, _collection, maxResults, forceReload )
							  .setResultCallback( new ResultCallback<Leaderboards.LoadScoresResult>() {
								  public void onResult( Leaderboards.LoadScoresResult result )
								  {
								  	if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK)
								  	{
								  		// The scores result also carries the leaderboard's
								  		// metadata, so the event pairs the scores with their
								  		// converted leaderboard.
								  		Leaderboard												leaderboard = GooglePlayGameServiceUtils.fromLeaderboard( result.getLeaderboard() );

								  		ArrayList<LeaderboardScore>	scores		= new ArrayList<LeaderboardScore>();
								  		LeaderboardScoreBuffer		buffer 		= result.getScores();
								  		
								  		// Logs how many scores the library returned before
								  		// conversion.
								  		FREUtils.log( TAG, "loadTopScores::onResult(): %d", buffer.getCount() );
								  		
								  		for (com.google.android.gms.games.leaderboard.LeaderboardScore score : buffer)
								  		{
								  			scores.add( GooglePlayGameServiceUtils.fromLeaderboardScore( score ) );
								  		}
								  		buffer.release();
								  		_dispatcher.dispatchEvent( "leaderboard:topscores:loaded",
								  								   LeaderboardEvent.formatScoresForEvent( leaderboard, scores ) );	
								  	}
								  	else
								  	{
								  		_dispatcher.dispatchEvent( "leaderboard:topscores:error", 
								  								   GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
								  	}
								  }
							  } );
		}
	}
	
	
	/**
	 * loadScores
	 * @param leaderboardId
	 * @param startIndex
	 * @param maxResults
	 * @param span
	 * @param collection
	 * @param forceReload
	 */
	@Override
	public void loadScores( final String leaderboardId, final int startIndex, final int maxResults, final String span, final String collection, final Boolean forceReload )
	{
		if (_baseService.isInitialised())
		{
			int _span = GooglePlayGameServiceUtils.convertLeaderboardSpan( span );
			int _collection = GooglePlayGameServiceUtils.convertLeaderboardCollection( collection );
			// The top scores up to the end of the page, of which those from startIndex on are reported
			// under the leaderboard:scores event names so callers can tell the two requests apart.
			Games.Leaderboards.loadTopScores( _baseService.getHelper().getApiClient(), leaderboardId, _span, _collection, startIndex + maxResults, forceReload )
							  .setResultCallback( new ResultCallback<Leaderboards.LoadScoresResult>() {
								  public void onResult( Leaderboards.LoadScoresResult result )
								  {
								  	if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK)
								  	{
								  		Leaderboard												leaderboard = GooglePlayGameServiceUtils.fromLeaderboard( result.getLeaderboard() );

								  		ArrayList<LeaderboardScore>	scores		= new ArrayList<LeaderboardScore>();
								  		LeaderboardScoreBuffer		buffer 		= result.getScores();
								  		
								  		// Keeps only entries from startIndex on. For example,
								  		// startIndex 10 with maxResults 5 requests 15 scores and
								  		// keeps indices 10 to 14. If only 12 came back it keeps 10
								  		// and 11, and with 10 or fewer the list is empty but a
								  		// loaded event is still sent.
								  		for (int i = startIndex; i < buffer.getCount(); i++)
								  		{
								  			scores.add( GooglePlayGameServiceUtils.fromLeaderboardScore( buffer.get( i ) ) );
								  		}
								  		buffer.release();
								  		_dispatcher.dispatchEvent( "leaderboard:scores:loaded",
								  								   LeaderboardEvent.formatScoresForEvent( leaderboard, scores ) );	
								  	}
								  	else
								  	{
								  		_dispatcher.dispatchEvent( "leaderboard:scores:error", 
								  								   GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
								  	}
								  }
							  } );
		}
	}
	

	/**
	 * loadPlayerCenteredScores
	 * @param leaderboardId
	 * @param maxResults
	 * @param span
	 * @param collection 
	 * @param forceReload 
	 */
	@Override
	public void loadPlayerCenteredScores( final String leaderboardId, final int maxResults, final String span, final String collection, final Boolean forceReload )
	{
		if (_baseService.isInitialised())
		{
			int _span = GooglePlayGameServiceUtils.convertLeaderboardSpan( span );
			int _collection = GooglePlayGameServiceUtils.convertLeaderboardCollection( collection );
			// Asks for a window of maxResults scores around the current player instead of counting
			// from the top of the table.
			Games.Leaderboards.loadPlayerCenteredScores( _baseService.getHelper().getApiClient(), leaderboardId, _span, _collection, maxResults, forceReload )
							  .setResultCallback( new ResultCallback<Leaderboards.LoadScoresResult>() {
								  public void onResult( Leaderboards.LoadScoresResult result )
								  {
								  	if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK)
								  	{
								  		Leaderboard												leaderboard = GooglePlayGameServiceUtils.fromLeaderboard( result.getLeaderboard() );

								  		ArrayList<LeaderboardScore>	scores		= new ArrayList<LeaderboardScore>();
								  		LeaderboardScoreBuffer		buffer 		= result.getScores();
								  		
								  		for (com.google.android.gms.games.leaderboard.LeaderboardScore score : buffer)
								  		{
								  			scores.add( GooglePlayGameServiceUtils.fromLeaderboardScore( score ) );
								  		}
								  		buffer.release();
								  		_dispatcher.dispatchEvent( "leaderboard:playercenteredscores:loaded",
								  								   LeaderboardEvent.formatScoresForEvent( leaderboard, scores ) );	
								  	}
								  	else
								  	{
								  		_dispatcher.dispatchEvent( "leaderboard:playercenteredscores:error", 
								  								   GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
								  	}
								  }
							  } );
		}
	}
	
	
	/**
	 * loadPlayerScore
	 * @param leaderboardId
	 * @param span
	 * @param collection 
	 */
	@Override
	public void loadPlayerScore( final String leaderboardId, final String span, final String collection )
	{
		if (_baseService.isInitialised())
		{
			int _span = GooglePlayGameServiceUtils.convertLeaderboardSpan( span );
			int _collection = GooglePlayGameServiceUtils.convertLeaderboardCollection( collection );
			// Asks for the current player's single entry under the given span and collection; this
			// result holds a score but no leaderboard metadata.
			Games.Leaderboards.loadCurrentPlayerLeaderboardScore( _baseService.getHelper().getApiClient(), leaderboardId, _span, _collection )			
							  .setResultCallback( new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
								  public void onResult( final Leaderboards.LoadPlayerScoreResult result )
								  {
								  	if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK)
								  	{
								  		com.google.android.gms.games.leaderboard.LeaderboardScore	gpgScore 	= result.getScore();
								  		// A null score with an OK status also produces the error
								  		// event, formatted from that same OK status.
								  		if (gpgScore != null)
								  		{					  						  		
								  			// Built from the requested id alone, with empty
								  			// display name and score order, because this result
								  			// carries no leaderboard metadata to convert.
								  			Leaderboard	leaderboard		= new Leaderboard();
								  			leaderboard.id 				= leaderboardId;
								  			leaderboard.displayName 	= "";
								  			leaderboard.scoreOrder 		= ""; 
								  			
							  				ArrayList<LeaderboardScore>	scores	= new ArrayList<LeaderboardScore>();
							  				// The event uses the same leaderboard-plus-list shape
							  				// as the other score loads, here with exactly one
							  				// entry.
							  				scores.add( GooglePlayGameServiceUtils.fromLeaderboardScore( gpgScore ) );
							  				
							  				_dispatcher.dispatchEvent( "leaderboard:playerscore:loaded",
										  			   LeaderboardEvent.formatScoresForEvent( leaderboard, scores ) );	
								  		}
								  		else
								  		{
								  			_dispatcher.dispatchEvent( "leaderboard:playerscore:error", 
										  			   GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
								  		}
								  	}
								  	else
								  	{
								  		_dispatcher.dispatchEvent( "leaderboard:playerscore:error", 
								  								   GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
								  	}
								  }
							  } );
		}
	}
	
	
	/**
	 * submitScore
	 * @param leaderboardId
	 * @param score
	 * @param tag 
	 */
	@Override
	public void submitScore( final String leaderboardId, final long score, final String tag )
	{
		if (_baseService.isInitialised())
		{
			// Sends the score immediately and reports back through the callback; tag is passed
			// through unchanged as the score's tag.
			Games.Leaderboards.submitScoreImmediate( _baseService.getHelper().getApiClient(), leaderboardId, score, tag )
							  .setResultCallback( new ResultCallback<Leaderboards.SubmitScoreResult>() {
								  public void onResult( final Leaderboards.SubmitScoreResult result )
								  {
								  	if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK)
								  	{
								  		// Success carries an empty payload; the submitted score is
								  		// not echoed back.
								  		_dispatcher.dispatchEvent( "leaderboard:submitscore:success", "" );	
								  	}
								  	else
								  	{
								  		_dispatcher.dispatchEvent( "leaderboard:submitscore:error", 
								  								   GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
								  	}
								  }
							  } );
		}
	}
	
	
	/**
	 * display a UI for this leaderboard
	 * @param leaderboardId 
	 */
	@Override
	public void displayLeaderboardUI( String leaderboardId )
	{
		if (_baseService.isInitialised())
		{
			// A null or empty id opens the screen listing all leaderboards, and any other id opens
			// that single leaderboard; both use the same request code, so their close events
			// cannot be told apart.
			if (leaderboardId==null || leaderboardId.equals(""))
			{
				Intent intent = Games.Leaderboards.getAllLeaderboardsIntent( _baseService.getHelper().getApiClient() );
				_baseService.getBaseActivity().startActivityForResult( intent, RC_DISPLAY_LEADERBOARD_UI );
			} 
			else 
			{
				Intent intent = Games.Leaderboards.getLeaderboardIntent( _baseService.getHelper().getApiClient(), leaderboardId );
				_baseService.getBaseActivity().startActivityForResult( intent, RC_DISPLAY_LEADERBOARD_UI );
			}
		}
	}
	
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Only RC_DISPLAY_LEADERBOARD_UI is handled, and the closed event fires whatever
		// resultCode and data hold; other request codes are ignored so results meant for other
		// listeners pass through.
		switch (requestCode)
		{
			case RC_DISPLAY_LEADERBOARD_UI:
				_dispatcher.dispatchEvent( "leaderboard:ui:closed", "" );
				break;
		}
	}

}
