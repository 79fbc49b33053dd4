/*
 * A final class with no fields or methods.
 */
package com.telrato.android;

public final class Placeholder {
}
