package com.telrato.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the layout guid and kv from the same "telrato" preferences as BrandCache, under separate
 * keys.
 */
public final class LayoutCache {
	private Context context = null;
	private String guid = "0", layoutKv = "";
	public LayoutCache(Context context) {
		this.context = context;
		SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
		guid = settings.getString("layoutGuid", guid);
		layoutKv = settings.getString("layoutKv", layoutKv);
		// An empty stored guid falls back to "0".
		if ((guid == null) || (guid.length() == 0)) guid = "0";
	} //  public LayoutCache(Context context)
	public final String getLayoutGuid() {
		return guid;
	} // public final String getLayoutGuid()
} // public final class LayoutCache
