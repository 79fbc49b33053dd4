package com.telrato.android.main.telrato;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;
import com.telrato.android.grid.GridItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelratoTest {
	@Test
	public void gridScreenOpensWithItsThreeTiles() {
		Telrato screen = Robolectric.buildActivity(Telrato.class).setup().visible().get();
		GridView grid = (GridView) screen.findViewById(ViewIds.gridView);
		assertEquals(3, grid.getAdapter().getCount());
		// The first tile is matched by its label string, so a change in tile order shows up here.
		assertEquals(screen.getString(StringIds.gridFirstLabel), ((GridItem) grid.getAdapter().getItem(0)).getLabel());
	}
}
