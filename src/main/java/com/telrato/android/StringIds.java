package com.telrato.android;

/**
 * Aliases for the string IDs; names that stand for the same text share one R.string.
 */
public final class StringIds {
	public static final int CloseButton = R.string.close;
	public static final int closeButton = R.string.close;
	public static final int close = R.string.close;
	public static final int EnabledSettingTitle = R.string.enabled_setting_title;
	public static final int FeedbackChooserTitle = R.string.feedback_chooser_title;
	public static final int FeedbackItemTitle = R.string.feedback_item_title;
	public static final int FeedbackSectionHeader = R.string.feedback_section_header;
	public static final int InfoItemTitle = R.string.info_item_title;
	public static final int MainSectionHeader = R.string.main_section_header;
	public static final int ModeOptionFirst = R.string.mode_option_first;
	public static final int ModeOptionSecond = R.string.mode_option_second;
	public static final int ModeOptionThird = R.string.mode_option_third;
	public static final int ModeSettingTitle = R.string.mode_setting_title;
	public static final int ResultCountTitle = R.string.result_count_title;
	public static final int ResultCountUnit = R.string.result_count_unit;
	public static final int SearchProgressMessage = R.string.search_progress_message;
	public static final int SecondarySettingTitle = R.string.secondary_setting_title;
	public static final int SyncSectionHeader = R.string.sync_section_header;
	public static final int SyncSettingTitle = R.string.sync_setting_title;
	public static final int VersionItemTitle = R.string.version_item_title;
	public static final int VersionLabel = R.string.version_label;
	public static final int VersionSectionHeader = R.string.version_section_header;
	public static final int addMenuTitle = R.string.add_menu_title;
	public static final int billing = R.string.billing;
	public static final int block = R.string.block;
	public static final int buttonOk = R.string.button_ok;
	public static final int cancel = R.string.cancel;
	public static final int clearHistory = R.string.clear_history;
	public static final int clearMenuTitle = R.string.clear_menu_title;
	public static final int connect = R.string.connect;
	public static final int contact = R.string.contact;
	public static final int contactSyncDone = R.string.contact_sync_done;
	public static final int countLabel = R.string.count_label;
	public static final int daMessage = R.string.da_message;
	public static final int da_call_text = R.string.da_call_text;
	public static final int dateLabel = R.string.date_label;
	public static final int deleteEntry = R.string.delete_entry;
	public static final int facebook = R.string.facebook;
	public static final int facebookMessage = R.string.facebook_message;
	public static final int gridFirstLabel = R.string.grid_first_label;
	public static final int gridSecondLabel = R.string.grid_second_label;
	public static final int gridThirdLabel = R.string.grid_third_label;
	public static final int missed_time_text = R.string.missed_time_text;
	public static final int negativeButton = R.string.negative_button;
	public static final int noCalls = R.string.no_calls;
	public static final int noContacts = R.string.no_contacts;
	public static final int noContactsMessage = R.string.no_contacts;
	public static final int noSearches = R.string.no_searches;
	public static final int noSms = R.string.no_sms;
	public static final int notAvailable = R.string.not_available;
	public static final int numberBlocked = R.string.number_blocked;
	public static final int number_blocked = R.string.number_blocked;
	public static final int positiveButton = R.string.positive_button;
	public static final int recentCalls = R.string.recent_calls;
	public static final int recentSearches = R.string.recent_searches;
	public static final int recentSms = R.string.recent_sms;
	public static final int recommend = R.string.recommend;
	public static final int recommendationFailed = R.string.recommendation_failed;
	public static final int recommendationText = R.string.recommendation_text;
	public static final int removeMenuTitle = R.string.remove_menu_title;
	public static final int search = R.string.search;
	public static final int searchFailed = R.string.search_failed;
	public static final int searchRejected = R.string.search_rejected;
	public static final int sendingRecommendation = R.string.sending_recommendation;
	public static final int settings = R.string.settings;
	public static final int tool_contact = R.string.tool_contact;
	public static final int tool_details = R.string.tool_details;
	public static final int tool_hide = R.string.tool_hide;
	public static final int tool_open = R.string.tool_open;
	public static final int tool_remove = R.string.tool_remove;
	public static final int twitterMessage = R.string.twitter_message;
	public static final int wic_text = R.string.wic_text;
	public static final int wic_text_no_name = R.string.wic_text_no_name;
	public static final int wic_text_receiver = R.string.wic_text_receiver;
	public static final int wic_text_receiver_no_name = R.string.wic_text_receiver_no_name;
	// -- more: LAYOUTS --
	// -- more: VIEWS --
	public static final int ab_original_company = R.string.ab_original_company;
	public static final int ab_alternatives = R.string.ab_alternatives;
	public static final int alt_phone_text = R.string.alt_phone_text;
	public static final int data_source_text = R.string.data_source_text;
	public static final int fb_text = R.string.fb_text;
	// -- more: SERVICES --
	public static final int updateOptional = R.string.services_update_optional;
	public static final int updateMandatory = R.string.services_update_mandatory;
	// -- more: ADS --
	public static final int billingCancelled = R.string.billing_cancelled;
	public static final int billingDone = R.string.billing_done;
	// -- more: ENTRIES --
	// -- more: JOINS --
	// -- more: NS --
}
