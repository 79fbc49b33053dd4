/*
 * Receives the app's own broadcasts and the platform's call and boot broadcasts, and picks one
 * branch per action string. Each branch reads and writes the shared data store held by the
 * application object: current phone number, call flags, call-out time, service type, pending
 * response intent and comm stamp. Requests go out by setting the service type, clearing the
 * response intent and starting a service. Reply broadcasts (WIC_REPLY, FB_REPLY, AB_REPLY, ABORT,
 * AD_RESPONSE and the contact book response) are only stored, and are acted on when a COMM_END
 * with a known stamp arrives. Call-state actions drive the overlay and the after-call screen; for
 * outgoing calls, handleCallIdle decides whether the call connected and logs the pending event.
 */
package com.telrato.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;

import com.telrato.android.ab.Result;
import com.telrato.android.ads.AdResponse;
import com.telrato.android.ads.AdsFactory;
import com.telrato.android.contact.ContactApi;
import com.telrato.android.helper.EventLog;
import com.telrato.android.helper.HistoryStore;
import com.telrato.android.main.Main;
import com.telrato.android.main.contact.Contact;
import com.telrato.android.main.search.Search;
import com.telrato.android.numbersharing.ContactSyncManager;
import com.telrato.android.service.Ab;
import com.telrato.android.service.AdService;
import com.telrato.android.service.ConfigSettingsService;
import com.telrato.android.service.Init;
import com.telrato.android.service.NumberSharingContactUpdate;
import com.telrato.android.service.Wic;
import com.telrato.android.update.Update;
import com.telrato.android.wic.AfterCall;
import com.telrato.android.wic.WicOverlay;
import com.telrato.model.Address;
import com.telrato.model.Attachment;
import com.telrato.model.ContactDetail;
import com.telrato.model.ContactType;
import com.telrato.model.ErrorCode;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;
import com.telrato.lib.ItemFinder;
import com.telrato.comm.ItemData;
import com.telrato.util.phone.PhoneNumberMatcher;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the Context of the broadcast being handled, so the helper methods and the delayed idle
 * task can reach the application object without taking it as an argument. All work in onReceive
 * sits inside one try block that catches Throwable, so a failing branch is logged and the
 * broadcast still completes.
 */
public class ActionReceiver extends BroadcastReceiver {

    /**
     * Assigned at the start of every onReceive. refreshNumberSharing and handleCallIdle read it,
     * so they only work after onReceive has set it on this instance.
     */
    Context context;

    /**
     * Created once per receiver instance. It is posted with a 500 ms delay in the PHONE_IDLE
     * branch when an extended call time is configured, so the outgoing-call handling finishes
     * later instead of inside the idle broadcast.
     */
    private Runnable delayedIdleTask = new PhoneIdleRunnable(this);

    /**
     * Starts the repeated contact-book updates only when sync is enabled in the data store. It is
     * called when INIT finds the app already initialized, and when a CONFIG response changes the
     * user id away from "0".
     */
    private void refreshNumberSharing() {
        if (TelratoApplication.fromContext(context.getApplicationContext()).getDataStore().isSyncEnabled()) {
            ContactSyncManager.getInstance(context.getApplicationContext()).startRepeatedUpdates();
        }
    }

    // Starts the after-call screen for a missed call or a caller that is not in the address book
    private static void createWicAfterCall(Context context, boolean missedCall) {
        // Builds the after-call screen from the reply kept in the data store, not from an
        // argument. With no stored reply it does nothing.
        TelratoApplication telratoApplication = TelratoApplication.fromContext(context.getApplicationContext());
        ProvisioningResponse reply = telratoApplication.getDataStore().getReply();

        Log.d("telrato", "createWICAfterCall");

        if (reply != null) {
        	// This value is only written to the log and has no effect on the result.
        	boolean isTelratoDatasource = Subscriber.isAddressSameAsFirstPhone(ProvisioningResponse.getFirstSubscriber(reply));
            // The address-book check uses the first subscriber of the looked-up reply, not the raw
            // dialled number.
            boolean inContacts = ContactApi.getInstance().hasContact(context, ProvisioningResponse.getFirstSubscriber(reply));  

            Log.d("telrato", "isTelratoDatasource:" + isTelratoDatasource);
            Log.d("telrato", "missedCall:" + missedCall);
            Log.d("telrato", "is in contact:" + inContacts);

            // Example: a call that was answered (missedCall false) from a subscriber already in
            // the contacts shows no screen; the same caller with missedCall true does.
            if (missedCall || !inContacts) {
                // The extras copy every piece of reply state the screen needs (reply, time, fb
                // flag, contact flag, image), so AfterCall does not have to read the data store
                // itself.
                Intent intent = new Intent(context, AfterCall.class);
                intent.putExtra("missedCall", missedCall);
                intent.putExtra("reply", reply);
                intent.putExtra("time", telratoApplication.getDataStore().getReplyTime());
                intent.putExtra("isFb", telratoApplication.getDataStore().isFb());
                intent.putExtra("isContact", telratoApplication.getDataStore().isContact());
                intent.putExtra("replyimage", telratoApplication.getDataStore().getReplyImage());
                // NEW_TASK is needed because the activity is started from a receiver context and
                // not from an activity. CLEAR_TOP reuses an AfterCall already in the task, and
                // EXCLUDE_FROM_RECENTS keeps the screen out of the recent-apps list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                		Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                        Intent.FLAG_FROM_BACKGROUND);
                Log.d("telrato", "starting activity");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Decides whether the last outgoing call counted as connected. It logs the pending
     * click-to-call event under the matching connected or not-connected type, and starts the
     * lookup service when the call failed. PHONE_IDLE calls it with useCallDuration false when no
     * extended call time is set. PHONE_IDLE_DELAY calls it with true, which adds the call-log
     * duration to the decision.
     */
    private void handleCallIdle(TelratoApplication telratoApplication, boolean useCallDuration) {
        Log.d("telrato", "handleCallIdle useCallDuration:" + useCallDuration);
        Log.d("telrato", "handleCallIdle Calendar.getInstance().getTimeInMillis():" + Calendar.getInstance().getTimeInMillis());
        Log.d("telrato", "handleCallIdle TelratoApplication.getCallOutMs():" + telratoApplication.getDataStore().getCallOutMs());
        Log.d("telrato", "handleCallIdle CT:" + telratoApplication.getDataStore().getCallTime());
        Log.d("telrato", "handleCallIdle CTx:" + telratoApplication.getDataStore().getCallTimeExtended());   
    	
        // Wall time since NEW_OUTGOING_CALL stored callOutMs, which covers dialling, ringing and
        // talking. Example: call-out stored at 10,000 ms and idle reached at 25,000 ms gives
        // 15,000.
        long elapsedMs = Calendar.getInstance().getTimeInMillis() - telratoApplication.getDataStore().getCallOutMs();  
        Log.d("telrato", "handleCallIdle MS:" + elapsedMs);

        // -1 is the marker for "no usable call-log duration". Every path below that cannot match
        // the call sets it back to -1.
        int callDuration = -1;
        if (useCallDuration) {
            String phone = telratoApplication.getDataStore().getPhoneNumber();
            long callOutMs = telratoApplication.getDataStore().getCallOutMs();
            Log.d("telrato", "getLatestCallDuration phone:" + phone);
            // newest call log entry first
            Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, "date DESC");
            if (cursor != null) {
                // getColumnIndex gives -1 for a missing column, so these indexes are only valid
                // while the call-log provider exposes these names.
                int numberIndex = cursor.getColumnIndex("number");
                int dateIndex = cursor.getColumnIndex("date");
                int durationIndex = cursor.getColumnIndex("duration");
                int typeIndex = cursor.getColumnIndex("type");
                // An empty call log leaves no entry to match, so the duration falls back to -1.
                if (cursor.moveToFirst()) {
                    String number = cursor.getString(numberIndex);
                    callDuration = cursor.getInt(durationIndex);
                    long date = cursor.getLong(dateIndex);
                    int type = cursor.getInt(typeIndex);
                    // Gap between when the call log says the call started and the time this app
                    // recorded at NEW_OUTGOING_CALL.
                    long timeDiff = Math.abs(date - callOutMs);
                    Log.d("telrato", "getLatestCallDuration x:" + timeDiff);
                    Log.d("telrato", "getLatestCallDuration number:" + number);
                    Log.d("telrato", "getLatestCallDuration duration:" + callDuration);
                    // only an outgoing call to the same number, started at about the same time, counts
                    if (type != CallLog.Calls.OUTGOING_TYPE || phone.trim().compareTo(number.trim()) != 0 || timeDiff >= 3000L) {
                        callDuration = -1;
                    }
                } else {
                    callDuration = -1;
                }
                // The cursor is closed only on the non-null path, which is the only path that
                // opened one.
                cursor.close();
            } else {
                callDuration = -1;
            }
            Log.d("telrato", "getLatestCallDuration ret:" + callDuration);

            // Call-log durations are in seconds. Multiplying by 1000 puts the value in
            // milliseconds for the comparison with getCallTimeExtended and for the "at=" detail.
            // Example: 4 s becomes 4000.
            if (callDuration != -1) {
                callDuration=callDuration*1000;
            }               
        }
        Log.d("telrato", "handleCallIdle callDuration:" + callDuration);

        // With no duration, or with no extended threshold configured, the elapsed wall time is
        // compared with getCallTime. Otherwise the real talk time is compared with
        // getCallTimeExtended. Example: callTime 20,000 and elapsed 15,000 fails. Duration 4000
        // against callTimeExtended 5000 also fails.
        boolean callFailed = false;
        if (callDuration == -1  || telratoApplication.getDataStore().getCallTimeExtended() == 0) {
            if (elapsedMs < telratoApplication.getDataStore().getCallTime()) callFailed = true;
        } else {
            if (callDuration < telratoApplication.getDataStore().getCallTimeExtended()) callFailed = true;
        }

        Log.d("telrato", "callFailed:" + callFailed);

        // -1 means no event is pending.
        int eventCode = telratoApplication.getDataStore().getPendingEventCode();
        if (eventCode != -1) {
            // Only the five connected click-to-call types have not-connected variants. Any other
            // pending type is logged unchanged even when the call failed.
            EventType eventType = EventType.fromCode(eventCode);
            // The pending code is cleared before logging, so a second idle for the same call
            // cannot log the event twice.
            telratoApplication.getDataStore().setPendingEventCode(-1);
            if (callFailed) {
                if (eventType == EventType.Click2Call_Ab_Connected_Original_Company) eventType = EventType.Click2Call_Ab_Not_Connected_Original_Company;
                else if (eventType == EventType.Click2Call_Ab_Connected_Original_Company_Details) eventType = EventType.Click2Call_Ab_Not_Connected_Original_Company_Details;
                else if (eventType == EventType.Click2Call_Ab_Connected_Alternative_Company) eventType = EventType.Click2Call_Ab_Not_Connected_Alternative_Company;
                else if (eventType == EventType.Click2Call_Ab_Connected_Alternative_Company_Details) eventType = EventType.Click2Call_Ab_Not_Connected_Alternative_Company_Details;
                else if (eventType == EventType.Click2Call_Da_Main_Connected) eventType = EventType.Click2Call_Da_Main_Not_Connected;
            }
            // Detail format example: "ct=15000#at=4000". The "at" part appears only when a
            // call-log duration was matched.
            String details = "ct=" + elapsedMs;
            if (callDuration != -1) {
                details = details + "#at=" + callDuration;
            }
            // The event is dated at the moment the call went out, not at the moment it ended, and
            // it carries the guid stored with the pending event.
            EventLog.logEvent(context, new Date(telratoApplication.getDataStore().getCallOutMs()), eventType, telratoApplication.getDataStore().getPendingEventGuid(), details);
        }

        if (callFailed) {
            // A failed call triggers an automatic lookup only when the app is enabled and auto
            // lookup is on; otherwise the failure is only logged.
            if(telratoApplication.getDataStore().isEnabled() && telratoApplication.getDataStore().isAutoLookupEnabled()) {
                telratoApplication.getDataStore().setContact(false);
                // The service type is set to "ab" and the response intent is cleared before the
                // service starts. COMM_END then routes the reply under this type and does not
                // mistake an older stored response for the new one.
                telratoApplication.getDataStore().setServiceType("ab");
                telratoApplication.getDataStore().setResponseIntent(null);
                context.startService(new Intent(context, Ab.class));
            } else {
                Log.d("telrato", "AUTOMATIC USE OF TELRATO DISABLED ");
            }
        }
    }

    /**
     * Compares the action against each known string in turn and handles only the first match.
     * Unknown actions only produce the start and end log lines.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored on the instance for refreshNumberSharing, handleCallIdle and the delayed idle
        // task, which all read the field and not the parameter.
        this.context = context;

        String startLog =
                "processIntent(s): intent=[" + intent.getAction()+ ", " + intent.getType() + ", " + intent.getData() + "] " +
                        "context=" + context.getPackageName();
        // Kept so the catch block can log which broadcast was being handled when something was
        // thrown.
        String errorLog = startLog;

        Log.d("telrato", startLog);

        try {
            // INIT starts the Init service only until the data store is marked initialized. The
            // first accepted CONFIG response sets that mark. After that, INIT only adds the
            // billing item when billing is enabled and refreshes number sharing.
            if (intent.getAction().equals("com.telrato.android.intent.INIT")) {
                TelratoApplication telratoApplication = TelratoApplication.fromContext(this.context.getApplicationContext());
                if (!telratoApplication.getDataStore().isInitialized()) {                        
                    telratoApplication.getDataStore().setContact(false);
                    // Service type "init" tells COMM_END to show no error UI if this request
                    // fails.
                    telratoApplication.getDataStore().setServiceType("init");
                    telratoApplication.getDataStore().setResponseIntent(null);
                    context.startService(new Intent(context, Init.class));
                } else { //application already inited
                    if (telratoApplication.getDataStore().isBillingEnabled()) Main.addBillingItem();
                    refreshNumberSharing();
                }
            } else if (intent.getAction().equals("com.telrato.android.intent.EVT_OK")) {
                // Clears the stored event log, the counterpart of the EventLog.logEvent calls in
                // handleCallIdle.
                EventLog.clearEvents(this.context);
            } else if (intent.getAction().equals("com.telrato.android.intent.SEND_CONFIG_SETTINGS")) {
                //start config data retrieval
                Log.d("telrato","com.telrato.android.intent.SEND_CONFIG_SETTINGS");
                // The service type must be set before the service starts, because COMM_END later
                // restores it from the ended request.
                TelratoApplication.fromContext(this.context.getApplicationContext()).getDataStore().setServiceType("config");
                context.startService (new Intent(context.getApplicationContext(), ConfigSettingsService.class));
            } else if (intent.getAction().equals("com.telrato.android.intent.CONFIG")) {
                Log.d("telrato", "CONFIG RESPONSE RECEIVED");//config setting request processed
                TelratoApplication telratoApplication = TelratoApplication.fromContext(this.context.getApplicationContext());

                // A response is accepted only when its commStamp (0 when absent) matches a request
                // the data store still knows about. Otherwise nothing is written and the mismatch
                // is logged.
                if (telratoApplication.getDataStore().findComm(intent.getIntExtra("commStamp", 0)) != null) {
                    if (!telratoApplication.getDataStore().isInitialized()) {
                        telratoApplication.getDataStore().setInitialized();
                    }
                    // The old user id and ads flag are captured before writeConfig overwrites
                    // them, so changes can be detected afterwards.
                    String oldGuid = telratoApplication.getDataStore().getUserId();
                    boolean adsWereEnabled = telratoApplication.getDataStore().isAdsEnabled();
                    String adLocationProvider = intent.getStringExtra("lc");
                    // A missing or empty "lc" extra falls back to "2".
                    adLocationProvider = TextUtils.isEmpty(adLocationProvider)?"2":adLocationProvider;
                    // Arguments are positional, so their order must follow the writeConfig
                    // parameter order exactly.
                    telratoApplication.getDataStore().writeConfig(
                            intent.getStringExtra("id"),
                            intent.getStringExtra("ct"),
                            intent.getStringExtra("ctx"),
                            intent.getStringExtra("rt"),
                            intent.getStringExtra("pt"),
                            intent.getStringExtra("tt"),
                            intent.getStringExtra("we"),
                            intent.getStringExtra("fb"),
                            intent.getStringExtra("tw"),
                            intent.getStringExtra("ab"),
                            intent.getStringExtra("host"),
                            intent.getStringExtra("br"),
                            intent.getStringExtra("by"),
                            adLocationProvider);
                    String newGuid = telratoApplication.getDataStore().getUserId();
                    // The added-flag is set before adding the item, so the billing item is added
                    // at most once across CONFIG responses while the flag stays set.
                    if (telratoApplication.getDataStore().isBillingEnabled() && !telratoApplication.getDataStore().isBillingItemAdded()) {
                        telratoApplication.getDataStore().setBillingItemAdded();
                        Main.addBillingItem();
                    }
                    // The banner is shown again only on the change from ads disabled to a "br"
                    // extra of "1". An already enabled banner is not shown a second time.
                    if (!adsWereEnabled && intent.getStringExtra("br").equals("1")) {//is banner turned on again?
                        Main.showAd();
                    }

                    // Example: a user id changing from "0" to "abc" starts number sharing. A
                    // change from "abc" to "def" does not, and neither does one from "abc" back to
                    // "0".
                    if(oldGuid.equals("0") && !newGuid.equals("0")) {
                        refreshNumberSharing();
                    }
                } else {
                    Log.d("telrato", "ERROR!!!!! CONFIG RESPONSE RECEIVED COMM STAMP MISMATCH " + intent.getIntExtra("commStamp", 0) + " " + telratoApplication.getDataStore().getCommStamp());
                }
            }
            else if (intent.getAction().equals("com.telrato.android.intent.COMM_END")) {
                Log.d("telrato", "COMM_END RESPONSE RECEIVED");//conversation ended
                TelratoApplication telratoApplication = TelratoApplication.fromContext(this.context.getApplicationContext());

                // endComm returns the stored data of the request with this stamp, or null when no
                // request matches. Its command, phone and contact flag are copied back into the
                // data store below, so the rest of the branch sees the values of the request that
                // just ended.
                ItemData info = telratoApplication.getDataStore().endComm (intent.getIntExtra("commStamp", 0));

                if (info != null) {
                    telratoApplication.getDataStore().setServiceType(info.getCommand());
                    telratoApplication.getDataStore().setPhoneNumber(info.getPhone());
                    telratoApplication.getDataStore().setContact(info.isContact());

                    // A non-empty errorString means the exchange failed. It takes priority over
                    // any stored response intent, which is not read on this path.
                    String errorString = intent.getStringExtra("errorString");
                    if (errorString != null && errorString.length() > 0) {
                        Log.d("telrato","ERROR!!!!! COMM_END COMMUNICATION ERROR:" + errorString);
                        // Error routing by service type: "init" shows nothing. "search" refreshes
                        // a live contact screen or else shows the error in search. Any other type
                        // hides the overlay during an outgoing call, or on an incoming call shows
                        // the address-book reply if one exists, else a generic comm error.
                        if (!telratoApplication.getDataStore().getServiceType().equalsIgnoreCase("init")) {
                            if(telratoApplication.getDataStore().getServiceType().equalsIgnoreCase("search")) {
                                if(!Contact.refreshIfAlive()) {
                                    Search.showError(errorString);
                                }
                            } else {
                                if(telratoApplication.getDataStore().isCallOut()) {
                                    WicOverlay.hide(this.context);
                                } else {
                                    if(telratoApplication.getDataStore().getContactReply() != null) {
                                        WicOverlay.showWic(telratoApplication.getDataStore().getContactReply(), false);
                                    } else {
                                        WicOverlay.showStatusRes(R.string.comm_error);
                                    }
                                }
                            }
                        }
                        // The failure is recorded after the UI has been updated, on every error
                        // path including "init".
                        telratoApplication.getDataStore().recordCommFailure();
                    } else { // no error
                        // A successful exchange clears the pending failure state recorded on
                        // earlier errors.
                        telratoApplication.getDataStore().resetPendingCommFailed();
                        
                        // The response intent is stored by the ABORT, WIC_REPLY, FB_REPLY,
                        // AB_REPLY, AD_RESPONSE and contact book response branches below. Each
                        // must therefore arrive before its COMM_END. It is not cleared here;
                        // senders reset it to null when starting a new request.
                        Intent reply = telratoApplication.getDataStore().getResponseIntent();
                        if (reply != null) {
                            // ABORT follows the same routing as a communication error, but uses
                            // the message carried in the stored reply.
                            if (reply.getAction().equals("com.telrato.android.intent.ABORT")) {
                                String replyMessage = reply.getStringExtra("errorString");
                                if (!telratoApplication.getDataStore().getServiceType().equalsIgnoreCase("init")) {
                                    if(telratoApplication.getDataStore().getServiceType().equalsIgnoreCase("search")) {
                                        if(!Contact.refreshIfAlive()) {
                                            Search.showError(replyMessage);
                                        }
                                    } else {
                                        if(telratoApplication.getDataStore().isCallOut()) {
                                            WicOverlay.hide(this.context);
                                        } else {
                                            if(telratoApplication.getDataStore().getContactReply() != null) {
                                                WicOverlay.showWic(telratoApplication.getDataStore().getContactReply(), false);
                                            } else if(replyMessage.equals(ErrorCode.PHONE_NUMBER_NOT_FOUND.toString()) || replyMessage.equals(ErrorCode.NO_RESULT.toString())
                                                    || replyMessage.equals(ErrorCode.NO_DATASOURCE_IN_COUNTRY.toString())
                                                    || replyMessage.equals(ErrorCode.DATASOURCE_REQUEST_ERROR.toString())) {
                                                WicOverlay.showStatusRes(R.string.number_not_found);
                                            } else {
                                                WicOverlay.showStatus(replyMessage);
                                            }
                                        }
                                    }
                                }
                            } else if (reply.getAction().equals("com.telrato.android.intent.WIC_REPLY")) {
                                // For a search, Contact.syncContact gets the reply first. Only if
                                // it does not take the reply is the search screen opened, and
                                // history is added only when that screen opens.
                                ProvisioningResponse content = (ProvisioningResponse)reply.getSerializableExtra("reply");
                                if(telratoApplication.getDataStore().getServiceType().equalsIgnoreCase("search")) {
                                    if(!Contact.syncContact(content)) {
                                        if(Search.openReply(content, false)) {
                                        	HistoryStore.addHistory(this.context, ProvisioningResponse.getFirstSubscriber(content));
                                        }
                                    }
                                } else {
                                	// For call lookups, history is always added, and the reply is
                                	// stored as a non-fb reply with fresh reply state and time.
                                	HistoryStore.addHistory(this.context, ProvisioningResponse.getFirstSubscriber(content));                            
                                    telratoApplication.getDataStore().setReply(content);
                                    telratoApplication.getDataStore().setFb(false);
                                	telratoApplication.getDataStore().resetReplyState();
                                    
                                    // "HH:mm" gives a 24-hour time in the device's default time
                                    // zone, for example "14:05".
                                    DateFormat df = new SimpleDateFormat("HH:mm");
                                    telratoApplication.getDataStore().setReplyTime(df.format(new Date()));
                                    
                                    // A visible overlay is updated in place. With no overlay, the
                                    // after-call screen opens only when no incoming call is
                                    // marked. During an incoming call, the PHONE_IDLE branch opens
                                    // it later from the stored reply.
                                    if (WicOverlay.view != null) {
                                        WicOverlay.showWic(content, telratoApplication.getDataStore().isCallOut());
                                    } else if(!telratoApplication.getDataStore().isCallIn()){
                                        createWicAfterCall(this.context, telratoApplication.getDataStore().isMissedCall());
                                    }
                                }
                            } else if (reply.getAction().equals("com.telrato.android.intent.FB_REPLY")) {
                                ArrayList<Attachment> attachmentList = (ArrayList<Attachment>)reply.getSerializableExtra("imageList");
                                
                                    ProvisioningResponse content = (ProvisioningResponse)reply.getSerializableExtra("reply");
                                    telratoApplication.getDataStore().setReply(content);
                                    telratoApplication.getDataStore().setFb(true);
                                	telratoApplication.getDataStore().resetReplyState();

                                    // The image is looked up by the "imageName" extra in the
                                    // attachment list. When no attachment matches, the stored
                                    // reply image becomes null.
                                    Attachment imageItem = ItemFinder.find(reply.getStringExtra("imageName"), attachmentList);
                                    byte[] data = imageItem != null ? imageItem.getData() : null;
                                    telratoApplication.getDataStore().setReplyImage(data);

                                    DateFormat df = new SimpleDateFormat("HH:mm");
                                    
                                    telratoApplication.getDataStore().setReplyTime(df.format(new Date()));

                                    // The current phone number is added to the first subscriber as
                                    // an unknown-type phone, so the stored reply also carries the
                                    // number that was looked up.
                                    ContactDetail phone = new ContactDetail();
                                    phone.setType(ContactType.UNKNOWN_PHONE.toString());
                                    phone.setValue(telratoApplication.getDataStore().getPhoneNumber());
                                    Subscriber.addPhone(ProvisioningResponse.getFirstSubscriber(content), phone);

                                    if (WicOverlay.view != null) {
                                        WicOverlay.showFb(telratoApplication.getDataStore().getReply(), telratoApplication.getDataStore().getReplyImage());
                                    } else {
                                        // With no overlay, the after-call screen is opened with
                                        // missedCall true whatever the call state was.
                                        createWicAfterCall(this.context, true);
                                    }
                            }else if (reply.getAction().equals("com.telrato.android.intent.AB_REPLY")) {
                                ProvisioningResponse content = (ProvisioningResponse)reply.getSerializableExtra("reply");                                
                                // History is added before routing, so AB replies are recorded in
                                // both the search and the call case.
                                HistoryStore.addHistory(this.context, ProvisioningResponse.getFirstSubscriber(content));
                                //start result screen
                                if(telratoApplication.getDataStore().getServiceType().equalsIgnoreCase("search")) {
                                    if(!Contact.syncContact(content)) {
                                        Search.openReply(content, true);
                                    }
                                } else {                                                              
                                    // Any after-call screen is closed before the result screen
                                    // starts, so both are not open together.
                                    AfterCall.finishInstance();
                                    Intent resultIntent = new Intent(context, Result.class);
                                    resultIntent.putExtra("reply", content);
                                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                                            Intent.FLAG_FROM_BACKGROUND);
                                    context.startActivity(resultIntent);
                                }
                            } else if (reply.getAction().equals("com.telrato.android.intent.NUMBER_SHARING_CLUB_CONTACT_BOOK_UPDATES_RESPONSE")) {
                                // Acknowledges the pending contact-book updates once their
                                // response has completed.
                                ContactSyncManager.getInstance( context.getApplicationContext() ).acknowledgeUpdates();
                            } else if (reply.getAction().equals("com.telrato.android.intent.AD_RESPONSE")) {
                                AdResponse content = (AdResponse) reply.getSerializableExtra("adReply");
                                // The ad response is passed to the listener held by AdsFactory;
                                // this receiver keeps none of it.
                                AdsFactory.getInstance().getListener().adReceived(content);
                            }
                        } else {
                            // Reached when the exchange succeeded but no reply broadcast was
                            // stored for it.
                            Log.d("telrato", "NO INTENT FOR PROCESSING: " + errorString);
                        }
                    }
                } else {
                    // endComm found no request with this stamp, so the data store is left
                    // unchanged.
                    Log.d("telrato", "ERROR!!!!! COMM_END RESPONSE RECEIVED COMM STAMP MISMATCH " + intent.getIntExtra("commStamp", 0) + " " + telratoApplication.getDataStore().getCommStamp());
                }
            } else if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                // Only obtains the CallStateListener instance for this context; no call state is
                // changed in this branch.
                CallStateListener.getInstance(context);
            } else if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                TelratoApplication telratoApplication = TelratoApplication.fromContext(this.context.getApplicationContext());
                CallStateListener.getInstance(context);
                // Resets all reply state for the new call. ignoreIdle stays true until
                // PHONE_OFFHOOK, so an idle arriving before the call is off-hook is skipped.
                // callOutMs is the baseline that handleCallIdle measures from.
                telratoApplication.getDataStore().setPhoneNumber(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
                telratoApplication.getDataStore().setContactReply(null);
                telratoApplication.getDataStore().setReply(null);
                telratoApplication.getDataStore().setCallIn(false);
                telratoApplication.getDataStore().setCallOut(true);
                telratoApplication.getDataStore().setIgnoreIdle(true);
                telratoApplication.getDataStore().setCallOutMs(Calendar.getInstance().getTimeInMillis());

                // The overlay lookup runs only for numbers the address book cannot name, and only
                // when the app is enabled.
                String name = ContactApi.getInstance().resolveName(this.context, telratoApplication.getDataStore().getPhoneNumber());
                if (name == null && telratoApplication.getDataStore().isEnabled()) {
                    // Hiding before showing makes the overlay start fresh instead of keeping
                    // content from an earlier call.
                    WicOverlay.hide(this.context);
                    WicOverlay.show(this.context);
                    WicOverlay.showStatusRes(R.string.lookup_in_progress);
                    telratoApplication.getDataStore().setContact(false);
                    // Service type "wic" routes the lookup result through the non-search paths of
                    // COMM_END.
                    telratoApplication.getDataStore().setServiceType("wic");
                    telratoApplication.getDataStore().setResponseIntent(null);
                    context.startService(new Intent (context, Wic.class));
                }
            } else if (intent.getAction().equals("com.telrato.android.intent.PHONE_OFFHOOK")) {
                TelratoApplication telratoApplication = TelratoApplication.fromContext(this.context.getApplicationContext());
                // Going off-hook means the call was answered, which cancels the missed flag set at
                // ringing. An answered incoming call also hides the overlay.
                telratoApplication.getDataStore().setMissedCall(false);
                if(telratoApplication.getDataStore().isCallIn()) {
                    WicOverlay.hide(this.context);
                } else if (telratoApplication.getDataStore().isCallOut()) {
                    Log.d("telrato", " telratoApplication.setIgnoreIdle(false) ");
                    // Clearing ignoreIdle here is what lets the next PHONE_IDLE run the
                    // outgoing-call handling.
                    telratoApplication.getDataStore().setIgnoreIdle(false);
                }
            } else if (intent.getAction().equals("com.telrato.android.intent.PHONE_IDLE")) {
                TelratoApplication telratoApplication = TelratoApplication.fromContext(this.context.getApplicationContext());
                Log.d("telrato", "com.telrato.android.intent.PHONE_IDLE callIn:" + telratoApplication.getDataStore().isCallIn());
                Log.d("telrato", "com.telrato.android.intent.PHONE_IDLE callOut:" + telratoApplication.getDataStore().isCallOut());
                // End of an incoming call: the overlay goes away and the call flag is cleared. If
                // a reply was stored, the after-call screen opens with the missed flag as ringing
                // or off-hook left it.
                if (telratoApplication.getDataStore().isCallIn()) {
                    WicOverlay.hide(this.context);
                    Log.d("telrato", "after getCallIn()");
                    telratoApplication.getDataStore().setCallIn(false);
                    if(telratoApplication.getDataStore().getReply() != null) {
                        Log.d("telrato", "after getReply()");
                        createWicAfterCall(this.context, telratoApplication.getDataStore().isMissedCall());
                    }
                } else if (telratoApplication.getDataStore().isCallOut()) {
                    Log.d("telrato", "after telratoApplication.getCallOut()");
                    Log.d("telrato", "Calendar.getInstance().getTimeInMillis():" + Calendar.getInstance().getTimeInMillis());
                    Log.d("telrato", "telratoApplication.getIgnoreIdle():" + telratoApplication.getDataStore().getIgnoreIdle());
                    // Until off-hook clears ignoreIdle, idle broadcasts for an outgoing call are
                    // only logged.
                    if (!telratoApplication.getDataStore().getIgnoreIdle()) {
                        WicOverlay.hide(this.context);
                        telratoApplication.getDataStore().setCallOut(false);

                        if(telratoApplication.getDataStore().getReply() != null) {
                            Log.d("telrato", "WIC after getReply()");
                            createWicAfterCall(context , false);
                        } else {
                            Log.d("telrato", "WIC getReply() returned null");
                        }
                        // With an extended threshold the call-log duration is needed, so handling
                        // waits 500 ms, giving the provider time to write the entry. new Handler()
                        // binds to the looper of the thread running onReceive.
                        if (telratoApplication.getDataStore().getCallTimeExtended() != 0) {//delay for CALL_LOG
                            Log.d("telrato", "post delay");
                            Handler handler = new Handler();
                            handler.postDelayed(delayedIdleTask,  500);
                        } else {
                            // Without an extended threshold only the elapsed time is used, so the
                            // call log is not consulted and handling runs at once.
                            handleCallIdle(telratoApplication, false);
                        }
                    } else {
                        Log.d("telrato", "ignore idle...s");
                    }
                } else {
                    // An idle with neither call flag set only removes any overlay.
                    WicOverlay.hide(this.context);
                }
            } else if (intent.getAction().equals("com.telrato.android.intent.PHONE_IDLE_DELAY")) {
                TelratoApplication telratoApplication = TelratoApplication.fromContext(this.context.getApplicationContext());
                Log.d("telrato", "com.telrato.android.intent.PHONE_IDLE_DELAY callIn:" + telratoApplication.getDataStore().isCallIn());
                Log.d("telrato", "com.telrato.android.intent.PHONE_IDLE_DELAY callOut:" + telratoApplication.getDataStore().isCallOut());
                // The delayed path always reads the call-log duration.
                handleCallIdle(telratoApplication, true);
            } else if (intent.getAction().equals("com.telrato.android.intent.ENABLE")) {
                TelratoApplication telratoApplication = TelratoApplication.fromContext(context.getApplicationContext());
                boolean enable = intent.getBooleanExtra("enable", false);
                Log.d("telrato", "enable:" + enable);
                // A missing "enable" extra disables the app.
                telratoApplication.getDataStore().setEnabled(enable);
            } else if (intent.getAction().equals("com.telrato.android.intent.PHONE_RINGING")) {
                TelratoApplication telratoApplication = TelratoApplication.fromContext(context.getApplicationContext());
                
                Log.d("telrato", "Calendar.getInstance().getTimeInMillis():" + Calendar.getInstance().getTimeInMillis());
                Log.d("telrato", "telratoApplication.getConfig().getWE()" + telratoApplication.getDataStore().isWebEnquiryEnabled());
                Log.d("telrato", "telratoApplication.getConfig().getFB()" + telratoApplication.getDataStore().isFacebookEnquiryEnabled());
                
                // The number is stored before the check, so it is saved even when isLookupNumber
                // rejects it and nothing else happens.
                telratoApplication.getDataStore().setPhoneNumber(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
                
                if (PhoneNumberMatcher.isLookupNumber(telratoApplication.getDataStore().getPhoneNumber())){
	                telratoApplication.getDataStore().setContactReply(null);
	                telratoApplication.getDataStore().setReply(null);
                    final String name = ContactApi.getInstance().resolveName(this.context, telratoApplication.getDataStore().getPhoneNumber());
                    Log.d("telrato","PHONE_RINGING name(if resolved):" + ((name == null) ? "" : name));
                    
                    ProvisioningResponse reply = null;
                    // When the caller is in the address book and the setting allows it, a local
                    // reply is built: client id "contact" and one subscriber with one address
                    // whose street field holds the contact name. No server lookup is involved.
                    if(name != null && telratoApplication.getDataStore().getShowWindowWhenFoundInContacts())
                    { // reply built from the address book entry, without an telrato lookup
                        reply = new ProvisioningResponse();
                        reply.setClientId("contact");
                        Subscriber subscriber = new Subscriber();
                        
                        Address address = new Address();
                        ProvisioningResponse.addSubscriber(reply, subscriber);
                        Subscriber.addAddress(subscriber, address);
                        address.setStreet(name);
                        
                        telratoApplication.getDataStore().setContactReply(reply);
                    }                    
                    // Since && binds tighter than ||, this branch runs when the name is unknown
                    // and web enquiry is on, or whenever isFacebookEnquiryEnabled() is true.
                    if (name == null && telratoApplication.getDataStore().isWebEnquiryEnabled() || telratoApplication.getDataStore().isFacebookEnquiryEnabled()) {
                        telratoApplication.getDataStore().setCallOut(false);
                        telratoApplication.getDataStore().setCallIn(true);
                        // The call starts out as missed; PHONE_OFFHOOK clears the flag if the call
                        // is answered.
                        telratoApplication.getDataStore().setMissedCall(true);
                        
                        if (telratoApplication.getDataStore().isEnabled()) {
                            WicOverlay.hide(this.context);
                            WicOverlay.show(context);
                            // The status text is shown together with the contact reply, which is
                            // null when no address-book entry was built.
                            WicOverlay.showStatusFor(this.context.getString(R.string.lookup_in_progress), reply);
                            telratoApplication.getDataStore().setContact(false);
                            telratoApplication.getDataStore().setServiceType("wic");
                            telratoApplication.getDataStore().setResponseIntent(null);
                            context.startService(new Intent (context, Wic.class));
                        } else {
                            Log.d("telrato", "AUTOMATIC USE OF TELRATO DISABLED ");
                        }
                    } else if(reply != null) {
                        Log.d("telrato", "displaying contact entry ");
                        WicOverlay.hide(this.context);
                        WicOverlay.show(context);
                        WicOverlay.showWic(reply, false);
                    }
                }
            } else if (intent.getAction().equals("com.telrato.android.intent.SEARCH")) {
                TelratoApplication telratoApplication = TelratoApplication.fromContext(this.context.getApplicationContext());
                // The "isContact" extra defaults to false. Service type "search" makes COMM_END
                // hand results to the contact and search screens instead of the overlay.
                telratoApplication.getDataStore().setPhoneNumber(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
                telratoApplication.getDataStore().setContact(intent.getBooleanExtra("isContact", false));
                telratoApplication.getDataStore().setServiceType("search");
                telratoApplication.getDataStore().setResponseIntent(null);
                context.startService(new Intent (context, com.telrato.android.service.Search.class));
            } else if (intent.getAction().equals("com.telrato.android.intent.START_NUMBER_SHARING_CLUB_CONTACT_BOOK_UPDATES")) {
                //start contact book sync
                ContactSyncManager.getInstance( context.getApplicationContext() ).startSyncThread();
            } else if (intent.getAction().equals("com.telrato.android.intent.SEND_NUMBER_SHARING_CLUB_CONTACT_BOOK_UPDATES_REQ")) {
                //send contact book update to server
                TelratoApplication.fromContext(this.context.getApplicationContext()).getDataStore().setServiceType("contact");
                // The service type is set on the line above, before this service starts, so
                // COMM_END can restore it for the response.
                context.startService (new Intent(context.getApplicationContext(), NumberSharingContactUpdate.class));
            } else if (intent.getAction().equals("com.telrato.android.intent.NUMBER_SHARING_CLUB_CONTACT_BOOK_UPDATES_RESPONSE")) {
                // Only stored; COMM_END acknowledges the updates once the exchange ends without
                // error.
                TelratoApplication.fromContext(this.context.getApplicationContext()).getDataStore().setResponseIntent(intent);
            } else if (intent.getAction().equals("com.telrato.android.intent.AD_REQ")) {
                TelratoApplication.fromContext(this.context.getApplicationContext()).getDataStore().setServiceType("banner");
                // The service type is set to "banner" before the ad service starts.
                context.startService(new Intent(context.getApplicationContext(), AdService.class));
            } else if (intent.getAction().equals("com.telrato.android.intent.AD_RESPONSE")) {
                // Stored for COMM_END, which passes it to the ads listener.
                TelratoApplication.fromContext(this.context.getApplicationContext()).getDataStore().setResponseIntent(intent);
            }else if (intent.getAction().equals("com.telrato.android.intent.UPDATE")) {
                Log.d("telrato", "UPDATE RESPONSE RECEIVED");
                TelratoApplication telratoApplication = TelratoApplication.fromContext(this.context.getApplicationContext());
                // Unlike CONFIG and COMM_END, this compares with the current stamp only, so only a
                // response to the latest request is accepted.
                if (intent.getIntExtra("commStamp", 0) == telratoApplication.getDataStore().getCommStamp()) {
                    Intent updateIntent = new Intent(context, Update.class);
                    updateIntent.putExtra("mode", intent.getStringExtra("mode"));
                    updateIntent.putExtra("url", intent.getStringExtra("url"));
                    updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(updateIntent);
                } else {
                    Log.d("telrato", "ERROR!!!!! UPDATE RESPONSE RECEIVED COMM STAMP MISMATCH " + intent.getIntExtra("commStamp", 0) + " " + telratoApplication.getDataStore().getCommStamp());
                }
            } else if (intent.getAction().equals("com.telrato.android.intent.BRAND")) {
                Log.d("telrato", "BRAND RESPONSE RECEIVED ");
                TelratoApplication telratoApplication = TelratoApplication.fromContext(this.context.getApplicationContext());
                if (intent.getIntExtra("commStamp", 0) == telratoApplication.getDataStore().getCommStamp()) {
                    ArrayList<Attachment> attachmentList = (ArrayList<Attachment>)intent.getSerializableExtra("imageList");
                    if (intent.getStringExtra("kv") != null) {
                        Log.d("telrato", " kv " + intent.getStringExtra("kv"));
                    }
                    // The brand cache is updated before the header and bitmap are refreshed, so
                    // those views read the new brand data.
                    telratoApplication.getBrandCache().updateBrand(intent.getStringExtra("bid"),
                                               intent.getStringExtra("kv"),
                                               attachmentList);
                    Main.refreshHeader();
                    Main.refreshBitmapItem();
                } else {
                    Log.d("telrato", "ERROR!!!!! BRAND RESPONSE RECEIVED COMM STAMP MISMATCH " + intent.getIntExtra("commStamp", 0) + " " + telratoApplication.getDataStore().getCommStamp());
                }
            } else if (intent.getAction().equals("com.telrato.android.intent.LAYOUT")) {
                Log.d("telrato", "LAYOUT RESPONSE RECEIVED ");
                TelratoApplication telratoApplication = TelratoApplication.fromContext(this.context.getApplicationContext());
                // A LAYOUT response with a matching stamp only has its "kv" extra logged; nothing
                // is stored.
                if (intent.getIntExtra("commStamp", 0) == telratoApplication.getDataStore().getCommStamp()) {
                    if (intent.getStringExtra("kv") != null) {
                        Log.d("telrato", " kv " + intent.getStringExtra("kv"));
                    }
                } else {
                    Log.d("telrato", "ERROR!!!!! BRAND RESPONSE RECEIVED COMM STAMP MISMATCH " + intent.getIntExtra("commStamp", 0) + " " + telratoApplication.getDataStore().getCommStamp());
                }
            } else if (intent.getAction().equals("com.telrato.android.intent.ABORT")) {
                Log.d("telrato", "ABORT RESPONSE RECEIVED");
                TelratoApplication telratoApplication = TelratoApplication.fromContext(this.context.getApplicationContext());
                // Stored for COMM_END, which shows the carried error message.
                telratoApplication.getDataStore().setResponseIntent(intent);
            } else if (intent.getAction().equals("com.telrato.android.intent.TWITTER_OK")) {
                Log.d("telrato", "TWITTER_OK RECEIVED");
            } else if (intent.getAction().equals("com.telrato.android.intent.WIC_REPLY")) {
                Log.d("telrato", "WIC RESPONSE RECEIVED");
                TelratoApplication telratoApplication = TelratoApplication.fromContext(this.context.getApplicationContext());
                // Stored for COMM_END, which stores the reply and updates the overlay or opens the
                // after-call screen.
                telratoApplication.getDataStore().setResponseIntent(intent);
            } else if (intent.getAction().equals("com.telrato.android.intent.FB_REPLY")) {
                Log.d("telrato", "FACEBOOK RESPONSE RECEIVED");
                TelratoApplication telratoApplication = TelratoApplication.fromContext(this.context.getApplicationContext());
                // Stored for COMM_END, which also reads the image list and image name from this
                // intent.
                telratoApplication.getDataStore().setResponseIntent(intent);
            }  else if (intent.getAction().equals("com.telrato.android.intent.AB_REPLY")) {
                Log.d("telrato", "AB RESPONSE RECEIVED");
                TelratoApplication telratoApplication = TelratoApplication.fromContext(this.context.getApplicationContext());
                // Stored for COMM_END, which opens either the search result or the result screen.
                telratoApplication.getDataStore().setResponseIntent(intent);
            } else if (intent.getAction().equals("com.telrato.android.intent.MAKE_CALL")) {
                Log.d("telrato", "MAKE_CALL RECEIVED");
                String phone = intent.getStringExtra("phone");
                // A missing "phone" extra does nothing. ACTION_CALL dials straight away and needs
                // the CALL_PHONE permission.
                if (phone != null) {
                    Log.d("telrato", "tel:" + phone);
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    // NEW_TASK is needed because the call activity is started from a receiver
                    // context.
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
                    context.startActivity(callIntent);
                }
            } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                Log.d("telrato", "BOOT_COMPLETED");
                // Reads the "telrato" preferences directly, because no request flow is running
                // right after boot.
                SharedPreferences sp = context.getSharedPreferences( "telrato", Context.MODE_PRIVATE);
                boolean numberSharingFlag = sp.getBoolean( "cfgMemberOfNumberSharingClub", false );
                boolean timerFlag = sp.getBoolean( "cfgRepeatedTimerStarted", false );
                // Repeated updates restart after boot only for number-sharing members whose timer
                // is not already marked as started.
                if (numberSharingFlag && !timerFlag){
                    ContactSyncManager.getInstance( context.getApplicationContext() ).startRepeatedUpdates();
                } 
            }
        } catch (Throwable t) {
            // Any Throwable from any branch is logged together with the start message and not
            // rethrown, so the end log below still runs.
            Log.d("telrato", "AFTER:" + errorLog, t);
        }

        // Logged after every broadcast, including ones that threw, so each start line has a
        // matching end line.
        Log.d("telrato", "processIntent(e): intent=[" + intent.getAction()+ ", " + intent.getType() + ", " + intent.getData() + "] " +
                "context=" + context.getPackageName());
    }
}
