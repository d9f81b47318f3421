/*
 * Wraps one product listing as its raw JSON text, parsed once at construction to pull out the
 * productId that Inventory uses as its map key.
 */
package com.zalberia.utils.GooglePlay.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {
    private final String mSku;
    private final String mJson;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(mJson);
        // A missing productId does not throw here; only malformed JSON makes the constructor throw
        // JSONException.
        mSku = o.optString("productId");
    }

    public String getProductId() { return mSku; }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
