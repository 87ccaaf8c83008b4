package com.selrizo.hdwallpapers;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
