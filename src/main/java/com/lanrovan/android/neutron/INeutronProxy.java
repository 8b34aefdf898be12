/*
 * Runs one routed target for a bundle; an Intent result makes the router start an activity.
 */
package com.lanrovan.android.neutron;

import com.lanrovan.android.neutron.router.IBundle;

public interface INeutronProxy {

    Object invoke(IBundle bundle);
}
