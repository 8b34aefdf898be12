/*
 * Receives a bundle whose route type a caller registered with NeutronManage.
 */
package com.lanrovan.android.neutron;

import com.lanrovan.android.neutron.router.IBundle;

public interface RegisterCallBack {

    void callback(IBundle bundle);
}
