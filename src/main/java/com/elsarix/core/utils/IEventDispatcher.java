/*
 * Receives every service outcome as an event code and a string payload.
 */
package com.elsarix.core.utils;

/**
 * Where the services send their outcomes: each is an event code with a string payload.
 */
public interface IEventDispatcher
{
	void dispatchEvent( String code, String data );
}
