/*
 * Base screen that shows a grid of icon tiles and sends taps back to the subclass. onCreate sets
 * the subclass layout, applies branding and binds a GridAdapter over getItems. A
 * GridItemClickListener forwards taps to gridViewClick. addItem and removeItem change the
 * adapter's list in place, so they only work after onCreate has set the adapter.
 */
package com.telrato.android.grid;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.telrato.android.TelratoApplication;
import com.telrato.android.ViewIds;

import java.util.ArrayList;

public abstract class GridActivity extends Activity {
	
	public abstract int getGridId();
	
	public abstract int getLayoutId();
	
	public abstract ArrayList getItems();
	
	public abstract void gridViewClick(final View v);
	
	public abstract String getLogTag();
	
	public final void addItem(final GridItem item) {
		GridView gridView = (GridView)findViewById(ViewIds.gridView);
		GridAdapter adapter = (GridAdapter)gridView.getAdapter();
		
		adapter.items.add(item);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Matches by id only, so a placeholder GridItem holding just the id is enough. If no tile has
	 * that id, nothing changes.
	 */
	public final void removeItem(final GridItem item) {
		GridView gridView = (GridView)findViewById(ViewIds.gridView);
		GridAdapter adapter = (GridAdapter)gridView.getAdapter();
		for (GridItem i : (ArrayList<GridItem>)adapter.items) {
			if (i.getId() == item.getId()) {
				// The break right after the remove is needed: if the for-each loop went on after
				// changing the list, it would throw ConcurrentModificationException.
				adapter.items.remove(i);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        
        TelratoApplication application = TelratoApplication.fromContext(getApplicationContext());
        Log.d("app", getLogTag() + " onCreate");
	    
        // Branding runs after setContentView because it needs the inflated layout behind the grid
        // id.
        application.getBrandCache().applyBranding(this, getGridId(), getLogTag());
        
		GridView gridView = (GridView)findViewById(ViewIds.gridView);
    	gridView.setAdapter(new GridAdapter(this, getItems()));
        gridView.setOnItemClickListener(new GridItemClickListener(this));
	}
}
