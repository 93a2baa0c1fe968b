/*
 * Base for the extension's tests, which run under Robolectric. Before each test the Play Games
 * state is reset. The static helpers sign a named player in through the extension's own initialise
 * call and read back the code and payload pairs that its calls dispatched.
 */
package com.elsarix.extension.gameservices;

import com.google.android.gms.games.Games;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Runs each test on a new Play Games server, with devices that AIR runs the extension on.
 */
@RunWith( RobolectricTestRunner.class )
public abstract class HostTest
{
	@Before
	public void startServer()
	{
		Games.reset();
	}


	static AirHost signedIn( String account ) throws Exception
	{
		AirHost host = new AirHost( account );
		host.call( "initialise" );
		return host;
	}


	/**
	 * The payload of the one event dispatched since the last read, which must have this code.
	 */
	static String only( AirHost host, String code )
	{
		List<String[]>	events	= host.events();
		List<String>	codes	= new ArrayList<String>();
		for (String[] event : events)
		{
			codes.add( event[0] );
		}
		// Comparing the whole list of codes makes a missing, extra or repeated event fail the
		// test, not only a wrong code.
		assertEquals( Collections.singletonList( code ), codes );
		return events.get( 0 )[1];
	}


	static JSONObject json( AirHost host, String code ) throws Exception
	{
		return new JSONObject( only( host, code ) );
	}
}
