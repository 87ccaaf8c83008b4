/*
 * Checks FavoritesAdapter on its own: five paths at four a page give two pages. The first page
 * fills all four slots in list order, and the second fills only its first. Each image view's tag
 * holds its path, and an empty slot has no tag.
 */
package com.selrizo.hdwallpapers.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selrizo.hdwallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavoritesAdapterTest {

	/**
	 * The four image slots of a page, in the order paths fill them.
	 */
	private static final int[] IMAGES = { R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4 };

	@Test
	public void rendersFourPathsAPageAndAPartialLastPage() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ViewPager pager = new ViewPager(activity);
		FavoritesAdapter adapter = new FavoritesAdapter(activity,
				new ArrayList<String>(Arrays.asList("/a.png", "/b.png", "/c.png", "/d.png", "/e.png")));
		assertEquals(2, adapter.getCount());

		// instantiateItem builds each page view with the pager as its container; only the tags are
		// compared.
		View first = (View) adapter.instantiateItem(pager, 0);
		for (int i = 0; i < 4; i++) {
			assertEquals("/" + (char) ('a' + i) + ".png", first.findViewById(IMAGES[i]).getTag());
		}
		View last = (View) adapter.instantiateItem(pager, 1);
		assertEquals("/e.png", last.findViewById(R.id.image_1).getTag());
		assertNull(last.findViewById(R.id.image_2).getTag());
	}
}
