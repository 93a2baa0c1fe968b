/*
 * AIR's entry point: initialize and dispose do nothing, and createContext returns a context.
 */
package com.elsarix.extension.gameservices;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * What AIR creates for the extension, as the extension descriptor names it.
 */
public class GameServicesExtension implements FREExtension
{
	@Override
	public void initialize()
	{
	}


	@Override
	public FREContext createContext( String contextType )
	{
		// contextType is ignored, and every call returns a new context.
		return new GameServicesContext();
	}


	@Override
	public void dispose()
	{
	}
}
