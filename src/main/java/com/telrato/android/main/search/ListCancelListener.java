/*
 * Handles the OK button of List's empty-list dialog by finishing with RESULT_CANCELED and no data,
 * so Search.onActivityResult starts no search.
 */
package com.telrato.android.main.search;

import android.app.Activity;
import android.content.DialogInterface;

final class ListCancelListener implements DialogInterface.OnClickListener
{
	final List list;

	ListCancelListener( List list )
	{
		this.list = list;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int which )
	{
		this.list.setResult( Activity.RESULT_CANCELED, null );
        this.list.finish();            
	}
}
