/*
 * Bridges Google Play Games quests and player events to string-named events on the dispatcher.
 * Request methods check that the shared base service is initialised, start an asynchronous library
 * call and return true at once, or return false when not initialised. The actual outcome arrives
 * later as a ':success' or ':error' event from the result callback. After listenForCompletion
 * registers this object with the library, onQuestCompleted forwards each completion as an event,
 * and the quests screen's return is reported through onActivityResult.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IEventDispatcher;
import com.elsarix.extension.gameservices.events.PlayerEventEvent;
import com.elsarix.extension.gameservices.events.QuestEvent;
import com.elsarix.extension.gameservices.objects.PlayerEvent;
import com.elsarix.extension.gameservices.objects.Quest;
import com.elsarix.extension.gameservices.services.IQuests;
import com.elsarix.extension.gameservices.util.FREUtils;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;

import java.util.ArrayList;

public class GooglePlayQuests extends ActivityStateListener implements IQuests, QuestUpdateListener
{
	public static final String TAG = GooglePlayQuests.class.getSimpleName();
	
	/**
	 * Request code for the quests screen; onActivityResult matches on it, and it differs from the
	 * leaderboard screen's code.
	 */
	public static final int RC_DISPLAY_QUESTS_UI = 98560021;
	
	
	private GooglePlayGameService	_baseService	= null;
	private IEventDispatcher 		_dispatcher		= null;
	
	
	public GooglePlayQuests( GooglePlayGameService baseService, IEventDispatcher dispatcher )
	{
		_baseService = baseService;
		_dispatcher = dispatcher;
	}
	
	
	@Override
	public boolean isSupported()
	{
		// Always reports support; each request still depends on the base service being
		// initialised.
		FREUtils.log( TAG, "isSupported()" );
		return true;
	}

	
	@Override
	public void initialise()
	{
		// Only logs; no setup happens here, since each request checks initialisation itself.
		FREUtils.log( TAG, "initialise()" );
	}
	
	
	@Override
	public boolean displayUI()
	{
		FREUtils.log( TAG, "displayUI()" );
		// True only when the quests screen was launched; its closing is reported later as
		// quests:ui:closed.
		boolean success = false;
		if (_baseService.isInitialised())
		{
			Intent intent = Games.Quests.getQuestsIntent(_baseService.getHelper().getApiClient(), Quests.SELECT_ALL_QUESTS);
			_baseService.getBaseActivity().startActivityForResult( intent, RC_DISPLAY_QUESTS_UI );
			success = true;
		}
		return success;
	}
	
	
	@Override
	public boolean loadQuests( final boolean forceReload )
	{
		FREUtils.log( TAG, "loadQuests( %b )", forceReload );
		// Starts true and drops to false only when the base service is not initialised, so true
		// means the request was issued, not that it succeeded.
		boolean success = true;
		if (_baseService.isInitialised())
		{
			// Selects all quests; the 0 is passed as the library's sort-order argument.
			Games.Quests.load( _baseService.getHelper().getApiClient(),
							   Quests.SELECT_ALL_QUESTS,
							   0,
							   forceReload )
							   .setResultCallback( new ResultCallback<Quests.LoadQuestsResult>() {
								   
								   @Override
					               public void onResult(final Quests.LoadQuestsResult result) 
					               {					   
									   // Logs the formatted status for every result, successful or
									   // not.
									   FREUtils.log( TAG, "loadQuests(): Result:: %s", GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
									   if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) 
									   {
										   ArrayList<Quest>			quests 	= new ArrayList<Quest>();
								  		   QuestBuffer				buffer 	= result.getQuests();
								  		
								  		   // Quests are converted before the buffer is released,
								  		   // because buffer entries are backed by its data.
								  		   for (com.google.android.gms.games.quest.Quest q : buffer)
								  		   {
								  			   quests.add( GooglePlayGameServiceUtils.fromQuest( q ) );
								  		   }
								  		   buffer.release();
								  		   
								  		   _dispatcher.dispatchEvent( "quests:load:success", 
								   				   					  QuestEvent.formatQuestsForEvent( quests ) );
									   }
									   else
									   {
										   _dispatcher.dispatchEvent( "quests:load:error", 
												   					  GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
									   }					   
					               }
					          } );
		}		
		else
		{
			success = false;
		}
		return success;
	}
	
	
	@Override
	public boolean accept( final String questId )
	{
		FREUtils.log( TAG, "accept( %s )", questId );
		boolean success = true;
		if (_baseService.isInitialised())
		{
			Games.Quests.accept( _baseService.getHelper().getApiClient(), questId )
						.setResultCallback( new ResultCallback<Quests.AcceptQuestResult>() {
								   
								   @Override
					               public void onResult( final Quests.AcceptQuestResult result) 
					               {					
					            	   FREUtils.log( TAG, "accept(): Result:: %s", GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
									   if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) 
									   {
										   
										   // On acceptance the library's state-changed popup is
										   // shown before the success event is dispatched; the
										   // quest id comes from the result, not from the questId
										   // argument.
										   Games.Quests.showStateChangedPopup(_baseService.getHelper().getApiClient(), 
												   							  result.getQuest().getQuestId());
										   
								  		   _dispatcher.dispatchEvent( "quests:quest:accept:success", 
								  				   					  QuestEvent.formatQuestForEvent( GooglePlayGameServiceUtils.fromQuest( result.getQuest() ) ) );
									   }
									   else
									   {
										   _dispatcher.dispatchEvent( "quests:quest:accept:error", 
												   					  GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
									   }					   
					               }
					          } );
		}		
		else
		{
			success = false;
		}
		return success;
	}
	
	
	@Override
	public boolean claim( final String questId, final String milestoneId )
	{
		FREUtils.log( TAG, "claim( %s, %s )", questId, milestoneId );
		boolean success = true;
		if (_baseService.isInitialised())
		{
			// Claims the given milestone of the quest; the success event carries the quest
			// returned with the result.
			Games.Quests.claim( _baseService.getHelper().getApiClient(), questId, milestoneId )
						.setResultCallback( new ResultCallback<Quests.ClaimMilestoneResult>() {
								   
								   @Override
					               public void onResult( final Quests.ClaimMilestoneResult result) 
					               {					   
					            	   FREUtils.log( TAG, "claim(): Result:: %s", GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
									   if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) 
									   {
										   _dispatcher.dispatchEvent( "quests:quest:claim:success", 
								  				   					  QuestEvent.formatQuestForEvent( GooglePlayGameServiceUtils.fromQuest( result.getQuest() ) ) );
									   }
									   else
									   {
										   _dispatcher.dispatchEvent( "quests:quest:claim:error", 
												   					  GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
									   }					   
					               }
					          } );
		}		
		else
		{
			success = false;
		}
		return success;
	}
	
	
	/**
	 * listenForCompletion
	 */
	@Override
	public boolean listenForCompletion()
	{
		FREUtils.log( TAG, "listenForCompletion()" );
		boolean success = false;
		if (_baseService.isInitialised())
		{
			// Registers this object so the library calls onQuestCompleted; this class never
			// unregisters it, and completions are forwarded only after this has run.
			Games.Quests.registerQuestUpdateListener( _baseService.getHelper().getApiClient(), this );
			success = true;
		}
		return success;
	}

	
	/**
	 * QuestUpdateListener::onQuestCompleted()
	 */
	@Override
	public void onQuestCompleted( com.google.android.gms.games.quest.Quest quest )
	{
		// Called by the library for each completed quest once listening is registered; the quest
		// is converted and sent as quests:quest:completed.
		FREUtils.log( TAG, "onQuestCompleted( %s )", quest.getQuestId() );
		_dispatcher.dispatchEvent( "quests:quest:completed", 
								   QuestEvent.formatQuestForEvent( GooglePlayGameServiceUtils.fromQuest( quest ) ) );
	}
	
	
	/**
	 * loadEvents
	 * @param forceReload
	 */
	@Override
	public boolean loadEvents( final boolean forceReload )
	{
		FREUtils.log( TAG, "loadEvents( %b )", forceReload );
		boolean success = true;
		if (_baseService.isInitialised())
		{
			// Loads all player events for the signed-in player, with forceReload passed straight
			// through.
			Games.Events.load( _baseService.getHelper().getApiClient(), forceReload )
						.setResultCallback( new ResultCallback<Events.LoadEventsResult>() {
								   
								   @Override
					               public void onResult( final Events.LoadEventsResult result) 
					               {				
					            	   FREUtils.log( TAG, "loadEvents(): Result:: %s", GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
									   if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) 
									   {
										   ArrayList<PlayerEvent>	events	= new ArrayList<PlayerEvent>();
								  		   EventBuffer				buffer 	= result.getEvents();
								  		
								  		   // Events are converted before the buffer is released,
								  		   // as with quests.
								  		   for (Event e : buffer )
								  		   {
								  			   events.add( GooglePlayGameServiceUtils.fromEvent( e ) );
								  		   }
								  		   buffer.release();
								  		   
								  		   _dispatcher.dispatchEvent( "events:load:success", 
								   				   					  PlayerEventEvent.formatEventsForEvent( events ) );
									   }
									   else
									   {
										   _dispatcher.dispatchEvent( "events:load:error", 
												   					  GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
									   }					   
					               }
					          } );
		}		
		else
		{
			success = false;
		}
		return success;
	}
	
	
	/**
	 * incrementEvent
	 * @param eventId
	 * @param increment
	 */
	@Override
	public boolean incrementEvent( final String eventId, final int increment )
	{
		FREUtils.log( TAG, "incrementEvent( %s, %d )", eventId, increment );
		boolean success = true;
		if (_baseService.isInitialised())
		{
			// No result callback is attached, so true only means the increment was handed to the
			// library; no success or error event follows.
			Games.Events.increment( _baseService.getHelper().getApiClient(), eventId, increment );
		}		
		else
		{
			success = false;
		}
		return success;
	}
	
	
	
	
	@Override
	public void onActivityResult( int requestCode, int responseCode, Intent intent )
	{
		// Only RC_DISPLAY_QUESTS_UI is handled; responseCode and intent are ignored, and other
		// request codes pass through untouched.
		switch (requestCode)
		{
			case RC_DISPLAY_QUESTS_UI:
				_dispatcher.dispatchEvent( "quests:ui:closed", 
  			   					  		   "" );
				break;
		}
	}
	
}
