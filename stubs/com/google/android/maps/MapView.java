// Stand-in for com.google.android.maps.MapView of the old Google Maps add-on: a plain View that draws no tiles,
// only its overlays' items as markers (Mercator projection around the centre), and hands a tap on a marker to its overlay.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View
{
	private final List<ItemizedOverlay> overlays = new ArrayList<ItemizedOverlay>();
	private final MapController controller = new MapController(this);
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;

	public MapView(Context context, AttributeSet set)
	{
		super(context, set);
		setBackgroundColor(Color.rgb(0xE0, 0xE8, 0xD8));
	}

	/** Nothing to do: this stand-in draws no zoom controls. */
	public void setBuiltInZoomControls(boolean on)
	{
	}

	public List<ItemizedOverlay> getOverlays()
	{
		return overlays;
	}

	public MapController getController()
	{
		return controller;
	}

	private static double worldX(GeoPoint p, double world)
	{
		return (p.getLongitudeE6() / 1E6 + 180) / 360 * world;
	}

	private static double worldY(GeoPoint p, double world)
	{
		double lat = Math.toRadians(p.getLatitudeE6() / 1E6);
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world;
	}

	private Point toPixels(GeoPoint p)
	{
		double world = 256.0 * (1 << zoom);
		return new Point((int) Math.round(getWidth() / 2 + worldX(p, world) - worldX(center, world)),
				(int) Math.round(getHeight() / 2 + worldY(p, world) - worldY(center, world)));
	}

	private Rect markerBounds(ItemizedOverlay overlay, OverlayItem item)
	{
		Point at = toPixels(item.getPoint());
		Rect r = new Rect(overlay.defaultMarker.getBounds());
		r.offset(at.x, at.y);
		return r;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		for (ItemizedOverlay overlay : overlays)
		{
			Drawable marker = overlay.defaultMarker;
			for (OverlayItem item : overlay.items)
			{
				Point at = toPixels(item.getPoint());
				canvas.save();
				canvas.translate(at.x, at.y);
				marker.draw(canvas);
				canvas.restore();
			}
		}
	}

	/**
	 * Unlike the add-on's MapView, touch never pans or zooms the map; only a finger lifted on a
	 * marker is acted on.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			for (ItemizedOverlay overlay : overlays)
				for (int i = overlay.items.size() - 1; i >= 0; i--)
					if (markerBounds(overlay, overlay.items.get(i)).contains((int) event.getX(), (int) event.getY()))
						return overlay.onTap(i);
		}
		return true;
	}
}
