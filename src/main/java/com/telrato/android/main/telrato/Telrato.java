/*
 * Supplies the search screen's settings to GridActivity: its layout, grid view id, log tag and
 * three labelled icon items with ids 0, 1 and 2. The overrides only return these values;
 * gridViewClick does nothing, and onCreate and onDestroy just call the base class.
 */
package com.telrato.android.main.telrato;

import android.os.Bundle;
import android.view.View;

import com.telrato.android.DrawableIds;
import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;
import com.telrato.android.grid.GridActivity;
import com.telrato.android.grid.GridItem;

import java.util.ArrayList;

public class Telrato extends GridActivity {

    static String screenName = "search";

    @Override
    public final int getLayoutId() {
        return LayoutIds.search;
    }

    @Override
    public final int getGridId() {
        return ViewIds.grid;
    }

    @Override
    public final String getLogTag() {
        return screenName;
    }

    @Override
    public final ArrayList getItems() {
        // A new list is built on each call, and each item is given the application context.
        ArrayList items = new ArrayList();
        items.add(new GridItem(getApplicationContext(), StringIds.gridFirstLabel, DrawableIds.gridFirstIcon, 0));
        items.add(new GridItem(getApplicationContext(), StringIds.gridSecondLabel, DrawableIds.gridSecondIcon, 1));
        items.add(new GridItem(getApplicationContext(), StringIds.gridThirdLabel, DrawableIds.gridThirdIcon, 2));
        return items;
    }

    @Override
    public final void gridViewClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
