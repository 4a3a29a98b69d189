package com.norromex.passcode.lockscreen.photophonelock;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
