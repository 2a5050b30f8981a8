package net.soltalia.wordjugglerfree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
