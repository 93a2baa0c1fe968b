/*
 * A score with its rank, raw and display values, tag and player.
 */
package com.elsarix.extension.gameservices.objects;

public class LeaderboardScore
{
	public long		rank;
	public long		rawScore;
	public String	displayScore;
	public String	tag;
	public String	player;
}
