// Stand-in for the Play Games status codes: OK, and the in-memory server's two failures.
package com.google.android.gms.games;

public final class GamesStatusCodes
{
	public static final int STATUS_OK				= 0;
	public static final int STATUS_NOT_FOUND		= 1;
	public static final int STATUS_INVALID_STATE	= 2;
}
