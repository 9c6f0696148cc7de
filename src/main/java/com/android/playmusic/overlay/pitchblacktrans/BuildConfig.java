package com.android.playmusic.overlay.pitchblacktrans;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
