package com.telrato.android.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;

/**
 * Update prompt opened by an UPDATE reply: the text for its mode ("mandatory" offers no "later")
 * and a button that opens its url.
 */
public class Update extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(LayoutIds.update);

		// Any other mode, or none at all, gives the optional text and shows the later button.
		boolean mandatory = "mandatory".equals(getIntent().getStringExtra("mode"));
		((TextView) findViewById(ViewIds.updateText)).setText(mandatory ? StringIds.updateMandatory : StringIds.updateOptional);
		findViewById(ViewIds.updateButton).setOnClickListener(this);
		View later = findViewById(ViewIds.updateLaterButton);
		later.setVisibility(mandatory ? View.GONE : View.VISIBLE);
		later.setOnClickListener(this);
	}

	public void onClick(View v) {
		// Both buttons close the prompt. Only the update button opens the url before closing.
		if (v.getId() == ViewIds.updateButton) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("url")));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		finish();
	}
}
