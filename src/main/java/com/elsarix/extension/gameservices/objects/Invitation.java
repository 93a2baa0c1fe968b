/*
 * An invitation: its id, the inviting participant and a variant.
 */
package com.elsarix.extension.gameservices.objects;

public class Invitation
{
	public String		invitationId;
	public Participant	inviter;
	public int			variant;
}
