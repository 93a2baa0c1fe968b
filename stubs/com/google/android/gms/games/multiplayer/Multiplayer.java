// Stand-in for the Play Games multiplayer extras: what the select-opponents screen returns.
package com.google.android.gms.games.multiplayer;

public final class Multiplayer
{
	public static final String EXTRA_PLAYERS				= "players";
	public static final String EXTRA_MIN_AUTOMATCH_PLAYERS	= "min_automatch_players";
	public static final String EXTRA_MAX_AUTOMATCH_PLAYERS	= "max_automatch_players";
}
