package com.telrato.util.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberMatcherTest {

	@Test
	public void oneNumberInTwoFormatsMatches() {
		assertTrue(PhoneNumberMatcher.matches("030 9876543", "0309876543"));
		assertTrue(PhoneNumberMatcher.matches("+49 30 9876543", "030/987 65 43"));
		assertTrue(PhoneNumberMatcher.matches("(040) 555-0101", "0405550101"));
	}

	@Test
	public void otherNumbersAndNoNumberDoNotMatch() {
		assertFalse(PhoneNumberMatcher.matches("030 9876543", "030 9876544"));
		assertFalse(PhoneNumberMatcher.matches("030 9876543", "040 9876543"));
		assertFalse(PhoneNumberMatcher.matches(null, "0309876543"));
		assertFalse(PhoneNumberMatcher.matches("0309876543", null));
	}

	@Test
	public void onlyShownDigitNumbersAreLookedUp() {
		assertTrue(PhoneNumberMatcher.isLookupNumber("+49 30 123456"));
		assertTrue(PhoneNumberMatcher.isLookupNumber("(030) 123-456"));
		assertFalse(PhoneNumberMatcher.isLookupNumber(null));
		assertFalse(PhoneNumberMatcher.isLookupNumber(""));
		assertFalse(PhoneNumberMatcher.isLookupNumber("-1"));
		assertFalse(PhoneNumberMatcher.isLookupNumber("(-1)"));
		assertFalse(PhoneNumberMatcher.isLookupNumber("Bank Info"));
		assertFalse(PhoneNumberMatcher.isLookupNumber("*100#"));
	}
}
