package com.example.syrotia;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
