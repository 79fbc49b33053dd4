// Stand-in for com.google.android.maps.OverlayItem of the old Google Maps add-on: a point with a snippet.
package com.google.android.maps;

public class OverlayItem
{
	private final GeoPoint point;
	private final String snippet;

	/**
	 * The title is dropped, whereas the add-on's OverlayItem keeps it for getTitle().
	 */
	public OverlayItem(GeoPoint point, String title, String snippet)
	{
		this.point = point;
		this.snippet = snippet;
	}

	public GeoPoint getPoint()
	{
		return point;
	}

	public String getSnippet()
	{
		return snippet;
	}
}
