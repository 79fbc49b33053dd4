package com.telrato.android.main.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.google.android.maps.MapView;
import com.telrato.android.DrawableIds;
import com.telrato.android.ViewIds;
import com.telrato.model.Address;
import com.telrato.model.PersonName;
import com.telrato.model.Subscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapTest
{
	@Test
	public void showsTheSubscriberAsOneMarkerWhoseTapShowsTheAddress()
	{
		Subscriber item = new Subscriber();
		PersonName person = new PersonName();
		person.setFirstName("Ann");
		// The coordinates are strings set on the person, not the address; the map centres on them.
		person.setLatitude("59.91");
		person.setLongitude("10.75");
		Subscriber.addPerson(item, person);
		Address address = new Address();
		address.setStreet("Karl Johans gate");
		address.setCity("Oslo");
		Subscriber.addAddress(item, address);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Map.class).putExtra("item", item);
		Map map = Robolectric.buildActivity(Map.class, intent).setup().get();
		MapView mapView = (MapView) map.findViewById(ViewIds.mapView);
		int w = mapView.getWidth(), h = mapView.getHeight();
		// The marker drawable's own height is used to aim the tap.
		int markerHeight = map.getResources().getDrawable(DrawableIds.mapMarker).getIntrinsicHeight();

		// The map is centred on the subscriber: its marker stands just above the centre.
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2, h / 2 - markerHeight / 2, 0));
		// A tap is a DOWN and then an UP at the same point, half a marker above the centre. For a
		// 48 px marker that is 24 px above it.
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w / 2, h / 2 - markerHeight / 2, 0));
		// The street and city are joined by a space, and the first name follows on a new line.
		assertEquals("Karl Johans gate Oslo\nAnn", ShadowToast.getTextOfLatestToast());
	}
}
