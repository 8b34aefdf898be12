/*
 * Abstract, empty base for click listeners; subclasses must supply View.OnClickListener's onClick.
 */
package com.selravo.wjz.shoplist.util;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {
}
