package com.selravo.buyadvice.data.viewmodel;

/**
 * Base for the list items, each with an id and a sort order.
 */
public abstract class BaseItemVM<Model> extends ItemVM<Model> {

    /**
     * Fixed identifier of the item type.
     */
    public abstract int id();

    /**
     * Rank used to order items in the list.
     */
    public abstract int sortOrder();
}
