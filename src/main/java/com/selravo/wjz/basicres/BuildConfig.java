package com.selravo.wjz.basicres;

public final class BuildConfig {
}
