/*
 * Builds, once per process, the fixed list of wallpaper categories that the grid shows. Each entry
 * is a PreViewDescriptor holding a drawable, a name string and the URL suffix of the category's
 * first page. getInstance creates the single instance on its first call, and the constructor fills
 * the list through add. Each category's number comes from the order of those add calls. Callers
 * get the live list itself from getGalleryPreViewElements, so all of them share one list.
 */
package com.selrizo.hdwallpapers.dao;

import com.selrizo.hdwallpapers.R;
import com.selrizo.hdwallpapers.models.PreViewDescriptor;

import java.util.ArrayList;

/**
 * Holds the wallpaper categories shown by the grid, each with the suffix of its first page.
 */
public class GalleryPreViewManager {

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static GalleryPreViewManager sInstance;

	/**
	 * Filled only in the constructor; its size at each add call gives that category's number.
	 */
	private final ArrayList<PreViewDescriptor> mElements = new ArrayList<PreViewDescriptor>();

	/**
	 * The order of these calls fixes each category's number in its suffix. Moving, inserting or
	 * removing a line renumbers every category after it: inserting one before animals would turn
	 * /animals/5-1-0-0-2 into /animals/6-1-0-0-2.
	 */
	private GalleryPreViewManager() {
		add(R.drawable.img_3d_graphics, R.string.category_3d_graphics, "3d_graphics");
		add(R.drawable.img_abstraction, R.string.category_abstraction, "abstraction");
		add(R.drawable.img_aircraft, R.string.category_aircraft, "aircraft");
		add(R.drawable.img_airplanes, R.string.category_airplanes, "airplanes");
		add(R.drawable.img_animals, R.string.category_animals, "animals");
		add(R.drawable.img_anime, R.string.category_anime, "anime");
		add(R.drawable.img_auto, R.string.category_auto, "auto");
		add(R.drawable.img_beach, R.string.category_beach, "beach");
		add(R.drawable.img_cartoons, R.string.category_cartoons, "cartoons");
		add(R.drawable.img_cats, R.string.category_cats, "cats");
		add(R.drawable.img_children, R.string.category_children, "children");
		add(R.drawable.img_cities, R.string.category_cities, "cities");
		add(R.drawable.img_computers, R.string.category_computers, "computers");
		add(R.drawable.img_creative, R.string.category_creative, "creative");
		add(R.drawable.img_dogs, R.string.category_dogs, "dogs");
		add(R.drawable.img_drinks, R.string.category_drinks, "drinks");
		add(R.drawable.img_fantasy, R.string.category_fantasy, "fantasy");
		add(R.drawable.img_flowers, R.string.category_flowers, "flowers");
		add(R.drawable.img_food, R.string.category_food, "food");
		add(R.drawable.img_funny, R.string.category_funny, "funny");
		add(R.drawable.img_games, R.string.category_games, "games");
		add(R.drawable.img_girls, R.string.category_girls, "girls");
		add(R.drawable.img_glamour, R.string.category_glamour, "glamour");
		add(R.drawable.img_helicopters, R.string.category_helicopters, "helicopters");
		add(R.drawable.img_holidays, R.string.category_holidays, "holidays");
		add(R.drawable.img_love, R.string.category_love, "love");
		add(R.drawable.img_macro, R.string.category_macro, "macro");
		add(R.drawable.img_men, R.string.category_men, "men");
		add(R.drawable.img_moods, R.string.category_moods, "moods");
		add(R.drawable.img_motor, R.string.category_motor, "motor");
		add(R.drawable.img_movies, R.string.category_movies, "movies");
		add(R.drawable.img_music, R.string.category_music, "music");
		add(R.drawable.img_nature, R.string.category_nature, "nature");
		add(R.drawable.img_other, R.string.category_other, "other");
		add(R.drawable.img_rendering, R.string.category_rendering, "rendering");
		add(R.drawable.img_ships, R.string.category_ships, "ships");
		add(R.drawable.img_space, R.string.category_space, "space");
		add(R.drawable.img_sport, R.string.category_sport, "sport");
		add(R.drawable.img_sunsets, R.string.category_sunsets, "sunsets");
		add(R.drawable.img_textures, R.string.category_textures, "textures");
		add(R.drawable.img_weapon, R.string.category_weapon, "weapon");
	}

	/**
	 * Synchronized so that two threads calling at once on first use can't build two instances with
	 * separate lists.
	 */
	public static synchronized GalleryPreViewManager getInstance() {
		if (sInstance == null) {
			sInstance = new GalleryPreViewManager();
		}
		return sInstance;
	}

	// The suffix has the form of the random one, /random/41-1-0-0-2: the category's name, then
	// its number and page 1.
	private void add(int imageResorseId, int nameResorseId, String name) {
		// The number is the list size before this add plus one, so it counts from 1. The first
		// call, for 3d_graphics, gives /3d_graphics/1-1-0-0-2, and the last, weapon, the 41st,
		// gives /weapon/41-1-0-0-2.
		String urlSufix = "/" + name + "/" + (mElements.size() + 1) + "-1-0-0-2";
		mElements.add(new PreViewDescriptor(imageResorseId, nameResorseId, urlSufix));
	}

	/**
	 * Returns the list itself, not a copy, so a change made through one caller is seen by every
	 * other.
	 */
	public ArrayList<PreViewDescriptor> getGalleryPreViewElements() {
		return mElements;
	}
}
