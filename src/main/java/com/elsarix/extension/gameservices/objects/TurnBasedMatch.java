/*
 * Match fields copied into TurnBasedMatchEvent's JSON; data goes out as Base64 text.
 */
package com.elsarix.extension.gameservices.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * A match as this player sees it: turnStatus is its own.
 */
public class TurnBasedMatch
{
	public String					matchId;
	public int						status;
	public int						turnStatus;
	public int						version;
	public int						variant;
	public byte[]					data;
	public String					pendingParticipantId;
	/**
	 * Both lists start empty, so the loops in toJSON never meet null unless a list is replaced.
	 */
	public List<Participant>		participants	= new ArrayList<Participant>();
	public List<ParticipantResult>	results			= new ArrayList<ParticipantResult>();
}
