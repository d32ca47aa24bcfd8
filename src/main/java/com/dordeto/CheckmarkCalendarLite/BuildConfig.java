package com.dordeto.CheckmarkCalendarLite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
