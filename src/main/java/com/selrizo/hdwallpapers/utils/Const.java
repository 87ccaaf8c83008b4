package com.selrizo.hdwallpapers.utils;

public class Const {

	/** Size of the blank bitmap that fills an empty slot of a favorites page. */
	public static final int PREVIEW_WIDTH = 160;
	public static final int PREVIEW_HEIGHT = 120;
}
