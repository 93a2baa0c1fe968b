/*
 * Holds a static helper that writes each message at debug level under the given tag.
 */
package com.elsarix.extension.gameservices.util;

import android.util.Log;

public class FREUtils
{
	/**
	 * Logs a message; with no arguments the message is logged as it is, since some callers hand
	 * in text that is already formatted.
	 */
	public static void log( String tag, String format, Object... args )
	{
		Log.d( tag, args.length == 0 ? format : String.format( format, args ) );
	}
}
