package com.lanrovan.android.nativeqs;

public final class R {

}
