/*
 * A leaderboard's id, display name and score order, all as text.
 */
package com.elsarix.extension.gameservices.objects;

public class Leaderboard
{
	public String	id;
	public String	displayName;
	public String	scoreOrder;
}
