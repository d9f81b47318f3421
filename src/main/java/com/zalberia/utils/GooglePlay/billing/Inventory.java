package com.zalberia.utils.GooglePlay.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a block of information about in-app items.
 */
public class Inventory {
	
	Map<String, SkuDetails> skuDetailsMap = new HashMap<String,SkuDetails>();
	Map<String, Purchase> purchaseMap = new HashMap<String,Purchase>();
	
	Inventory(){}
	
	List<String> getSkusOfType(String itemType) {
		List<String> slist = new ArrayList<String>();
		for (Purchase p : purchaseMap.values()) {
			if (p.getItemType().equals(itemType)) slist.add(p.getSku()); 
			
		}
		return slist;
	}
	
	void addPurchase(Purchase p) {
		purchaseMap.put(p.getSku(),p);
	}
	
	void addSkuDetail(SkuDetails d) {
		skuDetailsMap.put(d.getProductId(),d);
	}
	
	/** Returns the purchase recorded for the given SKU, or null. */
    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }
}
