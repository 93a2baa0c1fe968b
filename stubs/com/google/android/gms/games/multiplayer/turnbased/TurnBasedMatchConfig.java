// Stand-in for the Play Games match configuration: invited players and variant. The server pairs
// no players, so the auto-match criteria are not kept.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;

public final class TurnBasedMatchConfig
{
	final ArrayList<String>	invitedPlayers		= new ArrayList<String>();
	int						variant				= -1;

	public static Builder builder()
	{
		return new Builder();
	}

	public static final class Builder
	{
		private final TurnBasedMatchConfig _config = new TurnBasedMatchConfig();

		public Builder addInvitedPlayers( ArrayList<String> playerIds )
		{
			_config.invitedPlayers.addAll( playerIds );
			return this;
		}

		public Builder setAutoMatchCriteria( Bundle autoMatchCriteria )
		{
			return this;
		}

		public Builder setVariant( int variant )
		{
			_config.variant = variant;
			return this;
		}

		public TurnBasedMatchConfig build()
		{
			return _config;
		}
	}
}
