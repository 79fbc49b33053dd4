package com.telrato.android.service;

/**
 * Sends the "init" command (see CommService).
 */
public class Init extends CommService {
	public Init() {
		// Each command class hands CommService its own name.
		super("Init");
	}
}
