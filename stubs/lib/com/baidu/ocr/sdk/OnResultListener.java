package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/** Stand-in for the Baidu OCR SDK's result callback (a cloud service that no registry serves). */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
