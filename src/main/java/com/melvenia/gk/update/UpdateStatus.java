package com.melvenia.gk.update;

/**
 * Plain int codes passed to UpdateListener.onUpdateReturned.
 */
public class UpdateStatus {

	public static final int Yes = 0;//update,And version is greater than the current version
	public static final int No = 1;//latest version
	public static final int Timeout = 2;
	public static final int NotNow = 3;
	public static final int NetError = 4;//net error
	public static final int Download = 5;//start download
	
}
