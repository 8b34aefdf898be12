package com.selravo.wjz.componentservice;

public final class BuildConfig {
}
