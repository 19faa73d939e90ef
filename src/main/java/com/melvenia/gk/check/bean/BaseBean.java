package com.melvenia.gk.check.bean;

/**
 * Common superclass of the check request bodies (CheckReqBody).
 */
public class BaseBean {
}
