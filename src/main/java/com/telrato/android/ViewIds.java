package com.telrato.android;

/**
 * Aliases for the view IDs; names that stand for the same view share one R.id.
 */
public final class ViewIds {
	public static final int HeaderTitle = R.id.HeaderTitle;
	public static final int ItemCheckbox = R.id.ItemCheckbox;
	public static final int ItemSubtitle = R.id.ItemSubtitle;
	public static final int ItemTitle = R.id.ItemTitle;
	public static final int SearchButton = R.id.SearchButton;
	public static final int SearchTermEdit = R.id.SearchTermEdit;
	public static final int SettingsContainer = R.id.SettingsContainer;
	public static final int ab_list = R.id.ab_list;
	public static final int ab_list_view = R.id.ab_list_view;
	public static final int ab_view = R.id.ab_view;
	public static final int adContainer = R.id.adViewContainer;
	public static final int adViewContainer = R.id.adViewContainer;
	public static final int ad_container = R.id.adViewContainer;
	public static final int addButton = R.id.addButton;
	public static final int addHeader = R.id.addHeader;
	public static final int addImageButton = R.id.addImageButton;
	public static final int blockHeader = R.id.blockHeader;
	public static final int blockSearchListHeader = R.id.blockSearchListHeader;
	public static final int brandView = R.id.brandView;
	public static final int callButton = R.id.callButton;
	public static final int callIcon = R.id.callIcon;
	public static final int cancelButton = R.id.cancelButton;
	public static final int closeButton = R.id.closeButton;
	public static final int contactHeader = R.id.contactHeader;
	public static final int contactList = R.id.contactList;
	public static final int contactSyncCheckBox = R.id.contactSyncCheckBox;
	public static final int contentLayout = R.id.contentLayout;
	public static final int daHeader = R.id.daHeader;
	public static final int detailView = R.id.detailView;
	public static final int detail_view = R.id.detailView;
	public static final int divertCheckBox = R.id.divertCheckBox;
	public static final int fbView = R.id.fbView;
	public static final int firstLine = R.id.firstLine;
	public static final int footer_button = R.id.footer_button;
	public static final int footer_data_source = R.id.footer_data_source;
	public static final int grid = R.id.gridId;
	public static final int gridId = R.id.gridId;
	public static final int gridView = R.id.gridView;
	public static final int headerView = R.id.headerView;
	public static final int header_image = R.id.header_image;
	public static final int header_logo = R.id.header_logo;
	public static final int historyCount = R.id.historyCount;
	public static final int historyDate = R.id.historyDate;
	public static final int historyName = R.id.historyName;
	public static final int icon = R.id.icon;
	public static final int infoInput = R.id.infoInput;
	public static final int item_address = R.id.item_address;
	public static final int item_call_image = R.id.item_call_image;
	public static final int item_call_item = R.id.item_call_item;
	public static final int item_extra = R.id.item_extra;
	public static final int item_name = R.id.item_name;
	public static final int item_phone_type = R.id.item_phone_type;
	public static final int item_source_data_source = R.id.item_source_data_source;
	public static final int item_source_item = R.id.item_source_item;
	public static final int label = R.id.label;
	public static final int list = R.id.list;
	public static final int mapView = R.id.mapView;
	public static final int messageText = R.id.messageText;
	public static final int missedTime = R.id.missedTime;
	public static final int missed_time_spacer = R.id.missed_time_spacer;
	public static final int missed_time_text = R.id.missed_time_text;
	public static final int negativeButton = R.id.negativeButton;
	public static final int optionCheckBox = R.id.optionCheckBox;
	public static final int phoneEdit = R.id.phoneEdit;
	public static final int phoneInput = R.id.phoneInput;
	public static final int pickContactButton = R.id.pickContactButton;
	public static final int positiveButton = R.id.positiveButton;
	public static final int progressBar = R.id.progressBar;
	public static final int recommendHeader = R.id.recommendHeader;
	public static final int recommendListHeader = R.id.recommendListHeader;
	public static final int searchButton = R.id.SearchButton;
	public static final int searchText = R.id.SearchTermEdit;
	public static final int secondLine = R.id.secondLine;
	public static final int sendButton = R.id.sendButton;
	public static final int submitButton = R.id.submitButton;
	public static final int syncButton = R.id.syncButton;
	public static final int titleText = R.id.titleText;
	public static final int tool_grid = R.id.tool_grid;
	public static final int wicStatus = R.id.wicStatus;
	public static final int wicView = R.id.wicView;
	public static final int wic_footer = R.id.wic_footer;
	public static final int wic_status_footer = R.id.wic_status_footer;
	public static final int wic_status_text = R.id.wic_status_text;
	public static final int wic_text = R.id.wic_text;
	// -- more: LAYOUTS --
	// -- more: VIEWS --
	public static final int ab_data_source = R.id.ab_data_source;
	public static final int alt_phone_text = R.id.alt_phone_text;
	public static final int data_source_text = R.id.data_source_text;
	public static final int detail_item_source = R.id.detail_item_source;
	public static final int detail_tools = R.id.detail_tools;
	public static final int fb_image = R.id.fb_image;
	public static final int fb_text = R.id.fb_text;
	public static final int fb_footer = R.id.fb_footer;
	public static final int fb_detail_image = R.id.fb_detail_image;
	public static final int fb_detail_text = R.id.fb_detail_text;
	public static final int fb_detail_data_source = R.id.fb_detail_data_source;
	// -- more: SERVICES --
	public static final int updateText = R.id.update_text;
	public static final int updateButton = R.id.update_button;
	public static final int updateLaterButton = R.id.update_later_button;
	// -- more: ADS --
	public static final int billingStatus = R.id.billing_status;
	// -- more: ENTRIES --
	// -- more: JOINS --
	// -- more: NS --
}
