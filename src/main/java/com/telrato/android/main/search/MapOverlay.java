/*
 * Holds the markers drawn on Map's view. addItem stores an OverlayItem and calls populate, so the
 * base overlay reads the items back through size and createItem. Tapping a marker shows its
 * snippet as a long toast. The drawable is bound at its bottom centre, so the point sits at the
 * marker's lower edge.
 */
package com.telrato.android.main.search;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MapOverlay extends ItemizedOverlay
{
	final Map map;
	private ArrayList overlayItems = new ArrayList();
	
	MapOverlay( final Map map, final Drawable drawable )
	{
		super( ItemizedOverlay.boundCenterBottom( drawable ) );
		this.map = map;
	}

	public final void addItem( final OverlayItem item )
	{
		overlayItems.add( item );
		// populate must follow each add, otherwise the base overlay does not read the new item
		// through createItem.
		populate();
	}

	@Override
	protected final OverlayItem createItem( final int idx )
	{
		return (OverlayItem) overlayItems.get( idx );
	}

	@Override
	protected final boolean onTap( final int idx )
	{
		OverlayItem item = (OverlayItem) overlayItems.get( idx );
		// Shows the tapped item's snippet, which Map fills with the address and names; returning
		// true marks the tap as handled.
		Toast.makeText( this.map.getApplicationContext(), item.getSnippet(), Toast.LENGTH_LONG ).show();
		return true;
	}

	@Override
	public final int size()
	{
		return overlayItems.size();
	}
}
