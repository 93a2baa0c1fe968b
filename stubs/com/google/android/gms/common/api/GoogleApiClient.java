// Stand-in for the Play services client: connecting signs in at once as the device's account,
// which the host's side sets, and lists the client with the in-memory server.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.games.Games;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleApiClient
{
	/** The account this device is signed in with; null signs nobody in. */
	public static String	deviceAccount	= null;

	/** The player this client is signed in as, once connected. */
	public String			account			= null;
	public final Set<Object>	listeners	= new LinkedHashSet<Object>();

	/**
	 * Signs in at once, with no callbacks; in Play services, connect is asynchronous and reports
	 * through connection listeners.
	 */
	public void connect()
	{
		account = deviceAccount;
		if (account != null)
		{
			Games.clients.add( this );
		}
	}

	public boolean isConnected()
	{
		return account != null;
	}

	public static class Builder
	{
		public Builder( Context context )
		{
		}

		public Builder addApi( Api<?> api )
		{
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient();
		}
	}
}
