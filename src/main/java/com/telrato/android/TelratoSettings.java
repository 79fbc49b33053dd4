/*
 * Restores the saved configuration and the state of the call in progress when constructed. It
 * first empties the stored command queue and, while no user id is set yet, adopts a 32-character
 * id found in a recent SMS through writeConfig. After that, most getters return the in-memory
 * copy, while some, such as the ads, billing, sharing, premium and display-time reads, re-read
 * storage on each call. writeConfig merges string-encoded defaults into the fields and writes only
 * values that were supplied and differ. addCommandItem, findComm and endComm work as a queue keyed
 * by a stamp that addCommandItem increments. Replies, intents, images and payloads live only in
 * memory and are lost with the instance.
 */
package com.telrato.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.telrato.android.numbersharing.ContactUpdatePayload;
import com.telrato.comm.ItemData;
import com.telrato.model.ProvisioningResponse;

import java.util.ArrayList;

/**
 * Holds the app's settings in memory and mirrors each change into the private "telrato"
 * SharedPreferences file with a synchronous commit(). Command items are stored as flat indexed
 * keys ("commandItemListCmd0", "commandItemListCmd1", ...) plus a count key, and every reader and
 * writer of that list holds lock.
 */
public final class TelratoSettings {
    /**
     * The order inside matters. The queue reset and every field restore run before writeConfig, so
     * it compares against stored values. serverOverride is kept only in memory and, when non-null,
     * wins over the stored host in getEffectiveHost.
     */
    public TelratoSettings(Context context, String sourceTag, String serverOverride) {
        this.context = context;

        defaultOff = false;
        this.serverOverride = serverOverride;

        // reset any previous commandItemList
        synchronized (this.lock) {
            SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Only the count is zeroed. The indexed item keys stay in the file but are never read,
            // because every reader stops at the count, so any command queued by an earlier
            // instance is dropped.
            editor.putInt("commandItemListCount", 0);
            editor.commit();
        }

        // restore pref values
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        // enabledEx defaults to true (!defaultOff), while enabled defaults to false. isEnabled()
        // needs both, so a fresh install is inactive until enable() is called.
        enabledEx = settings.getBoolean("cfgEnabledEx", !defaultOff);
        // Each restore passes the field's own initializer as the fallback, so a key that was never
        // written keeps the default declared at the bottom of the class.
        windowLocation = settings.getInt("cfgWindowLocation", windowLocation);
        enabled = settings.getBoolean("cfgEnabled", defaultOff);
        userAskedToJoinSharingClub = settings.getBoolean("cfgUserAskedToJoinNumberSharingClub", userAskedToJoinSharingClub);
        memberOfSharingClub = settings.getBoolean("cfgMemberOfNumberSharingClub", memberOfSharingClub);
        premium = settings.getBoolean("cfgPremium", premium);
        repeatedTimerStarted = settings.getBoolean("cfgRepeatedTimerStarted", repeatedTimerStarted);
        serverHandshakeDone = settings.getBoolean("cfgSrvHandshake", serverHandshakeDone);
        blockSuppressed = settings.getBoolean("cfgBlockSuppressed", blockSuppressed);
        contactUpdateName = settings.getBoolean("cfgContactUpdateName", contactUpdateName);
        guid = settings.getString("cfgGuid", guid);
        host = settings.getString("cfgHost", host);

        // These timeout ints come back exactly as stored, except for the single remap of
        // connectTimeout just below.
        connectTimeout = settings.getInt("cfgCT", connectTimeout);
        connectTimeoutExtended = settings.getInt("cfgCTx", connectTimeoutExtended);
        readTimeout = settings.getInt("cfgRT", readTimeout);
        pollTimeout = settings.getInt("cfgPT", pollTimeout);
        totalTimeout = settings.getInt("cfgTT", totalTimeout);

        serviceEnabled = settings.getBoolean("cfgWE", serviceEnabled);
        facebookEnabled = settings.getBoolean("cfgFB", facebookEnabled);
        twitterEnabled = settings.getBoolean("cfgTW", twitterEnabled);
        autoBlocking = settings.getBoolean("cfgAB", autoBlocking);

        // A stored connect timeout of exactly 4000 becomes 30000 in memory only. The file keeps
        // 4000 until writeConfig later stores a supplied value that differs.
        if (connectTimeout == 4000)
            connectTimeout = 30000;

        // This is the same rule writeConfig applies. With both web and Facebook enquiry off,
        // autoBlocking is forced on. Here it is not written back, so a stored cfgAB of false still
        // restores as true: cfgWE=false, cfgFB=false, cfgAB=false gives autoBlocking true.
        if (!serviceEnabled && !facebookEnabled)
            autoBlocking = true;

        showAds = settings.getBoolean("showAds", showAds);

        blockNumbersNotInContacts = settings.getBoolean("blockNumbersNotInContacts", blockNumbersNotInContacts);

        // Fetches the same "telrato" file again. The pending fields below describe the call being
        // handled, and they are persisted so that a new instance resumes with them.
        settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        pendingCommand = settings.getString("pendingCmd", pendingCommand);
        pendingPhone = settings.getString("pendingPhone", pendingPhone);
        pendingCommStamp = settings.getInt("pendingCommStamp", pendingCommStamp);
        pendingEventCode = settings.getInt("pendingEventCode", pendingEventCode);
        pendingEventGuid = settings.getString("pendingEventGuid", pendingEventGuid);
        pendingCallOut = settings.getBoolean("pendingCallOut", pendingCallOut);
        pendingCallOutMs = settings.getLong("pendingCallOutMs", pendingCallOutMs);
        pendingCallIn = settings.getBoolean("pendingCallIn", pendingCallIn);
        pendingCallInMissed = settings.getBoolean("pendingCallInMissed", pendingCallInMissed);
        pendingIgnoreIdle = settings.getBoolean("pendingIgnoreIdle", pendingIgnoreIdle);
        pendingCommFailed = settings.getLong("pendingCommFailed", pendingCommFailed);
        pendingIsContact = settings.getBoolean("pendingIsContact", pendingIsContact);
        pendingReplyIsFb = settings.getBoolean("pendingReplyIsFb", pendingReplyIsFb);
        pendingReplyIsContact = settings.getBoolean("pendingReplyIsContact", pendingReplyIsContact);
        pendingReplyTime = settings.getString("pendingReplyTime", pendingReplyTime);
        
        adLocationProvider = settings.getInt("cfgAdLocationProvider", 0);

        // This runs after all fields are restored. writeConfig compares against the loaded values
        // and needs guid and host to be non-null. The sms id is taken only while no guid is set,
        // so a later message cannot replace the identity.
        String smsCmd = "0".equals(guid) ? readSmsCommandId() : null;

        if (smsCmd != null)
        {
            // Trace for a fresh install where guid is "0" and an SMS yields an id: the id is
            // stored as cfgGuid, facebookEnabled becomes true if it was false, and
            // adLocationProvider becomes 2 if the stored value was 0. The null timeouts keep their
            // current values. The null showAds and buy strings fail to parse and are skipped.
            writeConfig(smsCmd, null, null, null, null, null, null,
                    "1", null, null, null, null, null, String.valueOf(2));
        }
        
        this.sourceTag = sourceTag;
    }

    /**
     * Scans the newest SMS inbox messages for an "?id=" parameter and returns its value when it is
     * exactly 32 characters long. It returns null when nothing matches, when the query yields no
     * cursor, or when the query throws, for example without permission to read SMS.
     */
    private String readSmsCommandId()
    {
        String cmdId = null;
        Cursor c = null;
        
        try
        {
            Uri uri = Uri.withAppendedPath(Uri.parse("content://sms"), "inbox");

            // Only the body column is fetched, newest first, so the most recent matching message
            // wins.
            c = context.getContentResolver().query(uri, new String[] {"body"}, null, null, "date DESC");

            if (c != null)
            {
                // up to last 10 messages
                int i = 0;

                // moveToNext runs before the counter test, so at most 10 rows are examined. With i
                // starting at 0, the tenth row passes with i at 9, and the eleventh fails because
                // 10 < 10 is false. The loop also ends at the first match.
                while (c.moveToNext() && (i++ < 10) && cmdId == null)
                {
                    String text = c.getString(0);

                    // Only the first "?id=" in a body is used, and the value is cut at the next
                    // "&". For a body ending "?id=<32 chars>&x=1", id is the 32 characters. A
                    // 31-character value is ignored and the scan moves on to the next message.
                    int indexOf = text.indexOf("?id=");
                    if (indexOf != -1)
                    {
                        String id = text.substring(indexOf + 4);
                        int indexOf2 = id.indexOf("&");
                        if (indexOf2 != -1) id = id.substring(0, indexOf2);
                        if (id.length() == 32)
                        {
                            cmdId = id;
                        }
                    }

                }
            }
        }
        catch (Exception ex)
        {
            // The failure is printed and the method returns what was found before it, which is
            // normally null because the loop stops as soon as an id is found.
            ex.printStackTrace();
        }
        finally
        {
        	try
        	{
	            // The close is wrapped separately, so a failure while closing cannot replace the
	            // value being returned.
	            if (c != null) 
	            	c.close();
        	}
        	catch (Exception ex)
        	{ }
        }
        
        return cmdId;
    }

    public final boolean isCallOut() {
        return pendingCallOut;
    }

    public final long getCallOutMs() {
        return pendingCallOutMs;
    }

    public final boolean isCallIn() {
        return pendingCallIn;
    }

    public final boolean isMissedCall() {
        return pendingCallInMissed;
    }

    public final boolean getIgnoreIdle() {
        return pendingIgnoreIdle;
    }

    public final boolean getPendingIsContact() {
        return pendingIsContact;
    }

    public final Intent getResponseIntent() {
        return pendingIntent;
    }

    public final ProvisioningResponse getContactReply() {
        return pendingContactReply;
    }

    public final ProvisioningResponse getReply() {
        return pendingReply;
    }
    
    public final boolean isFb() {
        return pendingReplyIsFb;
    }

    public final boolean isContact() {
        return pendingReplyIsContact;
    }
    
    /**
     * Clears only the contact flag. The Facebook flag, the reply time and the in-memory reply
     * objects are left as they are.
     */
    public final void resetReplyState() {
        pendingReplyIsContact = false;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("pendingReplyIsContact", pendingReplyIsContact);
        editor.commit();
    }
    
	public final String getReplyTime() {
        return pendingReplyTime;
    }

    public final byte[] getReplyImage() {
        return replyImage;
    }

    /**
     * Counts a failed exchange and persists the count. Once the count passes the threshold, it
     * falls back to the default host.
     */
    public final void recordCommFailure()
    {
        pendingCommFailed++;
        Log.d("callinfo", "pendingCommFailed"+ pendingCommFailed);
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        
        final int failureThreshold = 10;
        
        // Example: with 10 failures recorded, the next call makes 11, which is greater than 10, so
        // the counter returns to 0 and cfgHost is reset. Both go out in the single commit below.
        // getEffectiveHost still prefers serverOverride when one was given.
        if (pendingCommFailed > failureThreshold) {
            pendingCommFailed = 0;
            host = "srv1.callinfo.example";
            editor.putString("cfgHost", host);
            Log.d("callinfo", "RESETTING cfgHost"+ host);
        }

        editor.putLong("pendingCommFailed", pendingCommFailed);
        editor.commit();
    }
    
    /**
     * Zeroing the stored count means the next host reset needs another eleven consecutive calls to
     * recordCommFailure.
     */
    public final void resetPendingCommFailed() {
    	pendingCommFailed = 0;
    	
		SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("pendingCommFailed", pendingCommFailed);
		editor.commit();
    }
    
    /**
     * Re-reads storage, so a value committed by setShowAds or writeConfig through any instance is
     * seen. The cached field is only the fallback when the key is absent.
     */
    public final boolean isAdsEnabled() {
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        showAds = settings.getBoolean("showAds", showAds);
        return showAds;
    }
    
    /**
     * Reads cfgBuy, which is written by setBought and by writeConfig.
     */
    public final boolean isBillingEnabled() {
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        bought = settings.getBoolean("cfgBuy", bought);
        return bought;
    }

    /**
     * The fallback is false until setBillingItemAdded runs, and no method in this class writes the
     * flag back to false.
     */
    public final boolean isBillingItemAdded() {
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        upgradeIconShown = settings.getBoolean("showingUpgradeIcon", upgradeIconShown);
        return upgradeIconShown;
    }
    
    public final void setBillingItemAdded() {
        upgradeIconShown = true;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("showingUpgradeIcon", upgradeIconShown);
        editor.commit();
    }
    
    /**
     * Reads the same key that setSyncEnabled writes, so both agree across instances.
     */
    public final boolean isSyncEnabled() {
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        memberOfSharingClub = settings.getBoolean("cfgMemberOfNumberSharingClub", memberOfSharingClub);
        return memberOfSharingClub;
    }
    
    public final boolean getPremium() {
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        premium = settings.getBoolean("cfgPremium", premium);
        return premium;
    }
    
    /**
     * Rebuilds the list from the count and indexed keys written by setDeviceInfo, replacing the
     * field on every call. A missing entry comes back as null, and an empty list is returned when
     * nothing was stored.
     */
    public final ArrayList getParameterList()
    {
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        int size = settings.getInt("cfgParameterListCount", 0);
        parameterList = new ArrayList(size);

        for (int i = 0; i < size; i++)
            parameterList.add(settings.getString("cfgParameterList"+ i, null));
        
        return parameterList;
    }
    
    /**
     * Unlike most getters, it reads storage each time, with the fixed fallback 0.
     */
    public final int getAdLocationProvider() {
		SharedPreferences settings = context.getSharedPreferences("telrato",
				Context.MODE_PRIVATE);
		adLocationProvider = settings.getInt("cfgAdLocationProvider", 0);

		return adLocationProvider;
	}
    
    /**
     * Appends a new item built from the current pending command, phone and contact flag, stamped
     * with the next stamp, and returns it. Example: with pendingCommStamp at 7 and two items
     * stored, the new item gets stamp 8 and is written at index 2, and the count becomes 3.
     */
    public final ItemData addCommandItem() {
        ItemData cmd = null;
        
        synchronized (this.lock) {
            // Incrementing under lock gives concurrent callers distinct stamps. The stamp is
            // committed before the list, so it stays used even if building or storing the list
            // fails.
            this.pendingCommStamp++;
            
            SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
    
            editor.putInt("pendingCommStamp", this.pendingCommStamp);
            editor.commit();
    
            // The item takes the current values of the pending fields. Later setter calls reassign
            // those fields and leave this item unchanged.
            cmd = new ItemData(this.pendingCommand, this.pendingPhone, this.pendingCommStamp, this.pendingIsContact);
    
            settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
            // Storage holds the only copy of the queue, so the whole list is loaded, extended and
            // written back under the same lock.
            int size = settings.getInt("commandItemListCount", 0);
            ArrayList commandItemList = new ArrayList(size);
    
            for (int i = 0; i < size; i++) {
                ItemData item = new ItemData();
                item.setCommand(settings.getString("commandItemListCmd"+ i, null));
                item.setPhone(settings.getString("commandItemListPhone"+ i, null));
                item.setCommStamp(settings.getInt("commandItemListCommStamp"+ i, 0));
                item.setContact(settings.getBoolean("commandItemListContact"+ i, false));
                item.setRunning(settings.getBoolean("commandItemListRunning"+ i, false));
                commandItemList.add(item);
            }
    
            commandItemList.add(cmd);
            
            editor = settings.edit();
            // The count is rewritten together with every entry, keeping the indexes 0 to count-1
            // contiguous.
            editor.putInt("commandItemListCount", commandItemList.size());
            
            for (int i = 0; i < commandItemList.size(); i++) {
                ItemData item = (ItemData) commandItemList.get(i);
    
                editor.putString("commandItemListCmd"+ i, item.getCommand());
                editor.putString("commandItemListPhone"+ i, item.getPhone());
                editor.putInt("commandItemListCommStamp"+ i, item.getCommStamp());
                editor.putBoolean("commandItemListContact"+ i, item.isContact());
                editor.putBoolean("commandItemListRunning"+ i, item.isRunning());
            }
            
            editor.commit();
        }
        
        return cmd;
    }

    /**
     * The fallback is 10 when the key was never written.
     */
    public final int getWindowDisplayTime() {
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        windowDisplayTime = settings.getInt("windowDisplayTime", windowDisplayTime);
        return windowDisplayTime;
    }
    
    /**
     * Stores the value that getWicPosition returns.
     */
    public final void setMode(int loc) {
        windowLocation = loc;

        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("cfgWindowLocation", windowLocation);
        editor.commit();
    }

    public final void setCallOutMs(long ms) {
        pendingCallOutMs = ms;

        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("pendingCallOutMs", pendingCallOutMs);
        editor.commit();
    }
    
    /**
     * setResponseIntent, setContactReply, setReply and setReplyImage keep their values in memory
     * only, and nothing survives a new instance.
     */
    public final void setResponseIntent(Intent val) { pendingIntent = val; }

    public final void setContactReply(ProvisioningResponse val) { pendingContactReply = val; }

    /**
     * This holds the instance monitor, not lock, and the getter below takes no lock at all.
     */
    public final synchronized void setContactUpdatePayload(ContactUpdatePayload val)
    {
        contactUpdatePayload = val;
    }

    public final ContactUpdatePayload getContactUpdatePayload() {
        return contactUpdatePayload;
    }

    public final void setServiceType(String val) {
        pendingCommand = val;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("pendingCmd", pendingCommand);
        editor.commit();
    }

    /**
     * Every argument is a string or null. Null means keep the current value. For the flag
     * arguments, the parsed integer 1 means true and any other integer means false. Changed values
     * are written in one commit, and unchanged values cause no write.
     */
    final void writeConfig(String defaults_id, String defaults_ct, String defaults_ctx, String defaults_rt,
            String defaults_pt, String defaults_tt, String defaults_we,
            String defaults_fb, String defaults_tw, String defaults_ab, String defaults_host,
            String defaults_showAds, String defaults_buy, String defaults_ad_location_provider) {
        int snewCT = 0;
        int snewCTx = 0;
        int snewRT = 0;
        int snewPT = 0;
        int snewTT = 0;
        boolean snewWE = false;
        boolean snewFB = false;
        boolean snewTW = false;
        boolean snewAB = false;
        boolean newShowAds = false;
        boolean newBuy = false;
        int newAdLocationProvider = 0;

        try {
            // Substituting the current value for null makes the comparison below see no change for
            // that field.
            if (defaults_ct == null)
                snewCT = connectTimeout;
            else
                snewCT = Integer.parseInt(defaults_ct);
        } catch (NumberFormatException ex) {
            Log.e("callinfo", "writeConfig NumberFormatException (snewCT) ", ex);
        }

        try {
            if (defaults_ctx == null)
                snewCTx = connectTimeoutExtended;
            else
                snewCTx = Integer.parseInt(defaults_ctx);
        } catch (NumberFormatException ex) {
            Log.e("callinfo", "writeConfig NumberFormatException (snewCTx) ", ex);
        }

        try {
            if (defaults_rt == null)
                snewRT = readTimeout;
            else
                snewRT = Integer.parseInt(defaults_rt);
        } catch (NumberFormatException ex) {
            Log.e("callinfo", "writeConfig NumberFormatException (snewRT) ", ex);
        }

        try {
            if (defaults_pt == null)
                snewPT = pollTimeout;
            else
                snewPT = Integer.parseInt(defaults_pt);
        } catch (NumberFormatException ex) {
            Log.e("callinfo", "writeConfig NumberFormatException (snewPT) ", ex);
        }

        try {
            if (defaults_tt == null)
                snewTT = totalTimeout;
            else
                snewTT = Integer.parseInt(defaults_tt);
        } catch (NumberFormatException ex) {
            Log.e("callinfo", "writeConfig NumberFormatException (snewTT) ", ex);
        }

        try {
            if (defaults_we == null)
                snewWE = serviceEnabled;
            else {
                // Example: "1" gives true, while "0" or "2" give false.
                int snewWEInt = Integer.parseInt(defaults_we);

                if (snewWEInt == 1)
                    snewWE = true;
                else
                    snewWE = false;
            }
        } catch (NumberFormatException ex) {
            Log.e("callinfo", "writeConfig NumberFormatException (snewWE) ", ex);
        }

        try {
            if (defaults_fb == null)
                snewFB = facebookEnabled;
            else {
                int snewFBInt = Integer.parseInt(defaults_fb);

                if (snewFBInt == 1)
                    snewFB = true;
                else
                    snewFB = false;
            }
        } catch (NumberFormatException ex) {
            Log.e("callinfo", "writeConfig NumberFormatException (snewFB) ", ex);
        }

        try {
            if (defaults_tw == null)
                snewTW = twitterEnabled;
            else {
                int snewTWInt = Integer.parseInt(defaults_tw);

                if (snewTWInt == 1)
                    snewTW = true;
                else
                    snewTW = false;
            }
        } catch (NumberFormatException ex) {
            Log.e("callinfo", "writeConfig NumberFormatException (snewTW) ", ex);
        }

        try {
            if (defaults_ab == null)
                snewAB = autoBlocking;
            else {
                int snewABInt = Integer.parseInt(defaults_ab);
                snewAB = snewABInt == 1;
            }
        } catch (NumberFormatException ex) {
            Log.e("callinfo", "writeConfig NumberFormatException (snewAB) ", ex);
        }

        try {
            // There is no null check here. Integer.parseInt(null) throws NumberFormatException, so
            // a missing showAds, buy or provider string is logged and leaves false or 0. The
            // guarded writes further down then skip that field.
            int i = Integer.parseInt(defaults_showAds);
            newShowAds = (i == 1);
        } catch (NumberFormatException ex) {
            Log.e("callinfo", "writeConfig NumberFormatException (newShowAdsStr) ", ex);
        }

        try {
            int i = Integer.parseInt(defaults_buy);
            newBuy = (i == 1);
        } catch (NumberFormatException ex) {
            Log.e("callinfo", "writeConfig NumberFormatException (newBuyStr) ", ex);
        }
        
        try {
			newAdLocationProvider = Integer
					.parseInt(defaults_ad_location_provider);
		} catch (NumberFormatException ex) {
			Log.e("callinfo",
					"writeConfig NumberFormatException (newAdLocationProviderStr) ",
					ex);
		}

        // This mirrors the constructor rule and is checked on the merged values. Example:
        // defaults_we "0" with facebookEnabled already false forces snewAB true. It is only
        // stored, though, when defaults_ab itself was supplied, because that write requires a
        // non-null defaults_ab.
        if (!snewWE && !snewFB)
            snewAB = true;

        // Skips the editor when nothing differs. A null defaults_id or defaults_host makes equals
        // false and enters the block, but the guards inside still write only values that were
        // supplied and changed.
        if (!this.guid.equals(defaults_id) ||
                !this.host.equals(defaults_host) ||
                connectTimeout != snewCT ||
                connectTimeoutExtended != snewCTx ||
                readTimeout != snewRT ||
                pollTimeout != snewPT ||
                totalTimeout != snewTT ||
                serviceEnabled != snewWE ||
                facebookEnabled != snewFB ||
                twitterEnabled != snewTW ||
                autoBlocking != snewAB ||
                showAds != newShowAds || adLocationProvider != newAdLocationProvider) {
            SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            // A null or empty id or host never replaces the stored one, so an identity once
            // adopted can only be swapped for another non-empty id.
            if (defaults_id != null && defaults_id.length() > 0 && !this.guid.equals(defaults_id)) {
                this.guid = defaults_id;
                editor.putString("cfgGuid", this.guid);
            }

            if (defaults_host != null && defaults_host.length() > 0 && !this.host.equals(defaults_host)) {
                this.host = defaults_host;
                editor.putString("cfgHost", this.host);
            }

            // Each timeout below is written only when its string was supplied and the value
            // differs. Updating the field in the same step keeps memory and the file matching.
            if (defaults_ct != null && connectTimeout != snewCT) {
                connectTimeout = snewCT;
                editor.putInt("cfgCT", connectTimeout);
            }

            if (defaults_ctx != null && connectTimeoutExtended != snewCTx) {
                connectTimeoutExtended = snewCTx;
                editor.putInt("cfgCTx", connectTimeoutExtended);
            }

            if (defaults_rt != null && readTimeout != snewRT) {
                readTimeout = snewRT;
                editor.putInt("cfgRT", readTimeout);
            }

            if (defaults_tt != null && totalTimeout != snewTT) {
                totalTimeout = snewTT;
                editor.putInt("cfgTT", totalTimeout);
            }

            if (defaults_pt != null && pollTimeout != snewPT) {
                pollTimeout = snewPT;
                editor.putInt("cfgPT", pollTimeout);
            }

            if (defaults_we != null && serviceEnabled != snewWE) {
                serviceEnabled = snewWE;
                editor.putBoolean("cfgWE", serviceEnabled);
            }

            if (defaults_fb != null && facebookEnabled != snewFB) {
                facebookEnabled = snewFB;
                editor.putBoolean("cfgFB", facebookEnabled);
            }

            if (defaults_tw != null && twitterEnabled != snewTW) {
                twitterEnabled = snewTW;
                editor.putBoolean("cfgTW", twitterEnabled);
            }

            if (defaults_ab != null && autoBlocking != snewAB) {
                autoBlocking = snewAB;
                editor.putBoolean("cfgAB", autoBlocking);
            }

            if (defaults_showAds != null && showAds != newShowAds) {
                showAds = newShowAds;
                editor.putBoolean("showAds", showAds);
            }
            
            // cfgBuy is the key that isBillingEnabled reads back.
            if (defaults_buy != null && bought != newBuy) {
                bought = newBuy;
                editor.putBoolean("cfgBuy", bought);
            }
            
            if (defaults_ad_location_provider != null && adLocationProvider != newAdLocationProvider) {
				adLocationProvider = newAdLocationProvider;
				editor.putInt("cfgAdLocationProvider", adLocationProvider);
			}
            
            // A single commit, so all changed keys land in storage together.
            editor.commit();
        }
    }
    
    /**
     * Keeps the caller's list in the field until getParameterList replaces it. Each element is
     * cast to String, so a non-String element throws ClassCastException before the commit and
     * nothing from this call is stored. Keys past the new count are left in place but are not
     * read.
     */
    public final void setDeviceInfo(ArrayList parameterList)
    {
        this.parameterList = parameterList;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        
        editor.putInt("cfgParameterListCount", this.parameterList.size());
        
        for (int i = 0; i < this.parameterList.size(); i++)
            editor.putString("cfgParameterList"+ i, (String) this.parameterList.get(i));
        
        editor.commit();
    }
    
    /**
     * Sets only enabledEx. isEnabled also needs enable() to have been called.
     */
    public final void setEnabled(boolean val)
    {
        enabledEx = val;

        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("cfgEnabledEx", enabledEx);
        editor.commit();
    }

    public final void setReplyImage(byte[] val) {
        replyImage = val;
    }
    
    /**
     * A fresh install gives true && false, which is false, until enable() runs. setEnabled(false)
     * turns it off again without touching the terms flag.
     */
    public final boolean isEnabled() {
        return enabledEx && enabled;
    }
    
    /**
     * Re-reads the key that setShowWindowWhenFoundInContacts writes. The field, which starts
     * false, is only the fallback.
     */
    public final boolean getShowWindowWhenFoundInContacts() {
		SharedPreferences settings = context.getSharedPreferences("telrato",
				Context.MODE_PRIVATE);
		showWindowWhenFoundInContacts = settings.getBoolean(
				"showWindowWhenFoundInContactBook", showWindowWhenFoundInContacts);
		return showWindowWhenFoundInContacts;
	}
    
    /**
     * Re-reads storage like the call above. The constructor restores the same key at start.
     */
    public final boolean getBlockNumbersNotInContacts() {
		SharedPreferences settings = context.getSharedPreferences("telrato",
				Context.MODE_PRIVATE);
		blockNumbersNotInContacts = settings.getBoolean(
				"blockNumbersNotInContacts", blockNumbersNotInContacts);
		return blockNumbersNotInContacts;
	}
    
    public final void setPendingEventCode(int val) {
        pendingEventCode = val;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("pendingEventCode", pendingEventCode);
        editor.commit();
    }

    public final void setReply(ProvisioningResponse action) {
        pendingReply = action;
    }
    
    public final void setPhoneNumber(String val) {
        pendingPhone = val;
    
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("pendingPhone", pendingPhone);
        editor.commit();
    }

    public final void setDivertSuppressed(boolean val) {
        blockSuppressed = val;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("cfgBlockSuppressed", blockSuppressed);
        editor.commit();
    }
    
    public final boolean getEnabledEx() { 
        return enabledEx; 
    }

    public final int getWicPosition() { 
    	return windowLocation; 
    }

    /**
     * Returns the first stored item with the given stamp, or null. The result is a fresh copy
     * read from preferences, so changing it does not change the stored list.
     */
    public final ItemData findComm(int stamp) {
        synchronized (this.lock) {
            ItemData cmd = null;
    
            SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
            int size = settings.getInt("commandItemListCount", 0);
            ArrayList commandItemList = new ArrayList(size);
    
            for (int i = 0; i < size; i++) {
                ItemData item = new ItemData();
                item.setCommand(settings.getString("commandItemListCmd"+ i, null));
                item.setPhone(settings.getString("commandItemListPhone"+ i, null));
                item.setCommStamp(settings.getInt("commandItemListCommStamp"+ i, 0));
                item.setContact(settings.getBoolean("commandItemListContact"+ i, false));
                item.setRunning(settings.getBoolean("commandItemListRunning"+ i, false));
                commandItemList.add(item);
            }
    
            // Linear scan over the copy. Only the first item carrying the stamp is returned.
            for (int i = 0; i < commandItemList.size(); i++)
            {
                if (((ItemData) commandItemList.get(i)).getCommStamp() == stamp) 
                {
                    cmd = (ItemData) commandItemList.get(i);
                    break;
                }
            }
            
            return cmd;
        }
    }

	public final void setPendingEventGuid(String guid) {
        pendingEventGuid = guid;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("pendingEventGuid", pendingEventGuid);
        editor.commit();
    }

    public final void setContactSyncOption(boolean val) {
        contactUpdateName = val;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("cfgContactUpdateName", contactUpdateName);
        editor.commit();
    }

    /**
     * Removes the first item with the given stamp, shifts the later items down, and returns the
     * removed copy. When no item matches, it returns null and writes nothing. Example: stored
     * stamps [3, 5, 8] and endComm(5) leave [3, 8] with count 2. The keys at index 2 remain but
     * are beyond the count.
     */
    public final ItemData endComm(int stamp) {
        synchronized (this.lock) {
            ItemData cmd = null;
    
            SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
            int size = settings.getInt("commandItemListCount", 0);
            ArrayList commandItemList = new ArrayList(size);
    
            for (int i = 0; i < size; i++) {
                ItemData item = new ItemData();
                item.setCommand(settings.getString("commandItemListCmd"+ i, null));
                item.setPhone(settings.getString("commandItemListPhone"+ i, null));
                item.setCommStamp(settings.getInt("commandItemListCommStamp"+ i, 0));
                item.setContact(settings.getBoolean("commandItemListContact"+ i, false));
                item.setRunning(settings.getBoolean("commandItemListRunning"+ i, false));
                commandItemList.add(item);
            }
    
            for (int i = 0; i < commandItemList.size(); i++)
            {
                if (((ItemData) commandItemList.get(i)).getCommStamp() == stamp) {
                    cmd = (ItemData) commandItemList.get(i);
                    
                    commandItemList.remove(i);
                    
                    SharedPreferences.Editor editor = settings.edit();
    
                    editor.putInt("commandItemListCount", commandItemList.size());
    
                    // This loop reuses i, and the outer loop never resumes because break follows
                    // right after the commit.
                    for (i = 0; i < commandItemList.size(); i++) {
                        ItemData item = (ItemData) commandItemList.get(i);
    
                        editor.putString("commandItemListCmd"+ i, item.getCommand());
                        editor.putString("commandItemListPhone"+ i, item.getPhone());
                        editor.putInt("commandItemListCommStamp"+ i, item.getCommStamp());
                        editor.putBoolean("commandItemListContact"+ i, item.isContact());
                        editor.putBoolean("commandItemListRunning"+ i, item.isRunning());
                    }
    
                    editor.commit();
                    
                    // Logged only while TelratoApplication.debugLogging is set.
                    if (TelratoApplication.debugLogging)
                        Log.d("callinfo", "handle commandItem (timeStamp) : " + cmd.getCommStamp() + "  commandItemList size: " + commandItemList.size());
                    
                    break;
                }
            }
            
            return cmd;        
        }
    }

    public final void setReplyTime(String val) {
        pendingReplyTime = val;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("pendingReplyTime", pendingReplyTime);
        editor.commit();
    }

    public final void setCallOut(boolean val) {
        pendingCallOut = val;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("pendingCallOut", pendingCallOut);
        editor.commit();
    }

    /**
     * Reports the flag set by enable(), which is independent of the enabledEx switch.
     */
    public final boolean isTermsAccepted() {
        return enabled;
    }

    /**
     * No method in this class sets enabled back to false, so acceptance is permanent for the
     * stored file.
     */
    public final void enable() {
        enabled = true;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("cfgEnabled", true);
        editor.commit();
    }

    public final void setWindowDisplayTime(int val) {
        windowDisplayTime = val;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("windowDisplayTime", windowDisplayTime);
        editor.commit();
    }

    public final void setCallIn(boolean val) {
        pendingCallIn = val;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("pendingCallIn", pendingCallIn);
        editor.commit();
    }

    public final void setMissedCall(boolean val) {
        pendingCallInMissed = val;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("pendingCallInMissed", pendingCallInMissed);
        editor.commit();
    }

    public final boolean getUserAskedToJoinSharingClub() { 
        return userAskedToJoinSharingClub; 
    }

    public final void markUserAskedToJoinSharingClub() {
        userAskedToJoinSharingClub = true;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("cfgUserAskedToJoinNumberSharingClub", true);
        editor.commit();
    }

    public final void setIgnoreIdle(boolean val) {
        pendingIgnoreIdle = val;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("pendingIgnoreIdle", pendingIgnoreIdle);
        editor.commit();
    }

    public final void setContact(boolean val) {
        pendingIsContact = val;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("pendingIsContact", pendingIsContact);
        editor.commit();
    }

    /**
     * Reflects the one-way flag set by setInitialized and restored from cfgSrvHandshake.
     */
    public final boolean isInitialized() {
        return serverHandshakeDone;
    }

    public final void setInitialized() { 
        serverHandshakeDone = true;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("cfgSrvHandshake", true);
        editor.commit();
    }
    
    public final void setFb(boolean val) {
        pendingReplyIsFb = val;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("pendingReplyIsFb", pendingReplyIsFb);
        editor.commit();
    }
    
    public final void setShowAds(boolean val) {
        showAds = val;
    
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("showAds", showAds);
        editor.commit();
    }
    
    public final boolean isDivertSuppressed() { 
        return blockSuppressed; 
    }

    public final void setBought(boolean val) {
        bought = val;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("cfgBuy", bought);
        editor.commit();
    }
    
    public final boolean getContactSyncOption() { 
        return contactUpdateName; 
    }

    public final String getUserId() {
        return guid;
    }
    
    public final void setSyncEnabled(boolean val) {
        memberOfSharingClub = val;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("cfgMemberOfNumberSharingClub", memberOfSharingClub);
        editor.commit();
    }
    
    /**
     * Example: with an override given to the constructor, that value is returned whatever cfgHost
     * holds. recordCommFailure and writeConfig change only the stored host.
     */
    public final String getEffectiveHost() {
        String server;
        
        if (serverOverride != null) 
            server = serverOverride;
        else 
            server = host;

        return server;
    }

    public final void setPremium(boolean val) {
        premium = val;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("cfgPremium", premium);
        editor.commit();
    }
    
    public final String getSourceTag() { 
        return sourceTag; 
    }

    public final void setShowWindowWhenFoundInContacts(boolean val) {
    	showWindowWhenFoundInContacts = val;
		SharedPreferences settings = this.context.getSharedPreferences(
				"telrato", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("showWindowWhenFoundInContactBook", showWindowWhenFoundInContacts);
		editor.commit();
	}
    
    /**
     * Returns connectTimeout widened to long. That is 30000 by default, and a stored 4000 is also
     * read back as 30000.
     */
    public final long getCallTime() { 
        return connectTimeout; 
    }
    
    public final void setBlockNumbersNotInContacts(boolean val) {
    	blockNumbersNotInContacts = val;
		SharedPreferences settings = this.context.getSharedPreferences(
				"telrato", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("blockNumbersNotInContacts", blockNumbersNotInContacts);
		editor.commit();
	}
    
    public final long getCallTimeExtended() { 
        return connectTimeoutExtended; 
    }

    public final boolean isWebEnquiryEnabled() { 
        return serviceEnabled; 
    }

    public final boolean isFacebookEnquiryEnabled() { 
        return facebookEnabled; 
    }

    /**
     * Persisting facebookEnabled as true also means the forced-autoBlocking rule in the
     * constructor no longer applies on the next restore.
     */
    public final void startFacebookConnect() {
        facebookEnabled = true;
        
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("cfgFB", true);
        editor.commit();
    }

    /**
     * Like the call above, this is one-way. Only writeConfig with a supplied "0" can turn
     * twitterEnabled back off.
     */
    public final void startTwitterConnect() { 
        twitterEnabled = true; 
    
        SharedPreferences settings = this.context.getSharedPreferences("telrato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("cfgTW", true);
        editor.commit();
    }

    public final boolean isAutoLookupEnabled() { 
        return autoBlocking;
    }

    public final String getServiceType() { 
        return pendingCommand; 
    }

    public final String getPhoneNumber() { 
        return pendingPhone; 
    }

    public final int getCommStamp() { 
        return pendingCommStamp; 
    }

    public final int getPendingEventCode() {
        return pendingEventCode;
    }

    public final String getPendingEventGuid() {
        return pendingEventGuid;
    }

    private boolean enabledEx = false;
    private boolean enabled = false;
    private boolean showWindowWhenFoundInContacts;
    private boolean userAskedToJoinSharingClub = false;
    private boolean memberOfSharingClub = false;
    private boolean repeatedTimerStarted = false;
    private boolean serverHandshakeDone = false;
    private boolean blockSuppressed = false;
    private boolean contactUpdateName = false;
    
    private int windowLocation = 0;
    /**
     * "0" is the value the constructor treats as no identity yet, and it is the only case in which
     * an SMS id is adopted.
     */
    private String guid = "0";
    /**
     * The same value is restored by recordCommFailure after too many failures.
     */
    private String host = "srv1.callinfo.example";
    private int connectTimeoutExtended = 10000;
    private int connectTimeout = 30000;
    private int readTimeout = 11000;
    private int pollTimeout = -1;
    private int totalTimeout = 4000;
    
    private boolean serviceEnabled = true;
    private boolean autoBlocking = true;
    private boolean facebookEnabled = false;
    private boolean twitterEnabled = false;
    private String sourceTag = null;
    private String pendingCommand = "";
    private String pendingPhone = "";
    /**
     * The last stamp handed out. addCommandItem increments and persists it, and queued items are
     * found by it.
     */
    private int pendingCommStamp = 0;
    /**
     * Stays -1 until setPendingEventCode stores a code.
     */
    private int pendingEventCode = -1;
    private String pendingEventGuid = "";
    private boolean pendingCallOut = false;
    private long pendingCallOutMs = 0;
    private boolean pendingCallIn = false;
    private boolean pendingCallInMissed = false;
    private boolean pendingIgnoreIdle = false;
    /**
     * Counts failures since the last reset. It is kept as a long and persisted so that failures
     * add up across instances.
     */
    private long pendingCommFailed = 0;
    private boolean pendingIsContact = false;

    /**
     * The reply objects, the intent and the image below are never written to storage.
     */
    private Intent pendingIntent = null;
    private ProvisioningResponse pendingContactReply = null;
    private boolean pendingReplyIsFb = false;
    private boolean pendingReplyIsContact = false;
    private String pendingReplyTime = null;
    private byte[] replyImage = null;
    private ArrayList parameterList;

    private ContactUpdatePayload contactUpdatePayload;
    private ProvisioningResponse pendingReply = null;

    private Context context = null;
    /**
     * Nothing in this class sets it to true, so the restore defaults follow from false.
     */
    private boolean defaultOff = false;
    /**
     * Given once to the constructor and never persisted. When non-null, it wins in
     * getEffectiveHost.
     */
    private String serverOverride = null;
    private boolean showAds = false;
    private boolean upgradeIconShown;
    private boolean premium = false;
    private boolean bought = false;
    /**
     * Restored from storage in the constructor (falling back to 0, as getAdLocationProvider
     * does), so writeConfig compares against the stored value.
     */
    private int adLocationProvider = 2;
    
    /**
     * Guards every read-modify-write of the stored command list in the constructor,
     * addCommandItem, findComm and endComm.
     */
    private final Object lock = new Object();
    /**
     * Fallback for getWindowDisplayTime until setWindowDisplayTime stores a value.
     */
    private int windowDisplayTime = 10;
    private boolean blockNumbersNotInContacts = false;
}
