/*
 * Frees a MediaPlayer when its playback completes; this is how RingtonePlayTask's player is
 * released after the result sound ends.
 */
package com.telrato.android.ab;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
	final RingtonePlayTask task;
	
	PlaybackCompletionListener(RingtonePlayTask t)
	{
		task = t;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mediaPlayer)
	{
		mediaPlayer.release();
	}
}
