/*
 * Returns the tapped entry to whoever started List. It puts the entry's number as "phone" and the
 * current list mode as "mode", sets RESULT_OK and finishes. Search.onActivityResult then fills in
 * the number and starts the search.
 */
package com.telrato.android.main.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrato.android.b.calllog.CallEntry;

final class ListItemClickListener implements AdapterView.OnItemClickListener
{
	final List list;

	ListItemClickListener( List list )
	{
		this.list = list;
	}

	@Override
	public final void onItemClick( final AdapterView<?> adapter, final View v, final int pos, final long id )
	{
		// The row position indexes the adapter, which holds the same CallEntry objects as items.
		CallEntry _entry = (CallEntry) this.list.adapter.getItem( pos );
		Bundle b = new Bundle();
		b.putString( "phone", _entry.getNumber() );
		b.putInt( "mode", this.list.mode );
		Intent _intent = new Intent();
		_intent.putExtras( b );
		this.list.setResult( Activity.RESULT_OK, _intent );
		this.list.finish();
	}
}
