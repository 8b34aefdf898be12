package com.shuyu.frescoutil;

public final class BuildConfig {
}
