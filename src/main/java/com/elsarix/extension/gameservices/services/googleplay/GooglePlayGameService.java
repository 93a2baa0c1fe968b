/*
 * Ties sign-in to the leaderboards, quests and turn-based multiplayer services. The constructor
 * builds all three with this instance and the dispatcher, and they reach the activity and the
 * sign-in helper through its getters. The helper exists only after initialise has run, and
 * isInitialised also needs its client to be connected.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import android.app.Activity;

import com.elsarix.core.utils.IEventDispatcher;

/**
 * The base service: it creates the leaderboards, quests and turn-based multiplayer services, and
 * signs in. Until it is initialised every call of those services does nothing.
 */
public class GooglePlayGameService
{
	private Activity						_activity				= null;
	private GooglePlayGameHelper			_helper					= null;
	private GooglePlayLeaderboards			_leaderboards			= null;
	private GooglePlayQuests				_quests					= null;
	private GooglePlayTurnBasedMultiplayer	_turnBasedMultiplayer	= null;


	public GooglePlayGameService( Activity activity, IEventDispatcher dispatcher )
	{
		_activity = activity;
		_leaderboards = new GooglePlayLeaderboards( this, dispatcher );
		_quests = new GooglePlayQuests( this, dispatcher );
		_turnBasedMultiplayer = new GooglePlayTurnBasedMultiplayer( this, dispatcher );
	}


	/**
	 * Signs in: builds the helper and connects its client.
	 */
	public void initialise()
	{
		// Only the first call builds the helper; later calls reuse it and its client.
		if (_helper == null)
		{
			_helper = new GooglePlayGameHelper( _activity );
		}
		_helper.getApiClient();
	}


	public boolean isInitialised()
	{
		// The null check comes first, so asking before initialise gives false instead of a null
		// dereference.
		return _helper != null && _helper.getApiClient().isConnected();
	}


	public GooglePlayGameHelper getHelper()
	{
		return _helper;
	}


	public Activity getBaseActivity()
	{
		return _activity;
	}


	public GooglePlayLeaderboards getLeaderboards()
	{
		return _leaderboards;
	}


	public GooglePlayQuests getQuests()
	{
		return _quests;
	}


	public GooglePlayTurnBasedMultiplayer getTurnBasedMultiplayer()
	{
		return _turnBasedMultiplayer;
	}
}
