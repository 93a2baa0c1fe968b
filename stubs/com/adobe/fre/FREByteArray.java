// Stand-in for AIR's ActionScript ByteArray, made by the host's side from its bytes.
package com.adobe.fre;

import java.nio.ByteBuffer;

public class FREByteArray extends FREObject
{
	private final byte[] _bytes;

	private FREByteArray( byte[] bytes )
	{
		super( null );
		_bytes = bytes;
	}

	public static FREByteArray newByteArray( byte[] bytes )
	{
		return new FREByteArray( bytes );
	}

	/**
	 * Empty in this stub, so getBytes works without it; AIR requires acquire before reading the
	 * bytes and release afterwards.
	 */
	public void acquire() throws Exception
	{
	}

	public long getLength() throws Exception
	{
		return _bytes.length;
	}

	public ByteBuffer getBytes() throws Exception
	{
		return ByteBuffer.wrap( _bytes );
	}

	public void release() throws Exception
	{
	}
}
