// Stand-in for the Play services result type: every answer carries a status.
package com.google.android.gms.common.api;

public interface Result
{
	Status getStatus();
}
