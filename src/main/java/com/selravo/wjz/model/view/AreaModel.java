/*
 * Empty view-layer model type with no fields or behaviour.
 */
package com.selravo.wjz.model.view;

public class AreaModel {
}
