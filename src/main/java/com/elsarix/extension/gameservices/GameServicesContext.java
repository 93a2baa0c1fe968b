/*
 * AIR creates this context. getFunctions builds the Play Games service from the context's activity
 * and returns one function per name in FUNCTIONS. Each function passes its name and arguments to
 * run, which reads the arguments by position, calls the matching service method and returns any
 * boolean. Exceptions are logged and become a null result. The services report their outcomes back
 * through dispatchEvent, which AIR receives as asynchronous status events.
 */
package com.elsarix.extension.gameservices;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IEventDispatcher;
import com.elsarix.extension.gameservices.objects.Participant;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameService;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayLeaderboards;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayQuests;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayTurnBasedMultiplayer;
import com.elsarix.extension.gameservices.util.FREUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The context AIR creates: it offers each service call to ActionScript as a function, and
 * dispatches every service event to ActionScript as a status event.
 */
public class GameServicesContext extends FREContext implements IEventDispatcher
{
	/**
	 * Log tag that prefixes the messages written when a function fails.
	 */
	public static final String TAG = GameServicesContext.class.getSimpleName();

	/**
	 * Each function is named after its Java method, behind its service. The two forms of
	 * finishMatch share one function and are told apart by the number of arguments.
	 */
	private static final String[] FUNCTIONS = {
			"initialise", "isInitialised",
			"leaderboards_isSupported", "leaderboards_loadLeaderboards", "leaderboards_loadTopScores",
			"leaderboards_loadScores", "leaderboards_loadPlayerCenteredScores", "leaderboards_loadPlayerScore",
			"leaderboards_submitScore", "leaderboards_displayLeaderboardUI",
			"quests_isSupported", "quests_initialise", "quests_displayUI", "quests_loadQuests", "quests_accept",
			"quests_claim", "quests_listenForCompletion", "quests_loadEvents", "quests_incrementEvent",
			"turnBasedMultiplayer_isSupported", "turnBasedMultiplayer_displayCreateMatchUI",
			"turnBasedMultiplayer_createMatch", "turnBasedMultiplayer_loadMatches", "turnBasedMultiplayer_loadMatch",
			"turnBasedMultiplayer_takeTurn", "turnBasedMultiplayer_finishMatch", "turnBasedMultiplayer_leaveMatch",
			"turnBasedMultiplayer_leaveMatchDuringTurn", "turnBasedMultiplayer_cancelMatch",
			"turnBasedMultiplayer_dismissMatch", "turnBasedMultiplayer_rematch", "turnBasedMultiplayer_acceptInvitation",
			"turnBasedMultiplayer_declineInvitation", "turnBasedMultiplayer_dismissInvitation" };


	/**
	 * Set by getFunctions, which also creates every function, so no function runs without it; a
	 * second getFunctions call replaces it with a new service.
	 */
	private GooglePlayGameService _service = null;


	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// AIR asks for the functions once the context is attached, when its activity is known.
		_service = new GooglePlayGameService( getActivity(), this );

		// Each function captures its own final name, which run later switches on.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		for (final String name : FUNCTIONS)
		{
			functions.put( name, new FREFunction()
			{
				@Override
				public FREObject call( FREContext context, FREObject[] args )
				{
					try
					{
						// run returns a Boolean or null, and null goes back to AIR as a null
						// result.
						Object result = run( name, args );
						return result == null ? null : FREObject.newObject( (Boolean) result );
					}
					catch (Exception e)
					{
						FREUtils.log( TAG, "%s: %s", name, e );
						// Any Exception, including too few arguments or a wrong argument type,
						// ends here, so AIR never receives an exception from a function.
						return null;
					}
				}
			} );
		}
		return functions;
	}


	/**
	 * Empty: the context releases nothing when AIR disposes it.
	 */
	@Override
	public void dispose()
	{
	}


	@Override
	public void dispatchEvent( String code, String data )
	{
		// AIR delivers the event later, on its own thread, as a status event carrying this code
		// and payload.
		dispatchStatusEventAsync( code, data );
	}


	/**
	 * Calls the service method behind a function; a boolean it returns goes back to ActionScript.
	 */
	private Boolean run( String name, FREObject[] a ) throws Exception
	{
		// The services are fetched again on every call. Arguments are read by position, so a
		// missing one throws ArrayIndexOutOfBoundsException, which the caller logs.
		GooglePlayLeaderboards			leaderboards	= _service.getLeaderboards();
		GooglePlayQuests				quests			= _service.getQuests();
		GooglePlayTurnBasedMultiplayer	multiplayer		= _service.getTurnBasedMultiplayer();
		switch (name)
		{
			case "initialise":
				_service.initialise();
				break;
			case "isInitialised":
				return _service.isInitialised();
			case "leaderboards_isSupported":
				return leaderboards.isSupported();
			case "leaderboards_loadLeaderboards":
				leaderboards.loadLeaderboards( a[0].getAsBool() );
				break;
			case "leaderboards_loadTopScores":
				// Argument order follows the Java method; for example ("lb_points", 10, "allTime",
				// "public", true).
				leaderboards.loadTopScores( string( a[0] ), a[1].getAsInt(), string( a[2] ), string( a[3] ), a[4].getAsBool() );
				break;
			case "leaderboards_loadScores":
				leaderboards.loadScores( string( a[0] ), a[1].getAsInt(), a[2].getAsInt(), string( a[3] ), string( a[4] ), a[5].getAsBool() );
				break;
			case "leaderboards_loadPlayerCenteredScores":
				leaderboards.loadPlayerCenteredScores( string( a[0] ), a[1].getAsInt(), string( a[2] ), string( a[3] ), a[4].getAsBool() );
				break;
			case "leaderboards_loadPlayerScore":
				leaderboards.loadPlayerScore( string( a[0] ), string( a[1] ), string( a[2] ) );
				break;
			// The (long) cast drops any fraction toward zero, so 4200.9 is submitted as 4200.
			case "leaderboards_submitScore":
				// A score is an ActionScript Number, since an int could not hold every score.
				leaderboards.submitScore( string( a[0] ), (long) a[1].getAsDouble(), string( a[2] ) );
				break;
			case "leaderboards_displayLeaderboardUI":
				leaderboards.displayLeaderboardUI( string( a[0] ) );
				break;
			case "quests_isSupported":
				return quests.isSupported();
			case "quests_initialise":
				quests.initialise();
				break;
			case "quests_displayUI":
				// The quest methods return booleans, which go back to ActionScript.
				return quests.displayUI();
			case "quests_loadQuests":
				return quests.loadQuests( a[0].getAsBool() );
			case "quests_accept":
				return quests.accept( string( a[0] ) );
			case "quests_claim":
				return quests.claim( string( a[0] ), string( a[1] ) );
			case "quests_listenForCompletion":
				return quests.listenForCompletion();
			case "quests_loadEvents":
				return quests.loadEvents( a[0].getAsBool() );
			case "quests_incrementEvent":
				return quests.incrementEvent( string( a[0] ), a[1].getAsInt() );
			case "turnBasedMultiplayer_isSupported":
				return multiplayer.isSupported();
			case "turnBasedMultiplayer_displayCreateMatchUI":
				multiplayer.displayCreateMatchUI( a[0].getAsInt(), a[1].getAsInt(), a[2].getAsBool() );
				break;
			case "turnBasedMultiplayer_createMatch":
				// The fourth argument must be an Array; any other object fails this cast.
				multiplayer.createMatch( a[0].getAsInt(), a[1].getAsInt(), a[2].getAsInt(), strings( (FREArray) a[3] ) );
				break;
			case "turnBasedMultiplayer_loadMatches":
				FREArray statuses = (FREArray) a[0];
				// Each element is read as an int; the example's Array of 0, 1, 2 and 3 becomes
				// int[] {0, 1, 2, 3}.
				int[] turnStatuses = new int[(int) statuses.getLength()];
				for (int i = 0; i < turnStatuses.length; i++)
				{
					turnStatuses[i] = statuses.getObjectAt( i ).getAsInt();
				}
				multiplayer.loadMatches( turnStatuses );
				break;
			case "turnBasedMultiplayer_loadMatch":
				multiplayer.loadMatch( string( a[0] ) );
				break;
			case "turnBasedMultiplayer_takeTurn":
				// The data may be ActionScript null; bytes() then passes null on.
				multiplayer.takeTurn( string( a[0] ), bytes( (FREByteArray) a[1] ), string( a[2] ) );
				break;
			case "turnBasedMultiplayer_finishMatch":
				// Only the argument count separates the one-argument form from the five-argument
				// form.
				if (a.length == 1)
				{
					multiplayer.finishMatch( string( a[0] ) );
				}
				else
				{
					multiplayer.finishMatch( string( a[0] ), a[1].getAsInt(), a[2].getAsInt(), bytes( (FREByteArray) a[3] ), results( (FREArray) a[4] ) );
				}
				break;
			case "turnBasedMultiplayer_leaveMatch":
				multiplayer.leaveMatch( string( a[0] ) );
				break;
			case "turnBasedMultiplayer_leaveMatchDuringTurn":
				multiplayer.leaveMatchDuringTurn( string( a[0] ), string( a[1] ) );
				break;
			case "turnBasedMultiplayer_cancelMatch":
				multiplayer.cancelMatch( string( a[0] ) );
				break;
			case "turnBasedMultiplayer_dismissMatch":
				multiplayer.dismissMatch( string( a[0] ) );
				break;
			case "turnBasedMultiplayer_rematch":
				multiplayer.rematch( string( a[0] ) );
				break;
			case "turnBasedMultiplayer_acceptInvitation":
				multiplayer.acceptInvitation( string( a[0] ) );
				break;
			case "turnBasedMultiplayer_declineInvitation":
				multiplayer.declineInvitation( string( a[0] ) );
				break;
			case "turnBasedMultiplayer_dismissInvitation":
				multiplayer.dismissInvitation( string( a[0] ) );
				break;
		}
		// Every case that only breaks returns null, and so does a name that is not listed.
		return null;
	}


	/**
	 * ActionScript's null arrives as a null object.
	 */
	private static String string( FREObject object ) throws Exception
	{
		// Any other failure to read the string as text throws.
		return object == null ? null : object.getAsString();
	}


	private static ArrayList<String> strings( FREArray array ) throws Exception
	{
		// Elements keep their order, and null elements stay null.
		ArrayList<String> list = new ArrayList<String>();
		for (long i = 0; i < array.getLength(); i++)
		{
			list.add( string( array.getObjectAt( i ) ) );
		}
		return list;
	}


	private static byte[] bytes( FREByteArray byteArray ) throws Exception
	{
		// A null ByteArray gives null data, and acquire is never reached.
		if (byteArray == null)
		{
			return null;
		}
		// The buffer is readable only while the ByteArray is acquired, so its length and bytes are
		// read between acquire and release.
		byteArray.acquire();
		byte[] data = new byte[(int) byteArray.getLength()];
		ByteBuffer buffer = byteArray.getBytes();
		buffer.get( data );
		byteArray.release();
		return data;
	}


	/**
	 * ActionScript's ParticipantResult objects: participant (with its participantId), result and
	 * placing. Finishing with MATCH_STATUS_COMPLETE needs none, so they may be null.
	 */
	private static List<ParticipantResult> results( FREArray array ) throws Exception
	{
		// A null array gives null results rather than an empty list.
		if (array == null)
		{
			return null;
		}
		List<ParticipantResult> results = new ArrayList<ParticipantResult>();
		for (long i = 0; i < array.getLength(); i++)
		{
			FREObject object = array.getObjectAt( i );
			ParticipantResult result = new ParticipantResult();
			result.participant = new Participant();
			// The id sits one level down, under participant, as in the objects that AirHost.object
			// builds.
			result.participant.participantId = string( object.getProperty( "participant" ).getProperty( "participantId" ) );
			result.result = object.getProperty( "result" ).getAsInt();
			result.placing = object.getProperty( "placing" ).getAsInt();
			results.add( result );
		}
		return results;
	}
}
