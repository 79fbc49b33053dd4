/*
 * Row model for the phone list, with no setters: a bit set of flags plus a subscriber, text and
 * two images.
 */
package com.telrato.android.adapter;

import android.graphics.Bitmap;

import com.telrato.model.Subscriber;

public final class PhoneItem { 
	/**
	 * Flags are distinct bits and may be combined, e.g. FLAG_CALL | FLAG_DISABLED gives 0x11.
	 */
	public static final int FLAG_CALL = 0x1;
	public static final int FLAG_ALTPHONE = 0x2;
	public static final int FLAG_TEXT = 0x4;
	public static final int FLAG_SEPARATOR = 0x8;
	public static final int FLAG_DISABLED = 0x10;
	public static final int FLAG_HIGHLIGHTED = 0x100;

	private int flags;
	private Subscriber number;
	private String text;
	private Bitmap image;
	private Bitmap defaultImage;

	public PhoneItem(int flags, Subscriber number, String text, Bitmap defaultImage, Bitmap image) {
		this.flags = flags;
		this.number = number;
		this.text = text;
		this.defaultImage = defaultImage;
		this.image = image;
	}

	public final int getFlags() {
		return flags;
	}

	public final Subscriber getNumber() {
		return number;
	}

	public final String getText() {
		return text;
	}

	public final Bitmap getImage() {
		// Falls back to the default image when no specific one was given.
		return (image != null) ? image : defaultImage;
	}
}
