/*
 * Main menu grid of the app and the start of its first-run flow. getItems builds tiles with fixed
 * ids, and gridViewClick maps each id to a screen or a connect dialog. The static instance field
 * holds the live activity so that static helpers called from elsewhere can change its header, grid
 * and ads. It is set in onCreate and cleared in onDestroy. onCreate asks for the terms, then the
 * welcome question, and sends INIT either directly or through the dialog listeners.
 */
package com.telrato.android.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telrato.android.TelratoApplication;
import com.telrato.android.DialogBuilder;
import com.telrato.android.DrawableIds;
import com.telrato.android.LayoutIds;
import com.telrato.android.StringIds;
import com.telrato.android.ViewIds;
import com.telrato.android.ads.AdView;
import com.telrato.android.ads.AdViewContainer;
import com.telrato.android.billing.InAppBillingActivity;
import com.telrato.android.grid.GridActivity;
import com.telrato.android.grid.GridItem;
import com.telrato.android.main.telrato.Telrato;
import com.telrato.android.main.block.Block;
import com.telrato.android.main.contact.Contact;
import com.telrato.android.main.click2call.Da;
import com.telrato.android.main.recommend.Recommend;
import com.telrato.android.main.search.Search;
import com.telrato.android.main.settings.SettingsActivity;
import com.telrato.android.view.HeaderView;

import java.util.ArrayList;

public class Main extends GridActivity {
	/**
	 * Serves as the log tag and is passed to branding together with the grid id.
	 */
	static String screenName = "main";
	/**
	 * adContainer and adView are set in onCreate only when ads are enabled, and
	 * RemoveBillingRunnable uses both.
	 */
	AdViewContainer adContainer;
	AdView adView;
	
	/**
	 * Every static helper does nothing while this is null, that is, before onCreate or after
	 * onDestroy.
	 */
	static Main instance = null;
	
	public static void refreshHeader() {
		if (instance != null) {
			final HeaderView view = (HeaderView)
				instance.findViewById(ViewIds.headerView);
			
			if (view != null) {
				view.loadBitmaps();
			}
		}
	}
	
	/**
	 * Removes the avatar tile (id 8) through a placeholder that is matched by id, then rebuilds it
	 * from the current brand cache. The tile therefore moves to the end of the grid, or stays away
	 * if there is no menu icon. The grid is changed on the calling thread.
	 */
	public static void refreshBitmapItem() {
		if (instance != null) {
			instance.removeItem(new GridItem(null, null, 8));
			
			final GridItem item = instance.createAvatarItem();
			if (item != null) {
				instance.addItem(item);
			}
		}
	}
	
	/**
	 * Returns null when the brand cache has no menu icon, so callers leave the avatar tile out.
	 */
	private GridItem createAvatarItem() {
		GridItem item = null;
		
		final TelratoApplication telrato = 
			TelratoApplication.fromContext(getApplicationContext());
        final Bitmap avatar = telrato.getBrandCache().getMenuIcon();
		
        if (avatar != null) {
        	item = new GridItem(telrato.getBrandCache().getMenuLabel(), avatar, 8);
        }
        
        return item;
	}
    
    /**
     * Posts through runOnUiThread so the grid list changes on the UI thread whatever thread the
     * caller is on.
     */
    public static void addBillingItem() {
    	if (instance != null) {
    		instance.runOnUiThread(new AddBillingItemRunnable(instance));
    	}
	}
    
    public static void removeBillingItem() {
    	if (instance != null) {
    		instance.runOnUiThread(new RemoveBillingRunnable(instance));
    	}    	
    }
    
    /**
     * Runs only when ads are enabled and an ad view already exists, and then adds a new ad view to
     * the container; the old one is not removed.
     */
    public static void showAd() {
    	if (instance != null) {
			if (TelratoApplication.fromContext(instance.getApplicationContext()).
						getDataStore().isAdsEnabled() && 
						instance.adView != null) {
					AdViewContainer container = 
						(AdViewContainer)instance.findViewById(ViewIds.adViewContainer);
					// Replacing the adView reference means that later removal acts on this newest
					// view only.
					instance.adView = new AdView(instance, "scr=main");
					container.addView(instance.adView);
				
			}
    	}
    }
    
    public final int getLayoutId() {
    	return LayoutIds.mainLayout;
	}
    
    public final int getGridId() {
		return ViewIds.gridId;
	}
    
    public final String getLogTag() {
    	return screenName;
    }
    
    /**
     * Builds the fixed tiles with ids 0, 1, 2, 3, 5 and 6, in that order. For example, with a menu
     * icon present the grid has 7 tiles and the last one has id 8. Billing (id 9) is added later
     * through addBillingItem.
     */
    public final ArrayList getItems() {
    	ArrayList items = new ArrayList();
    	
    	items.add(new GridItem(getApplicationContext(), 
    			StringIds.search, DrawableIds.search, 0));
    	items.add(new GridItem(getApplicationContext(), 
    			StringIds.contact, DrawableIds.contact, 1));
    	items.add(new GridItem(getApplicationContext(), 
    			StringIds.block, DrawableIds.block, 2));
    	items.add(new GridItem(getApplicationContext(), 
    			StringIds.facebook, DrawableIds.facebook, 3));
    	items.add(new GridItem(getApplicationContext(), 
    			StringIds.recommend, DrawableIds.recommend, 5));
    	items.add(new GridItem(getApplicationContext(), 
    			StringIds.settings, DrawableIds.settings, 6));
       
        final GridItem item = createAvatarItem();
        if (item != null) {
        	items.add(item);
        }
        
        return items;
    }
    
    /**
     * Dispatches on the view id that GridAdapter copied from the GridItem. Ids with no branch are
     * ignored.
     */
    public final void gridViewClick(final View v) {
    	if (v.getId() == 0) {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(this, Search.class.getName());
        	startActivity(intent);
			
		} else if (v.getId() == 1) {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(this, Contact.class.getName());
        	startActivity(intent);
			
		} else if (v.getId() == 2) {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(this, Block.class.getName());
        	startActivity(intent);
			
		} else if (v.getId() == 3) {
			TelratoApplication telrato = 
				TelratoApplication.fromContext(getApplicationContext());
			
			// The connect dialog needs a real user id; a null id or "0" shows a toast instead.
			if (telrato.getDataStore().getUserId() == null || 
					telrato.getDataStore().getUserId().
					compareToIgnoreCase("0") == 0) {
				Toast.makeText(this, StringIds.notAvailable, Toast.LENGTH_LONG).show();
			} else {
				final DialogBuilder builder = new DialogBuilder(this);
		    	final TextView view = new TextView(this);
		    	view.setText(StringIds.facebookMessage);
		    	builder.setCustomView(view)
		    		.setNegativeButton(StringIds.cancel, new CancelClickListener(this))
		    		.setPositiveButton(StringIds.connect, new FacebookConnectListener(this));
		    	
		    	builder.build().show();
			}
			
		} else if (v.getId() == 4) {
			final TelratoApplication telrato = 
				TelratoApplication.fromContext(getApplicationContext());
			
			if (telrato.getDataStore().getUserId() == null || 
					telrato.getDataStore().getUserId().
					compareToIgnoreCase("0") == 0) {
				Toast.makeText(this, StringIds.notAvailable, Toast.LENGTH_LONG).show();
			} else {
				final DialogBuilder builder = new DialogBuilder(this);
				
		    	final TextView view = new TextView(this);
		    	view.setText(StringIds.twitterMessage);
		    	builder.setCustomView(view)
		    		.setNegativeButton(StringIds.cancel, new DismissClickListener(this))
		    		.setPositiveButton(StringIds.connect, new TwitterConnectListener(this));
		    	
		    	builder.build().show();
			}
			
		} else if (v.getId() == 5) {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(this, Recommend.class.getName());
        	startActivity(intent);
			
		} else if (v.getId() == 6) {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(this, SettingsActivity.class.getName());
        	startActivity(intent);
        	
		} else if (v.getId() == 7) {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(this, Telrato.class.getName());
        	startActivity(intent);
			
		} else if (v.getId() == 8) {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(this, Da.class.getName());
        	startActivity(intent);
		} else if (v.getId() == 9) {
			
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(this, InAppBillingActivity.class.getName());
			startActivity(intent);
		}
    }

    /**
     * super.onCreate sets the layout and grid first, so the ad container lookup below finds its
     * view. instance is assigned before any dialog appears, so listeners and static helpers see
     * the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final TelratoApplication telrato = 
			TelratoApplication.fromContext(getApplicationContext());
        
        instance = this;
        
    	if (telrato.getDataStore().isAdsEnabled()) {
			adContainer = (AdViewContainer)
				findViewById(ViewIds.adContainer);
			adView = new AdView(this, "scr=main");
			adContainer.addView(adView);
    	}
     
    	// The startup path has three steps. Unaccepted terms show the terms dialog, whose accept
    	// goes to InitClickListener and whose decline finishes the activity. Accepted terms with
    	// the welcome question not yet answered show the welcome dialog. Otherwise INIT is
    	// broadcast at once.
    	if (!telrato.getDataStore().isTermsAccepted()) {
			final DialogBuilder builder = new DialogBuilder(this);
			final View view = LayoutInflater.from(this).inflate(LayoutIds.termsView, null);
			builder.setCustomView(view)
				.setPositiveButton(StringIds.positiveButton, new InitClickListener(this))
				.setNegativeButton(StringIds.negativeButton, new FinishClickListener(this));
			builder.build().show();
		} else if (!telrato.getDataStore().getUserAskedToJoinSharingClub()) {
			showWelcomeDialog();
		} else {
			final Intent intent = new Intent();
			intent.setAction("com.telrato.android.intent.INIT");
			sendBroadcast(intent);
		}
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Cleared here so the static helpers stop touching an activity that has been destroyed.
    	instance = null;
    }
    
    /**
     * Called from onCreate and from InitClickListener. Both of its buttons record the answer and
     * broadcast INIT.
     */
    final void showWelcomeDialog() {
		final DialogBuilder builder = new DialogBuilder(this);
		final View view = LayoutInflater.from(this).inflate(LayoutIds.welcomeView, null);
		builder.setCustomView(view)
			.setPositiveButton(StringIds.positiveButton, new AcceptClickListener(this))
			.setNegativeButton(StringIds.negativeButton, new DeclineClickListener(this));
		builder.buildDialog(LayoutIds.dialogLayout).show();
    }
}
