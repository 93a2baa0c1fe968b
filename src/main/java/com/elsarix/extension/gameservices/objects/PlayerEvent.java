/*
 * A player event: its id, its name and its long value.
 */
package com.elsarix.extension.gameservices.objects;

public class PlayerEvent
{
	public String	id;
	public String	name;
	public long		value;
}
