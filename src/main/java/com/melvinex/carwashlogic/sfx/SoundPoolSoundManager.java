package com.melvinex.carwashlogic.sfx;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.melvinex.carwash.R;

import java.util.HashMap;

/**
 * Plays four fixed clips from one SoundPool, keyed by the constants below. Nothing plays until
 * init() has built the pool.
 */
public class SoundPoolSoundManager{

	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	private Context context;
	private boolean enabled = true;
	private static final String TAG = "SoundPoolSoundManager";

	public static final int MENU = 0, CAR = 1, IN = 2, CRASH = 4;

	public SoundPoolSoundManager(Context ctx){
		context = ctx;
	}

	public void init() {
		// While disabled, init() loads nothing and leaves any existing pool alone, so disabling
		// alone does not silence a pool that is already built.
		if(enabled){
			Log.d(TAG, "Initializing new SoundPool");
			//to make sure we don't load it twice (probably more than we need to)
			release();
			// Up to 10 clips can sound at once, all on the music stream. load() returns an id at
			// once and decodes in the background, so a play right after init may be silent.
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
			soundPoolMap = new HashMap<Integer, Integer>();
			soundPoolMap.put(MENU, soundPool.load(context, R.raw.menu, 100));
			soundPoolMap.put(CAR, soundPool.load(context, R.raw.select, 100));
			soundPoolMap.put(IN, soundPool.load(context, R.raw.in_out, 100));
			soundPoolMap.put(CRASH, soundPool.load(context, R.raw.crash, 100));
			Log.d(TAG, "SoundPool initialized");
		}
	}

	public void release() {
		if(soundPool!=null){
			Log.d(TAG, "Closing SoundPool");
			soundPool.release();
			soundPool = null;
			Log.d(TAG, "SoundPool closed");
		}
	}

	public void playSound(int sound) {
		if(soundPool!=null){
			Log.d(TAG, "Playing Sound "+sound);
			AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			//SoundPool expects a volume between 0 and 1
			float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ (float) mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// For example, level 6 of 15 gives 0.4, and the menu sound then plays at 0.16.
			if(sound==MENU)
				streamVolume *= 0.4f;//make it a bit quieter when it is menu sound
			//in case sound was not loaded?
			if(soundPoolMap.get(sound)!=null)
				soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1, 0, 1f);
		}
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}



}
