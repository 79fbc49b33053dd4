package com.telrato.android.main.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.d;
import android.view.LayoutInflater;
import android.view.View;

import com.telrato.android.DialogBuilder;
import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;

/**
 * Info dialog built from a custom layout with a single close button.
 */
public final class InfoDialog extends d {
    public static InfoDialog newInstance() {
        return new InfoDialog();
    }

    @Override
	public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
	public final Dialog b() {
    	DialogBuilder d = new DialogBuilder(h());
    	LayoutInflater inflater = LayoutInflater.from(h());
    	View infoView = inflater.inflate(LayoutIds.InfoDialogContent, null);
    	// The close button only dismisses; it changes no setting.
    	d.setCustomView(infoView).setPositiveButton(StringIds.CloseButton, new InfoDismissListener(this));
    	return d.buildDialog(LayoutIds.DialogFrame);
    }
}
