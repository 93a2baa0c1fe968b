/*
 * Quest calls; most of them return a boolean to ActionScript.
 */
package com.elsarix.extension.gameservices.services;

public interface IQuests
{
	boolean isSupported();

	void initialise();

	boolean displayUI();

	boolean loadQuests( boolean forceReload );

	boolean accept( String questId );

	boolean claim( String questId, String milestoneId );

	boolean listenForCompletion();

	boolean loadEvents( boolean forceReload );

	boolean incrementEvent( String eventId, int increment );
}
