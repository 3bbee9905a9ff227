package com.belberio.newmoon.baidu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
