/*
 * Plain constants with no fields, declared in the order PRODUCTION, STAGING, TEST.
 */
package com.lanrovan.android.skyline;

/**
 * Which SensorsData server events go to; only PRODUCTION uses the production project.
 */
public enum Environment {
    PRODUCTION,
    STAGING,
    TEST
}
