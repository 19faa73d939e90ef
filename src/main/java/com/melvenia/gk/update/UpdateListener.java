package com.melvenia.gk.update;

/**
 * Receives one of the UpdateStatus codes.
 */
public interface UpdateListener {
	// update status callback
	public void onUpdateReturned(int updateStatus);
}
