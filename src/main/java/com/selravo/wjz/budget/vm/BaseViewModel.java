package com.selravo.wjz.budget.vm;

/**
 * Common model accessors for view models bound to a single entity.
 */
public abstract class BaseViewModel <Model>{

    public abstract void setModel(Model model);

    public abstract Model getModel();

}
