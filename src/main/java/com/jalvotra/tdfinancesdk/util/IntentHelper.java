/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.jalvotra.tdfinancesdk.util;

public class IntentHelper {
}
