package com.calmenia.health;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
