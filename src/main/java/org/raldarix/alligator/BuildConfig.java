package org.raldarix.alligator;

public final class BuildConfig {
    public static final String APPLICATION_ID = "org.raldarix.alligator";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "0.22";
    public static final int VERSION_CODE = 22;
}
