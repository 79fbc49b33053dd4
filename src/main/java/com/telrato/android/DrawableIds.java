package com.telrato.android;

/**
 * Aliases for the drawable IDs.
 */
public final class DrawableIds {
	/**
	 * Each constant equals its R.drawable id, so renaming a drawable file means changing its line
	 * here.
	 */
	public static final int billing = R.drawable.billing;
	public static final int block = R.drawable.block;
	public static final int contact = R.drawable.contact;
	public static final int facebook = R.drawable.facebook;
	public static final int gridFirstIcon = R.drawable.grid_first_icon;
	public static final int gridSecondIcon = R.drawable.grid_second_icon;
	public static final int gridThirdIcon = R.drawable.grid_third_icon;
	public static final int icRecentCalls = R.drawable.ic_recent_calls;
	public static final int icRecentSearches = R.drawable.ic_recent_searches;
	public static final int icRecentSms = R.drawable.ic_recent_sms;
	/**
	 * The ic_tool_ names keep the resource's own spelling; the others are camelCase.
	 */
	public static final int ic_tool_contact = R.drawable.ic_tool_contact;
	public static final int ic_tool_details = R.drawable.ic_tool_details;
	public static final int ic_tool_hide = R.drawable.ic_tool_hide;
	public static final int ic_tool_open = R.drawable.ic_tool_open;
	public static final int ic_tool_remove = R.drawable.ic_tool_remove;
	public static final int mapMarker = R.drawable.map_marker;
	public static final int recommend = R.drawable.recommend;
	public static final int search = R.drawable.search;
	public static final int settings = R.drawable.settings;
}
