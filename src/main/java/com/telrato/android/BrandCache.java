/*
 * Keeps per-dialog branding (icons, colours, gradients and text values) parsed from a key-value
 * string saved in the "telrato" preferences, with icon bytes kept as private files named
 * "brand-<dialog>-<hash>". The constructor restores the saved guid and string and parses it,
 * reading icons back from those files. updateBrand replaces everything when the guid changes,
 * writing new icon bytes taken from attachments. Icon, background and text getters look in the
 * named dialog's BrandEntry and fall back to the "application" entry; the Da and menu text values
 * come from that entry only.
 */
package com.telrato.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;
import android.view.View;

import com.telrato.lib.ItemFinder;
import com.telrato.model.Attachment;
import com.telrato.data.kv.FieldMerger;
import com.telrato.data.kv.KeyValue;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class BrandCache {

	private Context context = null;

	/**
	 * Brand guid, "0" until one is saved; updateBrand reparses only when it is handed a different
	 * one.
	 */
	private String guid = "0";

	/**
	 * Dialog name to BrandEntry; the entry named "application" is the fallback used when a dialog
	 * has no entry or lacks the item.
	 */
	private HashMap dialogs = new HashMap();

	public BrandCache(Context context) {
		this.context = context;
		SharedPreferences settings = context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
		guid = settings.getString("guid", guid);
		String brandKv = settings.getString("brandKv", "");
		// A saved null or empty guid is turned into "0", so the startup guid is never empty.
		if ((guid == null) || (guid.length() == 0)) guid = "0";
		try {
			FileOutputStream fos = null;
			// When a file named "brandlogo" exists, its bytes are copied into
			// "brand-application-brand" and the file is deleted; openFileInput throws when it is
			// missing, and the catch below takes that case.
			FileInputStream fis = this.context.openFileInput("brandlogo");
			if (fis.available() > 0) {
				byte[] buffer  = new byte[fis.available()];
				fis.read(buffer);
				fos = this.context.openFileOutput("brand-application-brand", Context.MODE_PRIVATE);
				fos.write(buffer);
				fis.close();
				fos.close();
				this.context.deleteFile("brandlogo");
				// This string gives the application dialog the icon-brand value "brand", so
				// loadIcon later reads "brand-" + "application" + "-" + "brand", the file just
				// written; it is saved so later starts skip this step.
				brandKv = "dialog=application;icon-brand=brand";
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("brandKv", brandKv);
				editor.commit();
			} //  if (fis.available() > 0)
		} catch (Exception e) {	/* Ничего не делаем - это мы пристраиваем файл иконки для бренда старого формата */ }
		// Null blobs make every icon load from its saved file rather than from attachments.
		parseBrandKv(brandKv, null);
	} // public BrandCache(Context context)

	/**
	 * Checks the dialog's entry first, then "application", so a dialog with no entry at all still
	 * gets the application icon; null if neither has it.
	 */
	private Bitmap loadBitmap(String dialog, String type) {
		Bitmap ret = null;
		BrandEntry brand = (BrandEntry) dialogs.get(dialog);
		if (brand != null)
			ret = (Bitmap) brand.icons.get(type);
		if (ret == null) {
			brand = (BrandEntry) dialogs.get("application");
			if (brand != null)
				ret = (Bitmap) brand.icons.get(type);
		} // if (ret == null)
		return ret;
	} // private Bitmap loadBitmap(String dialog, String type)

	/**
	 * Writes the bytes to the private file, then decodes the same bytes; null or empty data writes
	 * nothing and gives null.
	 */
	private Bitmap saveBitmap(String name, byte[] data) {
		FileOutputStream fos = null;
		Bitmap ret = null;
		if ((data != null) && (data.length > 0)) {
			try {
				fos = context.openFileOutput(name, Context.MODE_PRIVATE);
				fos.write(data);
			} catch (Exception ex) { } finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ioex2) { }
				} // if (fos != null)
			} //  try
			// Decoding uses the in-memory bytes, so a failed write still gives a bitmap now; only
			// the stored file is affected.
			ret = BitmapFactory.decodeByteArray(data, 0, data.length);
		} //  if ((data != null) && (data.length > 0))
		return ret;
	} //  private Bitmap saveBitmap(String name, byte[] data)

	/**
	 * Entries are read in order: a "dialog" key opens a new BrandEntry, replacing any earlier one
	 * of that name, and every key up to the next "dialog" key belongs to it. Pairs with an empty
	 * key or value are skipped. Every other value is kept as a string, and icon, colour and
	 * gradient keys are also decoded.
	 */
	private void parseBrandKv(String brandKv, ArrayList blobs) {
		if ((brandKv != null) && (brandKv.length() > 0)) {
			ArrayList list = FieldMerger.parse(brandKv);
			if (list != null) {
				String dialog = null;
				BrandEntry brand = null;
				for (KeyValue entry : (ArrayList<KeyValue>) list) {
					if ((entry.getKey() != null) && (entry.getKey().length() > 0)
							&& (entry.getValue() != null) && (entry.getValue().length() > 0)) {
						if (entry.getKey().compareTo("dialog") == 0) {
							dialog = entry.getValue();
							brand = new BrandEntry(this);
							dialogs.put(dialog, brand);
						} else {
							if (brand != null)
								brand.values.put(entry.getKey(), entry.getValue());
							if (entry.getKey().compareTo("icon-brand") == 0) {
								Bitmap image = loadIcon(entry.getValue(), dialog, blobs);
								if (image != null)
									brand.icons.put("icon-brand", image);
							} else if (entry.getKey().compareTo("icon-product") == 0) {
								Bitmap image = loadIcon(entry.getValue(), dialog, blobs);
								if (image != null)
									brand.icons.put("icon-product", image);
							} else if (entry.getKey().compareTo("icon-item") == 0) {
								Bitmap image = loadIcon(entry.getValue(), dialog, blobs);
								if (image != null)
									brand.icons.put("icon-item", image);
							} else if (entry.getKey().compareTo("icon-item-sel") == 0) {
								Bitmap image = loadIcon(entry.getValue(), dialog, blobs);
								if (image != null)
									brand.icons.put("icon-item-sel", image);
							} else if (entry.getKey().compareTo("txt-sb") == 0) {
								// For "FF112233:FF000000:FFFFFFFF:0", parseColor takes field 0 as
								// a solid colour and parseGradient builds a left-to-right gradient
								// from fields 1 and 2. Both are stored, and callers prefer the
								// gradient.
								GradientDrawable gradient = parseGradient(entry.getValue());
								int color = parseColor(entry.getValue());
								if (gradient != null)
									brand.gradients.put("txt-sb", gradient);
								if (color != -1)
									brand.colors.put("txt-sb", color);
							} else if (entry.getKey().compareTo("txt-b") == 0) {
								GradientDrawable gradient = parseGradient(entry.getValue());
								int color = parseColor(entry.getValue());
								if (gradient != null)
									brand.gradients.put("txt-b", gradient);
								if (color != -1)
									brand.colors.put("txt-b", color);
							} else if (entry.getKey().compareTo("dialog-b") == 0) {
								GradientDrawable gradient = parseGradient(entry.getValue());
								int color = parseColor(entry.getValue());
								if (gradient != null)
									brand.gradients.put("dialog-b", gradient);
								if (color != -1)
									brand.colors.put("dialog-b", color);
							} else if (entry.getKey().compareTo("da-icon-menu") == 0) {
								Bitmap image = loadIcon(entry.getValue(), dialog, blobs);
								if (image != null)
									brand.icons.put("da-icon-menu", image);
							}
						} //  if (entry.getKey().compareTo("dialog") == 0) { ... } else
					} //  if key and value are not empty
				} //  for (KeyValue entry : (ArrayList<KeyValue>) list)
			} //  if (list != null)
		} // if ((brandKv != null) && (brandKv.length() > 0))
	} //  private void parseBrandKv(String brandKv, ArrayList blobs)

	/**
	 * With blobs null the icon is read from its file; otherwise the attachment matching the hash
	 * is saved under that file name and decoded. For example, dialog "application" with hash
	 * "ab12" uses "brand-application-ab12".
	 */
	private Bitmap loadIcon(String hash, String dialog, ArrayList blobs) {
		Bitmap image;
		if (blobs == null)
			image = readBitmap("brand-" + dialog + "-" + hash);
		else {
			Attachment blob = ItemFinder.find(hash, blobs);
			byte[] data = blob.getData();
			if (data != null)
				image = saveBitmap("brand-" + dialog + "-" + hash, data);
			else
				image = null;
		}
		return image;
	} //  private Bitmap loadIcon(String hash, String dialog, ArrayList blobs)

	private GradientDrawable getGradient(String dialog, String type) {
		BrandEntry brand = (BrandEntry) dialogs.get(dialog);
		if (brand != null)
			return ((GradientDrawable) brand.gradients.get(type));
		return null;
	} // private GradientDrawable getGradient(String dialog, String type)

	/**
	 * Returns -1 when there is no entry or no colour of that type, the same marker parseColor
	 * gives for a value it can't use.
	 */
	private int getColor(String dialog, String type) {
		BrandEntry brand = (BrandEntry) dialogs.get(dialog);
		Integer id = null;
		if (brand != null)
			id = (Integer) brand.colors.get(type);
		return (id != null) ? id : -1;
	} // private int getColor(String dialog, String type)

	private String getApplicationValue(String option) {
		BrandEntry brand = (BrandEntry) dialogs.get("application");
		if (brand != null)
			return ((String) brand.values.get(option));
		return null;
	} // private String getApplicationValue(String option)

	/**
	 * Reads the whole file, sized by available(), and decodes it; a missing or unreadable file
	 * gives null.
	 */
	private Bitmap readBitmap(String name) {
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			fis = context.openFileInput(name);
			if (fis.available() > 0) {
				byte[] buffer  = new byte[fis.available()];
				fis.read(buffer);
				bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			} // if (fis.available() > 0)
		} catch (Exception e) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) { }
			} //  if (fis != null)
		} // try
		return bitmap;
	} // private Bitmap readBitmap(String name)

	/**
	 * Needs four colon-separated fields, with fields 1 and 2 of eight hex digits each (read as
	 * #AARRGGBB) and field 3 a single character; any other shape, or a parse error, gives null.
	 */
	private static GradientDrawable parseGradient(String string) {
		try {
			if (string != null) {
				String[] split = string.split(":");
				if ((split != null) && (split.length == 4)
						&& (split[1].length() == 8)
						&& (split[2].length() == 8)
						&& (split[3].length() == 1)) {
					int c1 = Color.parseColor("#" + split[1]), c2 = Color.parseColor("#" + split[2]);
					GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
					// Only "0" selects left-to-right; "1" and any other single character keep
					// top-to-bottom.
					if (split[3].compareTo("0") == 0)
						orientation = GradientDrawable.Orientation.LEFT_RIGHT;
					else if (split[3].compareTo("1") == 0)
						orientation = GradientDrawable.Orientation.TOP_BOTTOM;
					return new GradientDrawable(orientation, new int[] { c1, c2 });
				} // if ((split != null) && (split.length == 4) && ...
			} // if (string != null)
		} catch (Exception ex) { }
		return null;
	} // private static GradientDrawable parseGradient(String string)

	/**
	 * Reads field 0 of the same four-field value as a #AARRGGBB colour, and gives -1 on a wrong
	 * shape or a parse failure.
	 */
	private static int parseColor(String string) {
		try {
			if (string != null) {
				String[] split = string.split(":");
				if ((split != null) && (split.length == 4) && (split[0].length() == 8)) {
					return Color.parseColor("#" + split[0]);
				} // if ((split != null) && (split.length == 4) && (split[0].length() == 8))
			} // if (string != null)
		} catch (Exception ex) { }
		return -1;
	} // private static int parseColor(String string)

	public final Bitmap getProductIcon(String dialog) {
		return loadBitmap(dialog, "icon-product");
	} // public Bitmap getProductIcon(String dialog)
	public final String getGuid() {
		return guid;
	} // public String getGuid()
	public final void applyBranding(Activity act, int id, String dialog) {
		View view = act.findViewById(id);
		if (view != null)
			applyBackground(view, dialog);
	} //  public final void applyBranding(Activity act, int id, String dialog)
	/**
	 * Uses the first source found in this order: the dialog's dialog-b gradient, its dialog-b
	 * colour, then the application's gradient and colour. With none of them, the background is
	 * left unchanged.
	 */
	public final void applyBackground(View view, String dialog) {
		if (view != null) {
			GradientDrawable gradient = getGradient(dialog, "dialog-b");
			if (gradient != null)
				view.setBackgroundDrawable(gradient);
			else {
				int color = getColor(dialog, "dialog-b");
				if (color != -1)
					view.setBackgroundColor(color);
				else {
					gradient = getGradient("application", "dialog-b");
					if (gradient != null)
						view.setBackgroundDrawable(gradient);
					else {
						color = getColor("application", "dialog-b");
						if (color != -1)
							view.setBackgroundColor(color);
					} //  else
				} //  else
			} //  else
		} // if (view != null)
	} // public final void applyBackground(View view, String dialog)

	/**
	 * Does nothing while the guid is unchanged. Otherwise it saves the new guid and string and
	 * deletes every stored "brand-" file, ignoring errors. It then clears the cache, so dialogs
	 * absent from the new string drop out, and reparses with blobs so the icons are written
	 * afresh.
	 */
	public final void updateBrand(String newGuid, String brandKv, ArrayList blobs) {
		if (guid.equals(newGuid) == false) {
			SharedPreferences settings = context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			if (guid.equals(newGuid) == false) {
				guid = newGuid;
				editor.putString("guid", guid);
			}
			editor.putString("brandKv", brandKv);
			editor.commit();
			try {
				String[] fileList = context.fileList();
				for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].startsWith("brand-"))
						context.deleteFile(fileList[i]);
				} // for (int i = 0; i < fileList.length; i++)
			} catch (Exception ex) { }
			dialogs.clear();
			parseBrandKv(brandKv, blobs);
		}
	} // public void updateBrand(String newGuid, String brandKv, ArrayList blobs)

	/**
	 * Only the application entry supplies the menu icon; there is no per-dialog lookup.
	 */
	public final Bitmap getMenuIcon() {
		BrandEntry brand = (BrandEntry) dialogs.get("application");
		Bitmap bmp = brand != null ? (Bitmap) brand.icons.get("da-icon-menu") : null;
		if (bmp != null)
			bmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		return bmp;
	} // public Bitmap getMenuIcon()

	public final Bitmap getBrandIcon(String dialog) {
		return loadBitmap(dialog, "icon-brand");
	} // public Bitmap getBrandIcon(String dialog)

	public final Bitmap getItemIcon(String dialog) {
		return loadBitmap(dialog, "icon-item");
	} // public Bitmap getItemIcon(String dialog)

	/**
	 * The Da getters read plain string values of the application entry and give null when one is
	 * unset.
	 */
	public final String getDaGuid() {
		return getApplicationValue("da-guid");
	} // public String getDaGuid()
	public final Bitmap getItemSelIcon(String dialog) {
		return loadBitmap(dialog, "icon-item-sel");
	} // public Bitmap getItemSelIcon(String dialog)
	public final String getDaName() {
		return getApplicationValue("da-name");
	} // public String getDaName()

	/**
	 * Follows the same four-step order as applyBackground, but for txt-sb, wrapping a plain colour
	 * in a PaintDrawable; gives null when none is set.
	 */
	public final Drawable getTextDrawable(String dialog) {
		Drawable textDrawable = getGradient(dialog, "txt-sb");
		if (textDrawable == null) {
			int color = getColor(dialog, "txt-sb");
			if (color != -1)
				textDrawable = new PaintDrawable(color);
			else {
				textDrawable = getGradient("application", "txt-sb");
				if (textDrawable == null) {
					color = getColor("application", "txt-sb");
					if (color != -1)
						textDrawable = new PaintDrawable(color);
					else
						textDrawable = null;
				}
			} // else
		} // if (textDrawable == null)
		return textDrawable;
	} // public final Drawable getTextDrawable(String dialog)

	public final String getDaPhone() {
		return getApplicationValue("da-phone");
	} // public String getDaPhone()
	public final String getDaPrice() {
		return getApplicationValue("da-price");
	} //  String getDaPrice()
	public final String getMenuLabel() {
		return getApplicationValue("da-menu-label");
	} // public final String getMenuLabel()

	public final String getCallDialogText() {
		return getApplicationValue("da-call-dialog-text");
	} //  public final String getCallDialogText()

} // public final class BrandCache
