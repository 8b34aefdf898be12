/*
 * Holds one shared FlowCardViewHelper, created when the class loads.
 */
package com.selravo.wjz.home.databinding;

import com.selravo.wjz.home.util.FlowCardViewHelper;

public class FlowCardBindingAdapters
{
    public static FlowCardViewHelper flowCardViewHelper = new FlowCardViewHelper();

}
