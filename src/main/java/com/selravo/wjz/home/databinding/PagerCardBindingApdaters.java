package com.selravo.wjz.home.databinding;

import com.selravo.wjz.home.util.PagerCardViewHelper;

public class PagerCardBindingApdaters
{
    /**
     * Holds one shared PagerCardViewHelper, created when the class loads.
     */
    public static PagerCardViewHelper pagerCardViewHelper = new PagerCardViewHelper();

}
