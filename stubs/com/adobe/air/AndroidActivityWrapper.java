// Stand-in for AIR's activity wrapper: one for each device, made current by the host's side,
// which delivers through it the results of the activities started.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper
{
	public interface ActivityResultCallback
	{
		void onActivityResult( int requestCode, int resultCode, Intent intent );
	}

	/** The wrapper of the device that AIR runs on now; the host's side sets it. */
	public static AndroidActivityWrapper current = null;

	private final Activity						_activity;
	private final List<ActivityResultCallback>	_listeners	= new ArrayList<ActivityResultCallback>();

	public AndroidActivityWrapper( Activity activity )
	{
		_activity = activity;
	}

	public static AndroidActivityWrapper GetAndroidActivityWrapper()
	{
		return current;
	}

	public Activity getActivity()
	{
		return _activity;
	}

	public void addActivityResultListener( ActivityResultCallback listener )
	{
		_listeners.add( listener );
	}

	/** The host's side: an activity started for a result has returned. */
	public void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
		for (ActivityResultCallback listener : _listeners)
		{
			listener.onActivityResult( requestCode, resultCode, intent );
		}
	}
}
