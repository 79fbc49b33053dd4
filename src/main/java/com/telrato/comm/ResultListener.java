/*
 * Receives communication results as callbacks. Most of them carry an int type next to a reply, an
 * ad response, text or a raw list, and onDetails passes one full record as separate strings.
 * State, status, messages, updates and clears arrive the same way.
 */
package com.telrato.comm;

import com.telrato.android.ads.AdResponse;
import com.telrato.model.ProvisioningResponse;

import java.util.ArrayList;

public interface ResultListener {
	void onState(int state);

	void onItem(int type, ProvisioningResponse item);
	void onItemList(int type, ProvisioningResponse data, String phid, ArrayList items);
	
	void onCategory(int type, AdResponse item);
	
	void onText(int type, String text);
	void onTextPair(int type, String text1, String text2);
	void onTextList(int type, String phid, String text, ArrayList items);

	void onDetails(int type, String phid, String type2, String devType, String name, String detailsurl, String detailstext, String street, String city, String state, String zip, String zipext, String phone, String accuracy, String acid);

	void onMessage(String text);
	void onStatus(int status);

	void onTextUpdate(int type, String oldPhid);
	void onItemUpdate(int type, ProvisioningResponse item);

	void onClear(int type);
}
