/*
 * Plays the result sound once in the background when Result opens, and only while the ringer mode
 * is normal. The player is started here and released by PlaybackCompletionListener when it
 * finishes. The task returns null and defines no progress or post-execution step.
 */
package com.telrato.android.ab;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.telrato.android.RawIds;

public final class RingtonePlayTask extends AsyncTask<Integer, Integer, Integer>
{
	final Result result;
	
	protected RingtonePlayTask(Result result)
	{
		super();
		this.result = result;
	}
	
	@Override
	protected final Integer doInBackground(Integer... values)
	{
		MediaPlayer mediaPlayer = null;
		AudioManager audioManager = (AudioManager) result.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
		{
			mediaPlayer = MediaPlayer.create(result.getApplicationContext(), RawIds.result_sound);
			// MediaPlayer.create returns null when the sound cannot be prepared, and nothing is
			// played then.
			if (mediaPlayer != null)
			{
				mediaPlayer.setVolume(1.0f, 1.0f);
				mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
				mediaPlayer.start();
			}
		}
		return null;
	}
}
