package com.telrato.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;

/**
 * Overlay view for a Facebook reply: the caller's picture and name, and the footer.
 */
public class FbView extends RelativeLayout
{
	public FbView ( Context context, AttributeSet set )
	{
		super ( context, set );
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
			inflater.inflate ( LayoutIds.fb_view, this );
	}

	public final Button getFooterButton ()
	{
		return ((FooterView) findViewById ( ViewIds.fb_footer )).getButton ();
	}

	public final void bind ( ProvisioningResponse reply, byte[] image )
	{
		((TextView) findViewById ( ViewIds.fb_text )).setText ( fbText ( this, reply ) );
		// Null or undecodable bytes leave the layout's picture in place.
		showPicture ( (ImageView) findViewById ( ViewIds.fb_image ), image );
		((FooterView) findViewById ( ViewIds.fb_footer )).bindDataSource ( reply );
	}

	/** "##1" of fb_text is the display name of the first subscriber (its address line if unnamed). */
	static String fbText ( RelativeLayout view, ProvisioningResponse reply )
	{
		Subscriber first = ProvisioningResponse.getFirstSubscriber ( reply );
		String name = Subscriber.getPersonDisplayName ( first );
		// The fallback runs from person name to address line to "", so "##1" never stays in the
		// text.
		if (name == null)
			name = Subscriber.formatAddressLine ( first );
		if (name == null)
			name = "";
		return view.getResources ().getString ( StringIds.fb_text ).replace ( "##1", name );
	}

	/** A missing or undecodable image keeps the layout's picture. */
	static void showPicture ( ImageView imageView, byte[] image )
	{
		if (image == null)
			return;
		// decodeByteArray returns null for bytes it cannot decode.
		Bitmap bitmap = BitmapFactory.decodeByteArray ( image, 0, image.length );
		if (bitmap != null)
			imageView.setImageBitmap ( bitmap );
	}
}
