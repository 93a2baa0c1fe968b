// Stand-in for a Play services pending result: the in-memory server answers at once.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result>
{
	private final R _result;

	public PendingResult( R result )
	{
		_result = result;
	}

	/**
	 * Calls back at once, inside this call, unlike Play services.
	 */
	public void setResultCallback( ResultCallback<? super R> callback )
	{
		callback.onResult( _result );
	}
}
