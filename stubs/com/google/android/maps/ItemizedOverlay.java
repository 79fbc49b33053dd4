// Stand-in for com.google.android.maps.ItemizedOverlay of the old Google Maps add-on: a list of items drawn with one marker.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the add-on's class, this one is not generic and does not extend Overlay.
 */
public abstract class ItemizedOverlay
{
	final Drawable defaultMarker;
	final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker)
	{
		this.defaultMarker = defaultMarker;
	}

	/** Sets the marker's bounds so its bottom centre is the item's point. */
	protected static Drawable boundCenterBottom(Drawable marker)
	{
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	/** Reads every item through size() and createItem(). */
	protected final void populate()
	{
		items.clear();
		for (int i = 0; i < size(); i++)
			items.add(createItem(i));
	}

	protected boolean onTap(int index)
	{
		return false;
	}
}
