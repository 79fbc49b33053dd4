/*
 * Receives the tool-grid actions of ToolView. onCall carries no subscriber, and onContact also
 * gets the ToolView.
 */
package com.telrato.android.view;

import com.telrato.model.Subscriber;

public interface ToolListener
{
	public abstract void onCall();
	public abstract void onMap( Subscriber item );
	public abstract void onContact( ToolView toolView, Subscriber item );
	public abstract void onDetails( Subscriber item );
	public abstract void onBlock( Subscriber item );
}
