package com.telrato.android.service;

/**
 * Sends the "search" command (see CommService).
 */
public class Search extends CommService {
	public Search() {
		// Each command class hands CommService its own name.
		super("Search");
	}
}
