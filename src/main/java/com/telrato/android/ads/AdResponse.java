/*
 * Holds one ad server reply as a serializable bean: status, provider type and name, refresh
 * interval, position, background color, ad id, content type, format, an attachment, several single
 * URLs and a list of beacon URLs. AdView.start reads the status, provider, interval, position and
 * color to choose and configure a container. AdView.onAdShown logs the ad id and fetches each URL
 * in the list.
 */
package com.telrato.android.ads;

import com.telrato.model.Attachment;

import java.io.Serializable;
import java.util.ArrayList;

public final class AdResponse implements Serializable
{
	/**
	 * AdView.start treats 0 as success and only logs any other value.
	 */
	private int statusCode = 0;	

	private String providerType;
	private String providerName;

	/**
	 * The interval is in seconds; AdView.start replaces 0 or a negative value with 30.
	 */
	private int refreshInterval;
	private Attachment adData = null;
	/**
	 * -1 means no position, and AdView.start then keeps its own value.
	 */
	private int position = -1;
	
	/**
	 * As an int this default equals -1, which AdView.start treats as unset, so the view keeps its
	 * own color unless the response sets a different one.
	 */
	private int backgroundColor = 0xFFFFFFFF;
	
	public final int getStatusCode() 
	{
		return statusCode;
	}
	
	private String bannerUrl;
	private String trackingUrl;
	private String clickUrl;
	private String adId;
	private String contentType;
	private String format;

	/**
	 * This is a raw list holding String entries; addUrls appends to it and AdView.onAdShown
	 * fetches each entry.
	 */
	private ArrayList urls = new ArrayList();	

	public final void setStatusCode(int statusCode)
	{
		this.statusCode = statusCode;
	}

	public final void setAdData(Attachment data) 
	{
		adData = data;
	}	
	
	public final void setAdId(String adId) 
	{
		this.adId = adId;
	}
	
	public final String getAdId()
	{
		return adId;
	}
	
	public final void setRefreshInterval( int refreshInterval ) 
	{
		this.refreshInterval = refreshInterval;
	}
	
	public final void setProviderType( String providerType )
	{
		this.providerType = providerType;
	}	
	
	public final String getProviderType() 
	{
		return providerType;
	}
	
	public final void setPosition( int position )
	{
		this.position = position;
	}
	
	public final void setProviderName( String providerName )
	{
		this.providerName = providerName;
	}	

	public final String getProviderName() 
	{
		return providerName;
	}	
	
	public final void setBackgroundColor( int backgroundColor )
	{
		this.backgroundColor = backgroundColor;
	}
	
	public final void setContentType( String contentType ) 
	{
		this.contentType = contentType;
	}
	
	public final String getContentType() 
	{
		return contentType;
	}
	
	public final void setFormat( String format )
	{
		this.format = format;
	}
	
	public final String getFormat() 
	{
		return format;
	}
	
	public final void setClickUrl( String clickUrl ) 
	{
		this.clickUrl = clickUrl;
	}	
	
	public final Attachment getAdData() 
	{
		return adData;
	}	
	
	public final void setBannerUrl( String bannerUrl )
	{
		this.bannerUrl = bannerUrl;	
	}
	
	public final String getClickUrl() 
	{
		return clickUrl;
	}
	
	public final void setTrackingUrl( String trackingUrl ) 
	{
		this.trackingUrl = trackingUrl;
	}
	
	public final int getRefreshInterval() 
	{
		return refreshInterval;
	}		
	
	/**
	 * Splits on commas without trimming, so "a, b" gives "a" and " b". Empty pieces between commas
	 * are kept, while trailing ones are dropped by String.split: "a,,b," gives "a", "", "b". A
	 * null argument adds nothing, and each call appends to the existing entries.
	 */
	public final void addUrls( String commaSeparatedUrls )
	{
		if( commaSeparatedUrls != null )
		{
			String[] splitUrls = commaSeparatedUrls.split(",");
		
			for( int i=0; i<splitUrls.length; i++ )
				urls.add( splitUrls[i] );
		}		
	}
	
	public final int getPosition() 
	{
		return position;
	}
	
	public final int getBackgroundColor() 
	{
		return backgroundColor;
	}
	
	public final String getTrackingUrl() 
	{
		return trackingUrl;
	}
	
	/**
	 * Returns the field itself, so callers that change the list change this response.
	 */
	public final ArrayList getUrls( )
	{
		return this.urls;
	}
}
