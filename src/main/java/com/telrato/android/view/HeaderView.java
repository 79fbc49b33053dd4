/*
 * Inflates the header layout and reads a dialog name from XML attribute index 4 of dialog_view. It
 * then fills the header image and logo from the application's brand cache for that name. The
 * constructor reads the name before calling loadBitmaps, so the icons are looked up by it, and
 * loadBitmaps can be called again later to refresh them.
 */
package com.telrato.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrato.android.TelratoApplication;
import com.telrato.android.LayoutIds;
import com.telrato.android.StyleableIds;
import com.telrato.android.ViewIds;

public class HeaderView extends RelativeLayout
{
	/**
	 * Stays null when the view is built without attributes or the attribute is missing, and it is
	 * then passed to the brand cache as null.
	 */
	String dialogName = null;

	public HeaderView (Context context, AttributeSet set)
	{
		super ( context, set );

		LayoutInflater inflater = (LayoutInflater) context.getSystemService
			( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
			inflater.inflate ( LayoutIds.header_view, this );
		if (set != null)
		{
			TypedArray array = getContext ().obtainStyledAttributes ( set, StyleableIds.dialog_view
				);
			if (array != null)
			{
				dialogName = array.getString ( 4 );
				Log.d ( "telrato", "HeaderView dialog name:" + dialogName );
				array.recycle ();
			}
		}
		loadBitmaps ();
	}

	/** Attempt to load the bitmaps specific for a dialog box, if possible. */
	public final void loadBitmaps ()
	{
		// Fails with an exception if the application context is not an TelratoApplication.
		TelratoApplication application = TelratoApplication.fromContext
			( getContext ().getApplicationContext () );
		Bitmap bitmap;
		bitmap = application.getBrandCache ().getBrandIcon ( dialogName );
		// A missing icon leaves whatever the layout already shows in that image.
		if (bitmap != null)
		{
			ImageView imageView = (ImageView) findViewById ( ViewIds.header_image );
			if (imageView != null)
				imageView.setImageBitmap ( bitmap );
		}
		bitmap = application.getBrandCache ().getProductIcon ( dialogName );
		if (bitmap != null)
		{
			ImageView imageView = (ImageView) findViewById ( ViewIds.header_logo );
			if (imageView != null)
				imageView.setImageBitmap ( bitmap );
		}
	}
}
