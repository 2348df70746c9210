/*
 * Plays sounds from raw resources through MediaPlayer instances in a static map keyed by sound
 * name, shared by all GreenfootSound objects with that name. The constructor prepares a new player
 * for the name. play, playLoop and pause reach it through getPlayer, which reloads one if stopAll
 * has cleared the map.
 */
package com.velterex.greenfoot;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GreenfootSound 
{

	private static Map<String, MediaPlayer> suara = new HashMap<String, MediaPlayer>();
	private String PATH = "";
	
	public GreenfootSound(String soundName)
	{
		MediaPlayer m = getResources(soundName);
		if (m != null)
		{
			// The replaced player is released; every instance with this name then uses the new
			// one.
			MediaPlayer lama = suara.put(soundName, m);
			if (lama != null) lama.release();
		}
		PATH = soundName;
	}
	
	public static MediaPlayer getResources(String soundName)
	{
		MediaPlayer m = null;
		try
		{
			int Extdot = soundName.indexOf(".");
			if (Extdot > 0)
			{			
				soundName = soundName.substring(0, Extdot).toLowerCase();
			}
			
			// Resolves the name like images do, but in the package's raw folder.
			soundName = "android.resource://" + 
					Greenfoot.getKertas().getContext().getPackageName() + "/raw/" + soundName;
			Uri soundUri = Uri.parse(soundName);
			m = new MediaPlayer();
			m.setDataSource(Greenfoot.getKertas().getContext(), soundUri);
			m.prepare();
		}
		catch (IOException e)
		{
			Log.e("GreenfootSound ", soundName + " File tidak ditemukan!");
		}
		return m;
	}
	
	// stopAll releases every player: a sound played after it gets a new one
	private MediaPlayer getPlayer()
	{
		if (!suara.containsKey(PATH)) suara.put(PATH, getResources(PATH));
		return suara.get(PATH);
	}
	
	public void play()
	{
		getPlayer().start();
	}
	
	public void playLoop()
	{
		// Looping is set before start, so playback repeats until paused or stopped.
		getPlayer().setLooping(true);
		getPlayer().start();
	}
	
	public void pause()
	{
		getPlayer().pause();
	}
	
	public static void stopAll()
	{
		// Stops any playing player before releasing it, then empties the map so later calls load
		// fresh players.
		for (Map.Entry<String, MediaPlayer> entry : suara.entrySet())
		{
			if (entry.getValue().isPlaying()){
				entry.getValue().stop();
			}
			entry.getValue().release();
		}
		suara.clear();
	}

}
