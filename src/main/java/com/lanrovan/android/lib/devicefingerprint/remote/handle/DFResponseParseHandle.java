/*
 * Contract for turning a raw response byte array into a typed value.
 */
package com.lanrovan.android.lib.devicefingerprint.remote.handle;

public interface DFResponseParseHandle<T> {
	T parsing(byte[] data);
}
