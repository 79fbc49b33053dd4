package com.telrato.android.main.recommend;

import android.content.Intent;
import android.view.View;

/**
 * Opens the contact picker; the picked phone comes back to Recommend.onActivityResult.
 */
final class PickContactListener implements View.OnClickListener {

	final Recommend activity;

	PickContactListener(Recommend activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// List is the recommend package's picker activity, not java.util.List.
		this.activity.startActivityForResult(new Intent(this.activity, List.class), 0);
	}

}
