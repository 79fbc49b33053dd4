package com.telrato.android.main.search;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;

import com.telrato.android.StringIds;
import com.telrato.android.b.calllog.CallEntry;

final class ListContextMenuListener implements View.OnCreateContextMenuListener
{
	final List list;

	ListContextMenuListener( List e )
	{
		this.list = e;
	}

	@Override
	public final void onCreateContextMenu( final ContextMenu menu, final View view, final android.view.ContextMenu.ContextMenuInfo menuInfo )
	{
		android.widget.AdapterView.AdapterContextMenuInfo info = (android.widget.AdapterView.AdapterContextMenuInfo) menuInfo;
		// The entry for the pressed row supplies the header title, and its id is used later by
		// List.onContextItemSelected.
		CallEntry entry = (CallEntry) this.list.adapter.getItem( (int) info.position );
		menu.setHeaderTitle( entry.getName() );
		menu.add( Menu.NONE, Menu.FIRST + 1, Menu.NONE, StringIds.deleteEntry );
	}
}
