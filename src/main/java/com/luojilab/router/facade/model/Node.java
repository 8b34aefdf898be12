/*
 * Holds a private route priority that the constructor sets to -1.
 */
package com.luojilab.router.facade.model;

public class Node {
    private int priority;  //路由优先级
    public Node(){
        priority=-1;
    }

}
