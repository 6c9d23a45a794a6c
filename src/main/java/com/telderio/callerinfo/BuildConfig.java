package com.telderio.callerinfo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
