package com.telrato.android.service;

/**
 * Sends the "ab" command (see CommService).
 */
public class Ab extends CommService {
	public Ab() {
		// The name only labels the IntentService worker thread.
		super("Ab");
	}
}
