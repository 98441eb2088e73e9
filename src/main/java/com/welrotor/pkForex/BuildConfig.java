package com.welrotor.pkForex;

public final class BuildConfig {
    public static final boolean DEBUG = true; 
}
