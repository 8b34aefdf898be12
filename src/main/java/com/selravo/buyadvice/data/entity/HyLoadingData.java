/*
 * Declares an empty class with no fields or behaviour.
 */
package com.selravo.buyadvice.data.entity;

public class HyLoadingData {
}
