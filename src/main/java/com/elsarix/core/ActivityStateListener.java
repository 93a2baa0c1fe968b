/*
 * Base for services that start activities for a result; the constructor registers each instance
 * with AIR's wrapper.
 */
package com.elsarix.core;

import com.adobe.air.AndroidActivityWrapper;

/**
 * Base of the services that start activities for a result. Each one registers with AIR's activity
 * wrapper when it is created, so the results of the activities it starts reach its
 * onActivityResult.
 */
public abstract class ActivityStateListener implements AndroidActivityWrapper.ActivityResultCallback
{
	public ActivityStateListener()
	{
		// Runs before any subclass field initializer, so a subclass is registered before it is
		// fully built.
		AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener( this );
	}
}
