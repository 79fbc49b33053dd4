/*
 * Returns the first attachment whose file name equals name, ignoring case, or null when name is
 * null or empty, the list is null, or nothing matches.
 */
package com.telrato.lib;

import com.telrato.model.Attachment;

import java.util.ArrayList;

public final class ItemFinder {
	public static Attachment find(String name, ArrayList items)
	{
		if (name == null || name.length() == 0 || items == null) return null;

		for(int i=0, len=items.size(); i<len; i++)
		{
			if (((Attachment) items.get(i)).getFileName().equalsIgnoreCase(name))
				return (Attachment) items.get(i);
		}
		
		return null;
	}
}
