package com.OBRERIO.traderonline.data.model;

import java.util.List;

/**
 * Choices for the place-an-ad form: the makes a seller can pick.
 */
public class PaaValues {

    private List<MakeModel> makes;

    public List<MakeModel> getMakes() {
        return makes;
    }
}
