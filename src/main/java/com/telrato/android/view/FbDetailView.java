package com.telrato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;
import com.telrato.model.ProvisioningResponse;

/**
 * After-call view for a Facebook reply: picture, name and data source.
 */
public class FbDetailView extends RelativeLayout
{
	public FbDetailView ( Context context, AttributeSet set )
	{
		super ( context, set );
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
			inflater.inflate ( LayoutIds.fb_detail_view, this );
	}

	public final void showFb ( ProvisioningResponse reply, byte[] image )
	{
		((TextView) findViewById ( ViewIds.fb_detail_text )).setText ( FbView.fbText ( this, reply ) );
		FbView.showPicture ( (ImageView) findViewById ( ViewIds.fb_detail_image ), image );
		((DataSourceView) findViewById ( ViewIds.fb_detail_data_source )).bind ( reply );
	}
}
