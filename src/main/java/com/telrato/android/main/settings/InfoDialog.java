/*
 * DialogFragment that shows the InfoDialogContent layout inside the DialogFrame layout through
 * DialogBuilder, with one close button handled by InfoDismissListener. SettingsFragment opens it
 * through newInstance, which takes no arguments.
 */
package com.telrato.android.main.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.telrato.android.DialogBuilder;
import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;

public final class InfoDialog extends DialogFragment {
    public static InfoDialog newInstance() {
        return new InfoDialog();
    }

    @Override
	public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
    	DialogBuilder builder = new DialogBuilder(getActivity());
    	LayoutInflater inflater = LayoutInflater.from(getActivity());
    	View infoView = inflater.inflate(LayoutIds.InfoDialogContent, null);
    	builder.setCustomView(infoView).setPositiveButton(StringIds.CloseButton, new InfoDismissListener(this));
    	return builder.buildDialog(LayoutIds.DialogFrame);
    }
}
