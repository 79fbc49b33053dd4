package com.telrato.android;

/**
 * Aliases for the layout IDs.
 */
public final class LayoutIds {
	/**
	 * Each constant equals its R.layout id. Alias names can differ from file names, e.g. afterCall
	 * is after_call.
	 */
	public static final int CheckItem = R.layout.check_item;
	public static final int CheckItemWithSubtitle = R.layout.check_item_with_subtitle;
	/**
	 * DialogFrame, dialog and dialogLayout all point at R.layout.dialog, so renaming that file
	 * touches all three.
	 */
	public static final int DialogFrame = R.layout.dialog;
	public static final int InfoDialogContent = R.layout.info_dialog_content;
	public static final int SectionHeader = R.layout.section_header;
	public static final int SettingsActivityLayout = R.layout.settings_activity_layout;
	public static final int TextItem = R.layout.text_item;
	public static final int TextItemWithSubtitle = R.layout.text_item_with_subtitle;
	/**
	 * The ab_ names and the other underscore names keep their file spelling.
	 */
	public static final int ab_detail = R.layout.ab_detail;
	public static final int ab_result = R.layout.ab_result;
	public static final int add = R.layout.add;
	public static final int afterCall = R.layout.after_call;
	public static final int block = R.layout.block;
	public static final int blockSearchList = R.layout.block_search_list;
	public static final int callHistoryItem = R.layout.call_history_item;
	public static final int callLogItem = R.layout.call_log_item;
	public static final int contact = R.layout.contact;
	public static final int contactSync = R.layout.contact_sync;
	public static final int da = R.layout.da;
	public static final int dialog = R.layout.dialog;
	public static final int dialogLayout = R.layout.dialog;
	public static final int footer_view = R.layout.footer_view;
	public static final int gridItemLayout = R.layout.grid_item_layout;
	public static final int header_view = R.layout.header_view;
	public static final int item_call_view = R.layout.item_call_view;
	public static final int item_source_view = R.layout.item_source_view;
	public static final int item_view = R.layout.item_view;
	public static final int line_view = R.layout.line_view;
	public static final int mainLayout = R.layout.main_layout;
	public static final int missed_time_view = R.layout.missed_time_view;
	public static final int pairItem = R.layout.pair_item;
	public static final int recommend = R.layout.recommend;
	public static final int recommendList = R.layout.recommend_list;
	public static final int search = R.layout.search;
	public static final int searchDetail = R.layout.search_detail;
	public static final int searchList = R.layout.search_list;
	public static final int searchMap = R.layout.search_map;
	public static final int searchResult = R.layout.search_result;
	public static final int spacer_view = R.layout.spacer_view;
	public static final int termsView = R.layout.terms_view;
	public static final int tool_view = R.layout.tool_view;
	public static final int welcomeView = R.layout.welcome_view;
	public static final int wicIncoming = R.layout.wic_incoming;
	public static final int wic_status_view = R.layout.wic_status_view;
	public static final int wic_view = R.layout.wic_view;
	public static final int ab_view = R.layout.ab_view;
	public static final int ab_list_view = R.layout.ab_list_view;
	public static final int alt_phone_view = R.layout.alt_phone_view;
	public static final int data_source_view = R.layout.data_source_view;
	public static final int detail_view = R.layout.detail_view;
	public static final int fb_view = R.layout.fb_view;
	public static final int fb_detail_view = R.layout.fb_detail_view;
	public static final int update = R.layout.update;
	/**
	 * billingView points at in_app_billing, the layout InAppBillingActivity shows.
	 */
	public static final int billingView = R.layout.in_app_billing;
	/**
	 * layoutId is a literal and is not tied to any R.layout entry.
	 */
	public static final int layoutId = 2130968576;
}
