/*
 * Subclass of FileProvider that adds no behaviour, giving the app its own provider class.
 */
package com.selravo.wjz.sdk.planck;

import android.support.v4.content.FileProvider;

public class FlanckFileProvider extends FileProvider {
}
