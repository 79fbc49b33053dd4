/*
 * Serializable holder pairing a file name and MIME type with raw content bytes; setData keeps the
 * passed array and getData returns that same array, so changes made through either reference show
 * in both.
 */
package com.telrato.model;

import java.io.Serializable;

/**
 * An object representing a generic attachment.
 * 
 * 
 */
public final class Attachment implements Serializable {
	
	private String fileName = null;
	private String mimeType = null;

	private byte[] data = null;

	public Attachment() {
		super();
	}

	public final String getFileName() {
		return (this.fileName);
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final void setData(byte[] data) {
		this.data = data;
	}

	public final void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public final byte[] getData() {
		return (this.data);
	}
}
