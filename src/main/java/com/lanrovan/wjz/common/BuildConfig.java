package com.lanrovan.wjz.common;

public final class BuildConfig {
}
