// Stand-in for com.google.android.maps.MapController of the old Google Maps add-on: moves the centre and zoom of its MapView.
package com.google.android.maps;

public class MapController
{
	private final MapView mapView;

	MapController(MapView mapView)
	{
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point)
	{
		mapView.center = point;
		mapView.invalidate();
	}

	public int setZoom(int zoomLevel)
	{
		mapView.zoom = Math.max(1, Math.min(21, zoomLevel));
		mapView.invalidate();
		return mapView.zoom;
	}
}
