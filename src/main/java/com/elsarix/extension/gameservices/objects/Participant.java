/*
 * A participant in a match: id, display name and status.
 */
package com.elsarix.extension.gameservices.objects;

public class Participant
{
	public String	participantId;
	public String	displayName;
	public int		status;
}
