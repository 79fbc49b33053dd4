package com.telrato.util.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberMatcherTest {

	@Test
	public void oneNumberInTwoFormatsMatchesButOtherNumbersAndNoNumberDoNot() {
		// One number written with the country code and with a leading zero, in different
		// separators, still matches.
		assertTrue(PhoneNumberMatcher.matches("+49 30 9876543", "030/987 65 43"));
		assertFalse(PhoneNumberMatcher.matches("030 9876543", "030 9876544"));
		// A null number matches nothing.
		assertFalse(PhoneNumberMatcher.matches(null, "0309876543"));
	}

	@Test
	public void onlyShownDigitNumbersAreLookedUp() {
		assertTrue(PhoneNumberMatcher.isLookupNumber("(030) 123-456"));
		// A code with '*' or '#', and "-1", is not looked up.
		assertFalse(PhoneNumberMatcher.isLookupNumber("-1"));
		assertFalse(PhoneNumberMatcher.isLookupNumber("*100#"));
	}
}
