/*
 * Checks that the categories grid lists 41 categories, each with its own name and its own picture,
 * starting with the 3D graphics category. Item views are built straight from the adapter rather
 * than from the laid-out grid.
 */
package com.selrizo.hdwallpapers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrizo.hdwallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WallpapersCageroriesActivityTest {

	@Test
	public void gridShowsTheCategoriesWithTheirNamesAndPictures() {
		WallpapersCageroriesActivity activity = Robolectric.setupActivity(WallpapersCageroriesActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.gridview_wallpapers_categories);
		assertEquals(41, grid.getAdapter().getCount());
		Set<String> names = new HashSet<String>();
		Set<Integer> pictures = new HashSet<Integer>();
		for (int i = 0; i < 41; i++) {
			// A null convertView makes the adapter build a new item each time.
			android.view.View item = grid.getAdapter().getView(i, null, grid);
			names.add(((TextView) item.findViewById(R.id.text_category_name)).getText().toString());
			ImageView picture = (ImageView) item.findViewById(R.id.photo_image);
			// Only the top-left pixel of each picture is collected.
			pictures.add(((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0));
		}
		// Sets drop duplicates, so size 41 means no two categories share a name or a top-left
		// pixel.
		assertEquals(41, names.size());
		assertEquals(41, pictures.size());
		assertEquals(activity.getString(R.string.category_3d_graphics),
				((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text_category_name)).getText());
	}
}
