// Stand-in for AIR's extension interface: AIR creates the class that the extension descriptor names.
package com.adobe.fre;

public interface FREExtension
{
	void initialize();

	FREContext createContext( String contextType );

	void dispose();
}
