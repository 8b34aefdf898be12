/*
 * Empty class that declares no members and holds no state.
 */
package com.lanrovan.android.hotpatch;

public class hotpatchSDK$Init {

}
