/*
 * Enum of three tab categories, whose ordinals are 0, 1 and 2 in declared order.
 */
package com.melvenia.gk.bean;

public enum TabCategory {
    DOMESTIC,
    IPHONE,
    MORE;
}
