// Stand-in for a Play services status: a code, and the server's message.
package com.google.android.gms.common.api;

public final class Status
{
	private final int		_code;
	private final String	_message;

	public Status( int code, String message )
	{
		_code = code;
		_message = message;
	}

	public int getStatusCode()
	{
		return _code;
	}

	public String getStatusMessage()
	{
		return _message;
	}

	/**
	 * Only zero counts as success here; Play services also treats negative codes as success.
	 */
	public boolean isSuccess()
	{
		return _code == 0;
	}
}
