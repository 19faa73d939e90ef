package com.baidu.ocr.sdk.model;

/**
 * Stand-in for the Baidu OCR SDK's access token (a cloud service that no registry serves): the
 * stand-in needs no cloud sign-in, so the token holds nothing.
 */
public class AccessToken {
}
