/*
 * Builds a Fragment for a bundle; registered by route type in NeutronManage.
 */
package com.lanrovan.android.neutron;

import android.support.v4.app.Fragment;

import com.lanrovan.android.neutron.router.IBundle;

public interface RegisterFragmentCallback {

    Fragment callback(IBundle bundle);
}
