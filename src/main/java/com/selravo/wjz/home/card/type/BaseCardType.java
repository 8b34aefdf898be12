/*
 * Empty abstract base that marks card type classes as factory products.
 */
package com.selravo.wjz.home.card.type;

import com.selravo.wjz.home.card.factory.IProduct;

public abstract class BaseCardType implements IProduct
{
}
