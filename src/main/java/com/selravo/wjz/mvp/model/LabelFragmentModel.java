/*
 * Base for label models that build their display groups from a Context.
 */
package com.selravo.wjz.mvp.model;

import android.content.Context;

abstract public class LabelFragmentModel extends ViewModel {

    abstract public void initLabelModels(Context mContext);
}
