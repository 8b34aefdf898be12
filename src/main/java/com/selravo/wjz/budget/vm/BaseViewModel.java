package com.selravo.wjz.budget.vm;

/**
 * Common model accessors for view models bound to a single entity.
 */
public abstract class BaseViewModel <Model>{

    /**
     * A view model is filled through setModel or setData (which hands on to setModel); each
     * overrides the one it uses.
     */
    public void setModel(Model model) {
    }

    public void setData(Model data) {
        setModel(data);
    }

    public abstract Model getModel();

}
