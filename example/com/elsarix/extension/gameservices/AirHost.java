/*
 * Stands in for AIR on one device in an example run: each instance builds a Robolectric activity,
 * wraps it in an AndroidActivityWrapper and creates the extension's context exactly as AIR would.
 * Several instances share the process, so use() points AndroidActivityWrapper.current and
 * GoogleApiClient.deviceAccount at this instance before anything reaches the extension. call
 * converts plain Java values to FREObjects and runs the context's function. returnResult takes the
 * last started activity from the Robolectric shadow and feeds its result through the wrapper.
 * events drains the status events the context has queued.
 */
package com.elsarix.extension.gameservices;

import android.app.Activity;
import android.content.Intent;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.common.api.GoogleApiClient;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * AIR's part on one device, signed in to Play Games as one account: it creates the extension and
 * its context as AIR does, calls the context's functions with ActionScript's values, returns the
 * results of the activities started, and reads the status events.
 */
public class AirHost
{
	/**
	 * Shared by the wrapper and the Robolectric shadow that returnResult reads started activities
	 * from.
	 */
	public final Activity					activity	= Robolectric.buildActivity( Activity.class ).setup().get();
	private final AndroidActivityWrapper	_wrapper	= new AndroidActivityWrapper( activity );
	private final String					_account;
	private final FREContext				_context;
	private final Map<String, FREFunction>	_functions;


	/**
	 * use() runs before the context is created, so anything the context reads while it is built
	 * comes from this host's wrapper and account, not another host's.
	 */
	public AirHost( String account )
	{
		_account = account;
		use();
		FREExtension extension = new GameServicesExtension();
		extension.initialize();
		_context = extension.createContext( "" );
		_functions = _context.getFunctions();
	}


	/**
	 * Calls a function with ActionScript's values: String, int, Number (double), Boolean, Array
	 * (Object[]), ByteArray (byte[]) or an object made by object().
	 */
	public FREObject call( String name, Object... args ) throws Exception
	{
		// Re-selecting the device on every call lets two hosts alternate, as alice and bob do in
		// the example.
		use();
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
		{
			objects[i] = toFRE( args[i] );
		}
		// The name must be a key of the context's function map; any other name gets null from the
		// map, and the call then throws NullPointerException.
		return _functions.get( name ).call( _context, objects );
	}


	/**
	 * An ActionScript object with these properties, given as name, value, name, value...
	 */
	public static FREObject object( Object... properties ) throws Exception
	{
		FREObject object = FREObject.newObject( "Object", null );
		// Properties come in pairs, so object("result", 0, "placing", 1) sets two properties; an
		// odd count throws ArrayIndexOutOfBoundsException at properties[i + 1].
		for (int i = 0; i < properties.length; i += 2)
		{
			object.setProperty( (String) properties[i], toFRE( properties[i + 1] ) );
		}
		return object;
	}


	/**
	 * The activity started last returns resultCode and data, as Android hands them to AIR; returns
	 * the intent that started it.
	 */
	public Intent returnResult( int resultCode, Intent data )
	{
		use();
		// Robolectric removes the started activity from its queue, so each started activity is
		// answered once; with none left, started is null and the next line throws.
		ShadowActivity.IntentForResult started = Shadows.shadowOf( activity ).getNextStartedActivityForResult();
		// The original requestCode goes back so that the listener which started the activity can
		// recognise the result.
		_wrapper.onActivityResult( started.requestCode, resultCode, data );
		return started.intent;
	}


	/**
	 * The status events dispatched since the last read: each its code, then its payload.
	 */
	public List<String[]> events()
	{
		// Copying and then clearing means every event is returned by exactly one read.
		List<String[]> events = new ArrayList<String[]>( _context.statusEvents );
		_context.statusEvents.clear();
		return events;
	}


	/**
	 * This device is the one AIR runs on, until another is used.
	 */
	private void use()
	{
		AndroidActivityWrapper.current = _wrapper;
		GoogleApiClient.deviceAccount = _account;
	}


	/**
	 * Converts recursively: null and FREObject pass through unchanged, the boxed types map to
	 * their AIR values, and byte[] becomes a ByteArray. Any other value is cast to Object[] and
	 * becomes an Array, so a Long or Float throws ClassCastException. Nested arrays convert
	 * element by element.
	 */
	private static FREObject toFRE( Object value ) throws Exception
	{
		if (value == null || value instanceof FREObject)
		{
			return (FREObject) value;
		}
		if (value instanceof String)
		{
			return FREObject.newObject( (String) value );
		}
		if (value instanceof Integer)
		{
			return FREObject.newObject( (int) (Integer) value );
		}
		if (value instanceof Double)
		{
			return FREObject.newObject( (double) (Double) value );
		}
		if (value instanceof Boolean)
		{
			return FREObject.newObject( (boolean) (Boolean) value );
		}
		if (value instanceof byte[])
		{
			return FREByteArray.newByteArray( (byte[]) value );
		}
		Object[] elements = (Object[]) value;
		FREArray array = FREArray.newArray( elements.length );
		for (int i = 0; i < elements.length; i++)
		{
			array.setObjectAt( i, toFRE( elements[i] ) );
		}
		return array;
	}
}
