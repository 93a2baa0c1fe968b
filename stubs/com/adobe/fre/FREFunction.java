// Stand-in for AIR's extension function: what ActionScript calls.
package com.adobe.fre;

public interface FREFunction
{
	FREObject call( FREContext context, FREObject[] args );
}
