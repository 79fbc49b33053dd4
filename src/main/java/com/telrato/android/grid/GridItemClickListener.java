/*
 * Passes the tapped tile view to the activity's gridViewClick and ignores position and row id,
 * since the view id identifies the tile.
 */
package com.telrato.android.grid;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
	final GridActivity activity;
	
	GridItemClickListener(final GridActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemClick(final AdapterView parent, final View v, 
			final int position, final long id) {     
		this.activity.gridViewClick(v);
	}
}
