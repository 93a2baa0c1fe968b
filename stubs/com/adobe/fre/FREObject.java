// Stand-in for AIR's ActionScript value: a Java value, or an object's properties.
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

public class FREObject
{
	private final Object				_value;
	private final Map<String, FREObject>	_properties	= new HashMap<String, FREObject>();

	protected FREObject( Object value )
	{
		_value = value;
	}

	public static FREObject newObject( String value )
	{
		return new FREObject( value );
	}

	public static FREObject newObject( int value )
	{
		return new FREObject( value );
	}

	public static FREObject newObject( double value )
	{
		return new FREObject( value );
	}

	public static FREObject newObject( boolean value )
	{
		return new FREObject( value );
	}

	/**
	 * Builds no ActionScript instance here, only a valueless object whose properties are a plain
	 * map; AIR constructs an instance of className.
	 */
	public static FREObject newObject( String className, FREObject[] constructorArgs )
	{
		return new FREObject( null );
	}

	public String getAsString() throws Exception
	{
		return (String) _value;
	}

	public int getAsInt() throws Exception
	{
		return ((Number) _value).intValue();
	}

	public double getAsDouble() throws Exception
	{
		return ((Number) _value).doubleValue();
	}

	public boolean getAsBool() throws Exception
	{
		return (Boolean) _value;
	}

	public FREObject getProperty( String propertyName ) throws Exception
	{
		return _properties.get( propertyName );
	}

	public void setProperty( String propertyName, FREObject propertyValue ) throws Exception
	{
		_properties.put( propertyName, propertyValue );
	}
}
