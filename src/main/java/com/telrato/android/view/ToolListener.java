package com.telrato.android.view;

import com.telrato.model.Subscriber;

/**
 * Receives the actions chosen from the tool grid of a ToolView.
 */
public interface ToolListener
{
	public abstract void onRemove();
	public abstract void onOpen( Subscriber item );
	public abstract void onContact( ToolView toolView, Subscriber item );
	public abstract void onDetails( Subscriber item );
	public abstract void onHide( Subscriber item );
}
