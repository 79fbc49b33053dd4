/*
 * Immutable tile data: a label, an icon bitmap and an integer id that gridViewClick dispatches on
 * and removeItem matches on. The first constructor loads both from resources; the second takes
 * them ready-made.
 */
package com.telrato.android.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class GridItem {
	private String label;
	private Bitmap icon;
	private int id;
	
	public GridItem(final Context context, final int labelId, final int iconId, 
			final int id) {
		this.label = context.getResources().getString(labelId);
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Turning off scaling decodes the icon at its stored pixel size and does not scale it to
		// the screen density.
		options.inScaled = false;
		
		this.icon = BitmapFactory.decodeResource(context.getResources(), iconId,
				options);
		this.id = id;
	}
	
	public GridItem(final String label, final Bitmap icon, final int id) {
		this.label = label;
		this.icon = icon;
		this.id = id;
	}
	
	public final String getLabel() {
		return label;
	}
	
	public final Bitmap getIcon() {
		return icon;
	}
	
	public final int getId() {
		return id;
	}
}
