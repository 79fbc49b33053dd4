package com.telrato.util.phone;

import android.telephony.PhoneNumberUtils;

import com.telrato.android.TelratoApplication;

/**
 * Phone number rules: which numbers are worth a lookup, and whether two numbers are one.
 */
public final class PhoneNumberMatcher {

	/**
	 * True for a number that is shown (not hidden: null, "", "-1", "(-1)") and, without its
	 * separators, is digits with an optional leading '+'.
	 */
	public static boolean isLookupNumber(String number) {
		return !TelratoApplication.isEmptyOrNegative(number)
				&& PhoneNumberUtils.stripSeparators(number).matches("\\+?[0-9]+");
	}

	/**
	 * True when both are one number, also when written in two formats ("+49 30 123456" and
	 * "030/123456"), by the platform's loose comparison.
	 */
	public static boolean matches(String a, String b) {
		// A null on either side is never a match.
		return a != null && b != null && PhoneNumberUtils.compare(a, b);
	}
}
