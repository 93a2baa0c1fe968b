// Stand-in for AIR's extension context: its activity is the current device's, and it keeps the
// status events it dispatches for the host's side.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext
{
	/** Each status event dispatched: its code, then its level (the payload). */
	public final List<String[]> statusEvents = new ArrayList<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}

	/**
	 * Only records the event in statusEvents; AIR instead delivers it to the ActionScript side
	 * asynchronously.
	 */
	public void dispatchStatusEventAsync( String code, String level )
	{
		statusEvents.add( new String[] { code, level } );
	}
}
