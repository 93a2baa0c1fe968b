/*
 * Builds the Play Games client lazily from the activity and hands back the same client on every
 * call.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Holds the Play Games client of the base service: built and connected on first use.
 */
public class GooglePlayGameHelper
{
	private Activity		_activity	= null;
	private GoogleApiClient	_apiClient	= null;


	public GooglePlayGameHelper( Activity activity )
	{
		_activity = activity;
	}


	public GoogleApiClient getApiClient()
	{
		// Built and connected only once, on the first call; later calls return the same client
		// whatever its state.
		if (_apiClient == null)
		{
			_apiClient = new GoogleApiClient.Builder( _activity ).addApi( Games.API ).build();
			_apiClient.connect();
		}
		return _apiClient;
	}
}
