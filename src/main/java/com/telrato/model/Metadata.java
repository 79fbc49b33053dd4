/*
 * Empty serializable object with only a no-argument constructor; it holds no state.
 */
package com.telrato.model;

import java.io.Serializable;

/**
 * Generic metadata.
 * 
 * 
 */
public final class Metadata implements Serializable {

	public Metadata() {
		super();
	}
}
