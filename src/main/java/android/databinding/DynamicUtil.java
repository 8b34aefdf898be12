/*
 * Unboxes values for binding expressions, so a null Boolean reads as false instead of throwing.
 */
package android.databinding;

/**
 * Static helpers the generated bindings call outside a ViewDataBinding subclass.
 */
public class DynamicUtil {
    public static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }
}
