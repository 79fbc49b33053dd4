/*
 * Inflates the call-item layout. bindItem stores the subscriber, shows it through the nested
 * ItemView with small rows, and sets the call image. A click on the image and the call key both
 * report onItemAction with isAltNumber false to the listener set by setListener. Before bindItem
 * runs, item is still null.
 */
package com.telrato.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrato.android.LayoutIds;
import com.telrato.android.StyleableIds;
import com.telrato.android.ViewIds;
import com.telrato.model.Subscriber;

/**
 * Shows a subscriber with a call image; clicking the image or pressing KEYCODE_CALL reports an
 * action.
 */
public class ItemCallView extends RelativeLayout
{
	/**
	 * Stays null until setListener is called, and calls are skipped while it is null.
	 */
	ItemCallListener listener = null;
	Subscriber item;

	public ItemCallView (Context context, AttributeSet set)
	{
		super ( context, set );

		LayoutInflater inflater = (LayoutInflater) context.getSystemService
			( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
			inflater.inflate ( LayoutIds.item_call_view, this );
		if (set != null)
		{
			// The attributes are obtained and recycled without reading any value.
			TypedArray array = getContext ().obtainStyledAttributes ( set, StyleableIds.item_call_view
				);
			if (array != null)
				array.recycle ();
		}
	}

	public final void bindItem (Subscriber theItem, Bitmap bitmap)
	{
		item = theItem;
		ImageView callImage = (ImageView) findViewById ( ViewIds.item_call_image );
		callImage.setTag ( item );
		// A new click listener is set on each bind, and it reads item at click time, so it reports
		// the latest bound subscriber.
		callImage.setOnClickListener ( new ItemCallClickListener (this) );
		((ItemView) findViewById ( ViewIds.item_call_item )).bindItem ( item, true );
		if (bitmap != null)
		{
			callImage.setImageBitmap ( bitmap );
		}
	}

	public final void setListener ( ItemCallListener theListener )
	{
		listener = theListener;
	}

	@Override
	public boolean onKeyDown ( int keyCode, KeyEvent event )
	{
		boolean handled;
		switch (keyCode)
		{
			// The call key reports an action on the main number and is consumed even
			// without a listener.
			case KeyEvent.KEYCODE_CALL:
				if (listener != null)
					listener.onItemAction ( item, false );
				handled = true;
				break;
			default:
				handled = super.onKeyDown ( keyCode, event );
				break;
		}
		return handled;
	}

}
