/*
 * Returns the tapped contact's phone to the caller. It reads the entry at the clicked position
 * from the adapter and puts its phone under "phone" in the result intent with RESULT_OK, the key
 * Recommend.onActivityResult reads, then closes the list.
 */
package com.telrato.android.main.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrato.android.b.pairs.ContactEntry;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final List activity;

	ItemClickListener(List activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		final ContactEntry contactEntry = (ContactEntry) this.activity.adapter
				.getItem(position);

		final Bundle bundle = new Bundle();
		bundle.putString("phone", contactEntry.getPhone());
		final Intent intent = new Intent();
		intent.putExtras(bundle);
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}

}
