package com.baidu.ocr.sdk.exception;

/** Stand-in for the Baidu OCR SDK's error (a cloud service that no registry serves). */
public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
