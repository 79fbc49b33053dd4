/*
 * Shows a subscriber's first person on a map. It reads the subscriber from the "item" extra, turns
 * that person's coordinates into a GeoPoint and places one marker through MapOverlay. The marker's
 * snippet holds the address line plus the full and titled names, and the map is centred on the
 * point at zoom level 16 with built-in zoom controls.
 */
package com.telrato.android.main.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.telrato.android.TelratoApplication;
import com.telrato.android.DrawableIds;
import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;
import com.telrato.android.ads.AdView;
import com.telrato.android.ads.AdViewContainer;
import com.telrato.model.PersonName;
import com.telrato.model.Subscriber;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public class Map extends MapActivity
{
	private Subscriber item = null;
	
	@Override
	protected boolean isRouteDisplayed()
	{
		return false;
	}

	@Override
	public void onCreate( final Bundle icicle )
	{
		super.onCreate( icicle );
		final TelratoApplication app = TelratoApplication.fromContext( getApplicationContext() );
		
		this.setContentView( LayoutIds.searchMap );
		if ( app.getDataStore().isAdsEnabled() )
        {
			((AdViewContainer) findViewById( ViewIds.adContainer )).addView( new AdView(this, "scr=search_map") );
        }
		
		item = (Subscriber) this.getIntent().getSerializableExtra( "item" );
		
		final MapView mapView = (MapView) this.findViewById( ViewIds.mapView );
		mapView.setBuiltInZoomControls( true );
		
		// Only the first person's coordinates are used; any other persons on the subscriber are
		// not placed on the map.
		PersonName fp_ = Subscriber.getFirstPerson(item);
		
		// The first person's latitude and longitude, in degrees scaled by 1E6 to microdegrees. For
		// example, 59.91 becomes 59910000. A missing or non-numeric value throws here.
		GeoPoint pt = new GeoPoint( (int) (Double.parseDouble(fp_.getLatitude()) * 1E6), (int) (Double.parseDouble(fp_.getLongitude()) * 1E6) );
		// Builds the snippet as the address line, then the full name and the titled name, each on
		// its own line and each only when it is not null.
		String address = Subscriber.formatAddressLine(this.item);
		String fullname = Subscriber.getPersonFullName(this.item);
		if (fullname != null)
		{
			address += "\n" + fullname;
		}
		String titledName = Subscriber.getPersonTitledName(this.item);
		if (titledName != null)
		{
			address += "\n" + titledName;
		}
		Drawable marker =  this.getResources().getDrawable( DrawableIds.mapMarker );
		MapOverlay itemizedOverlay = new MapOverlay( this, marker );
		// The title is empty; the snippet is what MapOverlay shows in its tap toast.
		OverlayItem overlayitem = new OverlayItem( pt, "", address );
		itemizedOverlay.addItem( overlayitem );
		mapView.getOverlays().add( itemizedOverlay );

		MapController mapController = mapView.getController();
		
	    mapController.setCenter( pt );
	    mapController.setZoom( 16 ); 
	}
}
