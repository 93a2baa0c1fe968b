// Stand-in for a Play Games buffer of quests.
package com.google.android.gms.games.quest;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class QuestBuffer extends AbstractDataBuffer<Quest>
{
	QuestBuffer( List<Quest> entries )
	{
		super( entries );
	}
}
