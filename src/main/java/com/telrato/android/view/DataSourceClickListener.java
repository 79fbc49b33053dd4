package com.telrato.android.view;

import android.view.View;

import com.telrato.android.EventType;
import com.telrato.android.helper.EventLog;

/**
 * Logs clicks on the data source link as an event.
 */
final class DataSourceClickListener implements View.OnClickListener
{
	final DataSourceView view;

	/**
	 * Keeps a reference back to the main class.
	 */
	DataSourceClickListener(DataSourceView dataSourceView)
	{
		view = dataSourceView;
	}

	/**
	 * Logs the click on the data source link.
	 */
	@Override
	public final void onClick(View theView)
	{
		// The event is logged with no extra data.
		EventLog.logEvent( view.getContext(), EventType.Click2ExternalLink_Datasource, null);
	}
}
