// Stand-in for a Play Games buffer of invitations.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class InvitationBuffer extends AbstractDataBuffer<Invitation>
{
	public InvitationBuffer( List<Invitation> entries )
	{
		super( entries );
	}
}
