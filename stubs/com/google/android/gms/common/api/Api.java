// Stand-in for the Play services API descriptor: the client is built with it, nothing more.
package com.google.android.gms.common.api;

public final class Api<O>
{
}
