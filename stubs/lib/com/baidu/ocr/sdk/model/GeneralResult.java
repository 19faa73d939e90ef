package com.baidu.ocr.sdk.model;

import java.util.List;

/** Stand-in for the Baidu OCR SDK's recognition result (a cloud service that no registry serves). */
public class GeneralResult {
    private final List<WordSimple> wordList;

    public GeneralResult(List<WordSimple> wordList) {
        this.wordList = wordList;
    }

    public List<? extends WordSimple> getWordList() {
        return wordList;
    }
}
