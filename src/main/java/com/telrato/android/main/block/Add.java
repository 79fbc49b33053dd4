/*
 * Lets the user type a phone number and optional info, then returns them to the caller as "phone"
 * and "info" extras. onCreate gives each helper listener this activity, so they can find its views
 * and finish it. The submit button starts disabled; AddPhoneTextWatcher enables it only while the
 * phone field has text. A RESULT_OK reply from an activity started here fills both fields and
 * submits at once.
 */
package com.telrato.android.main.block;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.telrato.android.TelratoApplication;
import com.telrato.android.LayoutIds;
import com.telrato.android.ViewIds;

public class Add extends Activity {

    static String screenTag = "add";

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply is read, and only with a non-empty phone; any other reply leaves
        // the fields as they are.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String phone = bundle.getString("phone");
            String info = bundle.getString("info");
            if (phone != null && phone.length() > 0) {
                ((EditText)findViewById(ViewIds.phoneInput)).setText(phone);
                ((EditText)findViewById(ViewIds.infoInput)).setText(info);
                Button b = (Button)findViewById(ViewIds.submitButton);
                b.setEnabled(true);
                // Enabling first and then clicking runs AddSubmitClickListener, so a picked number
                // goes straight back to the caller without a second tap.
                b.performClick();
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        TelratoApplication app;
        Button btn;

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.add);
        app = TelratoApplication.fromContext(getApplicationContext());
        Log.d("telrato", screenTag + " onCreate");
        app.getBrandCache().applyBranding(this, ViewIds.addHeader, screenTag);
        btn = (Button)findViewById(ViewIds.submitButton);
        // Disabled here so that a blank form cannot be submitted by tapping until the watcher sees
        // text.
        btn.setEnabled(false);
        EditText phone = (EditText)findViewById(ViewIds.phoneInput);
        phone.addTextChangedListener(new AddPhoneTextWatcher(this));
        phone.setOnEditorActionListener(new AddEditorActionListener(this));
        ((Button)findViewById(ViewIds.submitButton)).setOnClickListener(new AddSubmitClickListener(this));
        ((Button)findViewById(ViewIds.cancelButton)).setOnClickListener(new AddCancelClickListener(this));
        ((ImageButton)findViewById(ViewIds.addImageButton)).setOnClickListener(new AddImageButtonClickListener(this));
    }

}
