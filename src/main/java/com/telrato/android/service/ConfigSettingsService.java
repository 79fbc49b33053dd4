package com.telrato.android.service;

/**
 * Sends the "config" command (see CommService).
 */
public class ConfigSettingsService extends CommService {
	public ConfigSettingsService() {
		// Each command class hands CommService its own name.
		super("ConfigSettingsService");
	}
}
