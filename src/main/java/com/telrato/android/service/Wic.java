package com.telrato.android.service;

/**
 * Sends the "wic" command (see CommService).
 */
public class Wic extends CommService {
	public Wic() {
		// Each command class hands CommService its own name.
		super("Wic");
	}
}
