/*
 * Shows a pick list of device contacts. It loads every contact via ContactApi, loads each one's
 * details, and shows each display name and phone pair as a ContactEntry through PairListAdapter.
 * Tapping a row returns its phone through ItemClickListener; with no contacts, a dialog appears
 * whose close button cancels the pick. An ad view is added first when ads are enabled.
 */
package com.telrato.android.main.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.telrato.android.TelratoApplication;
import com.telrato.android.DialogBuilder;
import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;
import com.telrato.android.ads.AdView;
import com.telrato.android.ads.AdViewContainer;
import com.telrato.android.b.pairs.ContactEntry;
import com.telrato.android.b.pairs.PairListAdapter;
import com.telrato.android.contact.Contact;
import com.telrato.android.contact.ContactApi;

import java.util.ArrayList;
import java.util.Iterator;

public class List extends Activity {

	static String logTag = "recommend_search_list";

	/**
	 * This stays null when there are no contacts; the list then has no adapter, so
	 * ItemClickListener has no rows to read from.
	 */
	PairListAdapter adapter;

	/**
	 * Holds one entry per loaded contact, in the order loadContacts returned them.
	 */
	ArrayList contacts;

	public List() {
		super();

		this.adapter = null;

		this.contacts = new ArrayList();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		final TelratoApplication telratoApplication = TelratoApplication
				.fromContext(this.getApplicationContext());

		super.onCreate(icicle);
		this.setContentView(LayoutIds.recommendList);

		if (telratoApplication.getDataStore().isAdsEnabled()) {
			final AdViewContainer adViewContainer = (AdViewContainer) this
					.findViewById(ViewIds.adContainer);
			AdView adView = new AdView(this,
					"scr=recommend_list");
			adViewContainer.addView(adView);
		}

		Log.d("telrato", logTag + " onCreate");

		telratoApplication.getBrandCache().applyBranding(this, ViewIds.recommendListHeader, logTag);

		final ListView listView = (ListView) this.findViewById(ViewIds.contactList);
		listView.setOnItemClickListener(new ItemClickListener(this));

		final java.util.List contactList = ContactApi.getInstance()
				.loadContacts(this);

		if (contactList != null) {
			final Iterator contactIterator = contactList.iterator();
			while (contactIterator.hasNext()) {
				final Contact contact = (Contact) contactIterator.next();
				// Each contact is loaded here, one by one on the UI thread, before its name and
				// number are read.
				contact.load();
				this.contacts.add(new ContactEntry(contact.getDisplayName(),
						contact.getPhoneNumber()));
			}
		}

		// This covers both a null result from loadContacts and an empty list; the dialog's only
		// button cancels and finishes.
		if (this.contacts.size() == 0) {
			final DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle(StringIds.noContacts).setNegativeButton(StringIds.close,
					new CancelDialogListener(this));
			builder.build().show();
		} else {
			this.adapter = new PairListAdapter(this, this.contacts);
			listView.setAdapter(this.adapter);
		}
	}

}
