// Stand-in for AIR's ActionScript Array.
package com.adobe.fre;

public class FREArray extends FREObject
{
	private final FREObject[] _elements;

	private FREArray( int numElements )
	{
		super( null );
		// The length is fixed here, unlike AIR's FREArray, which has setLength.
		_elements = new FREObject[numElements];
	}

	public static FREArray newArray( int numElements )
	{
		return new FREArray( numElements );
	}

	public long getLength() throws Exception
	{
		return _elements.length;
	}

	public FREObject getObjectAt( long index ) throws Exception
	{
		return _elements[(int) index];
	}

	public void setObjectAt( long index, FREObject value ) throws Exception
	{
		_elements[(int) index] = value;
	}
}
