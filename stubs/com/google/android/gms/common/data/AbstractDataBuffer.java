// Stand-in for a Play services data buffer: the entries of one answer.
package com.google.android.gms.common.data;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractDataBuffer<T> implements Iterable<T>
{
	private final List<T> _entries;

	protected AbstractDataBuffer( List<T> entries )
	{
		_entries = entries;
	}

	public int getCount()
	{
		return _entries.size();
	}

	public T get( int position )
	{
		return _entries.get( position );
	}

	@Override
	public Iterator<T> iterator()
	{
		return _entries.iterator();
	}

	/**
	 * Frees nothing, so entries stay usable after release, unlike Play services buffers.
	 */
	public void release()
	{
	}
}
