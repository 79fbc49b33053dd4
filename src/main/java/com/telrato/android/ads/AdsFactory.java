package com.telrato.android.ads;

import java.lang.ref.WeakReference;

/**
 * The ad registry: the AdView that sent the last AD_REQ gets the AD_RESPONSE that ActionReceiver
 * receives.
 */
public final class AdsFactory
{
	private static final AdsFactory instance = new AdsFactory();
	/**
	 * Only the latest requester is held. The weak reference does not keep a closed view alive; if
	 * it is gone, the response is dropped.
	 */
	private WeakReference<AdView> requester = new WeakReference<AdView>(null);

	public static AdsFactory getInstance()
	{
		return instance;
	}

	final synchronized void register(AdView view)
	{
		requester = new WeakReference<AdView>(view);
	}

	public final AdsFactory getListener()
	{
		// Returns the singleton itself.
		return this;
	}

	public final synchronized void adReceived(AdResponse response)
	{
		AdView view = requester.get();
		if (view != null)
			view.setAdResponse(response);
	}
}
