package com.selravo.wjz.basiclib;

public final class BuildConfig {
}
