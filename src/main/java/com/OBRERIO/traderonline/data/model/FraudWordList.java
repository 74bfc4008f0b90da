package com.OBRERIO.traderonline.data.model;

import java.util.List;

/**
 * Words a lead reply may not contain.
 */
public class FraudWordList {

    private List<String> fraudWords;

    public List<String> getFraudWords() {
        return fraudWords;
    }
}
