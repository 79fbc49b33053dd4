/*
 * Builds the long-press menu for a history row in List. The menu is titled with the entry's name
 * and holds one delete item whose id, Menu.FIRST + 1, is the one List.onContextItemSelected
 * handles.
 */
package com.telrato.android.main.search;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.telrato.android.StringIds;
import com.telrato.android.b.calllog.CallEntry;

final class ListContextMenuListener implements View.OnCreateContextMenuListener
{
	final List list;

	ListContextMenuListener( List list )
	{
		this.list = list;
	}

	@Override
	public final void onCreateContextMenu( final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo )
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The adapter position from the menu info selects the CallEntry, and its name becomes the
		// header.
		CallEntry entry = (CallEntry) this.list.adapter.getItem( info.position );
		menu.setHeaderTitle( entry.getName() );
		menu.add( Menu.NONE, Menu.FIRST + 1, Menu.NONE, StringIds.deleteEntry );
	}
}
