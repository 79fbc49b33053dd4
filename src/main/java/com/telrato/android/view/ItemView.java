package com.telrato.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.StyleableIds;
import com.telrato.android.ViewIds;
import com.telrato.data.kv.FieldMerger;
import com.telrato.model.ContactDetail;
import com.telrato.model.ContactType;
import com.telrato.model.Subscriber;

/**
 * Shows a subscriber's address, name and phone type, or a single combined text for numbers whose
 * address equals the first phone.
 */
public class ItemView extends RelativeLayout
{
	public ItemView(Context context, AttributeSet set)
	{
		super(context, set);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater != null)
			inflater.inflate(LayoutIds.item_view, this);
		if (set != null)
		{
			TypedArray array = getContext().obtainStyledAttributes(set, StyleableIds.item_view);
			if (array != null)
				array.recycle();
		}
	}

	/**
	 * Returns 1 for a lowercase back vowel, 2 for an uppercase one, 3 for a lowercase front vowel
	 * or '.', 4 for an uppercase front vowel and 0 for anything else.
	 */
	private static int vowelType(char chr)
	{
		switch (chr)
		{
		case 'a':
		case 'u':
		case 'o':
		case 'ı':
			return 1;
		case 'A':
		case 'U':
		case 'O':
		case 'I':
			return 2;
		case 'e':
		case 'i':
		case 'ü':
		case 'ö':
		case '.':
			return 3;
		case 'E':
		case 'İ':
		case 'Ü':
		case 'Ö':
			return 4;
		default:
			return 0;
		}
	}

	/**
	 * Adjusts the Turkish suffix "'den" (or, if absent, "'de") to the nearest vowel before it: a back
	 * vowel gives "a" instead of "e", an uppercase vowel gives an uppercase suffix. A suffix that follows
	 * a closing parenthesis is moved inside it.
	 */
	public static String harmonize(String text)
	{
		String result;

		// "'den" is checked first because every text that contains it also contains "'de".
		if (text.contains("'den"))
		{
			// Example: "Ankara)'den" becomes "Ankara'den)", so the search for a vowel starts
			// inside the parenthesis.
			result = text.replace(")'den", "'den)");
			int i;
			int previousVoweltype = 0;
			// The search starts on the apostrophe and moves left until a vowel is found or index 0
			// has been tested. Example: "Ankara'den" finds 'a', type 1,
			// giving "Ankara'dan".
			for (i = result.indexOf("'den"); i >= 0 && previousVoweltype == 0; i--)
			{
				previousVoweltype = vowelType(result.charAt(i));
			}
			// With no vowel found the text is left unchanged. Every occurrence of the suffix is
			// replaced, not only the first one.
			if (previousVoweltype == 1)
				result = result.replace("'den", "'dan");
			else if (previousVoweltype == 2)
				result = result.replace("'den", "'DAN");
			else if (previousVoweltype == 3)
				result = result.replace("'den", "'den");
			else if (previousVoweltype == 4)
				result = result.replace("'den", "'DEN");
		}
		else if (text.contains("'de"))
		{
			result = text.replace(")'de", "'de)");
			int i;
			int previousVoweltype = 0;
			for (i = result.indexOf("'de"); i >= 0 && previousVoweltype == 0; i--)
			{
				previousVoweltype = vowelType(result.charAt(i));
			}
			if (previousVoweltype == 1)
				result = result.replace("'de", "'da");
			else if (previousVoweltype == 2)
				result = result.replace("'de", "'DA");
			else if (previousVoweltype == 3)
				result = result.replace("'de", "'de");
			else if (previousVoweltype == 4)
				result = result.replace("'de", "'DE");
		}
		else
			result = text;
		return result;
	}

	/**
	 * True when the "phid" field contains the DA marker or the first phone's type is DA_CALLS;
	 * false for null.
	 */
	public static boolean isDaCall(Subscriber item)
	{

		if (item == null)
			return false;

		String phid = FieldMerger.getField(item.getFields(), "phid");
		if (phid != null && phid.contains("000000000000000000000000000DA"))
		{
			return true;
		}

		ContactDetail phone = Subscriber.getFirstPhone(item);
		if (phone != null && phone.getType().equals(ContactType.DA_CALLS.toString()))
			return true;

		return false;
	}

	/**
	 * Set the subscriber address line, name and phone type description.
	 *
	 * <p>
	 * If useSmallRows is true, then the name text area will be set to single-lined for screens lower
	 * than 480 pixels.
	 */
	public final void bindItem(Subscriber item, boolean useSmallRows)
	{

		// Numbers whose address equals the first phone get one combined text, with ##1 replaced by
		// the address and ##2 by the middle name, and the name and phone type rows hidden.
		if (Subscriber.isAddressSameAsFirstPhone(item))
		{

			String address = Subscriber.formatAddressLine(item);
			String name = Subscriber.getPersonMiddleName(item);

			if (address == null)
				address = "";
			if (name == null)
				name = "";

			String str = getResources().getString(StringIds.da_call_text);
			str = str.replace("##1", address);
			str = str.replace("##2", name);
			((TextView) findViewById(ViewIds.item_address)).setText(harmonize(str));
			((TextView) findViewById(ViewIds.item_address)).setVisibility(View.VISIBLE);
			((TextView) findViewById(ViewIds.item_name)).setVisibility(View.GONE);
			((TextView) findViewById(ViewIds.item_phone_type)).setVisibility(View.GONE);
		}
		else
		{

			// On small screens the name is reduced to one line so that the item fits.
			boolean useOneLineName = false;
			if (useSmallRows)
			{
				WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				// Uses the deprecated Display.getHeight, which measures in pixels, not dp.
				if (display.getHeight() < 480)
					useOneLineName = true;
			}
			TextView textView;
			textView = (TextView) findViewById(ViewIds.item_address);
			String addressLine = Subscriber.formatAddressLine(item);
			if (addressLine != null && addressLine.length() > 0)
			{
				textView.setText(addressLine);
				textView.setVisibility(View.VISIBLE);
			}
			else
				textView.setVisibility(View.GONE);

			textView = (TextView) findViewById(ViewIds.item_name);
			String subscriberName = Subscriber.getPersonDisplayName(item);
			if (subscriberName != null)
			{
				textView.setText(subscriberName);
				textView.setVisibility(View.VISIBLE);
				if (useOneLineName)
					textView.setSingleLine();
			}
			else
				textView.setVisibility(View.GONE);

			textView = (TextView) findViewById(ViewIds.item_phone_type);
			ContactDetail firstPhone = Subscriber.getFirstPhone(item);
			if (firstPhone != null)
			{
				textView.setText(firstPhone.getValue());
				textView.setVisibility(View.VISIBLE);
			}
			else
				textView.setVisibility(View.GONE);

			textView = (TextView) findViewById(ViewIds.item_extra);
			textView.setVisibility(View.GONE);
		}
	}
}
