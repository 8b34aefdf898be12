package com.selravo.usercenter;

public final class BuildConfig {
}
