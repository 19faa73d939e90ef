/*
 * Declares two read-only queries; implementations hold whatever state answers them.
 */
package com.melvenia.gk.common.adapter;

/**
 * The adapter a BasePage belongs to: how many pages it holds, and whether they may still change.
 */
public interface TAdapter {

    int getCount();

    boolean isMutable();
}
