/*
 * Wraps one libGDX Sound loaded from an internal file and tracks whether it is playing. play
 * honours the global sound switch and, when a duration is set, limits how many plays may overlap
 * by estimating how many earlier plays have ended. playSound then loops or plays once; for timed
 * one-shot sounds, a background thread clears playing after the duration and notifies the
 * listener. The static activeCount rises with each loadSound and falls with each unload.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.GameMain;

public class SoundPlayer {
    /**
     * counter of currently loaded sounds
     */
    public static int activeCount;
    Sound sound;
    CompletionListener listener;
    public String soundName;
    /**
     * -1 makes playSound loop; any other value plays once.
     */
    int loopMode;
    int soundId;
    boolean playing = false;
    /**
     * -1 means unset: play does no throttling and playSound starts no finish thread.
     */
    public int duration = -1;

    public static void resetCount() {
        activeCount = 0;
    }

    /**
     * Returns 99 whatever the asset name.
     */
    public static int getMaxInstances(String assetName) {
        return 99;
    }

    /**
     * -1 or 0 means no cap; currentInstances is the estimated number of plays still sounding, and
     * lastPlayTime is when the last counted play started.
     */
    private long maxInstances = -1;
    private long currentInstances = 0;
    private long lastPlayTime = 0;

    public SoundPlayer(int id, String soundName, int looping) {
        // A leading slash is dropped so the name works as an internal path.
        if (soundName.startsWith("/")) {
            soundName = soundName.substring(1);
        }

        soundId = id;
        this.soundName = soundName;
        loopMode = looping;
        loadSound(id, soundName, looping);
    }

    public SoundPlayer(int id, String soundName, int looping, int maxInstances, int duration) {
        this(id, soundName, looping);
        this.maxInstances = maxInstances;
        this.duration = duration;
    }

    public boolean loadSound(int id, String soundName, int looping) {
        // Names without a dot get .ogg, e.g. "sfx/jump" loads "sfx/jump.ogg"; "sfx/v1.2/jump" has
        // a dot and is left as is.
        if (!soundName.contains(".")) {
            soundName += ".ogg";
        }
        Debug.log("Loading..." + soundName, (short) 64);
        sound = Gdx.audio.newSound(Gdx.files.internal(soundName));
        soundId = id;
        activeCount++;
        return true;
    }


    /**
     * stop and dispose errors are only printed; with sound now null, playSound and stop must not
     * be called afterwards.
     */
    public boolean unload() {
        try {
            sound.stop();
            sound.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sound = null;
        activeCount--;
        return true;
    }

    public void play() {
        if (GameMain.soundEnabled) {
            if (duration == -1) {
                playSound(1, 0, 0);
            } else {
                // Each full duration since the last play retires one instance, by integer
                // division. With duration 500 and 1200 elapsed this gives 2, so a count of 3 drops
                // to 1, and with a cap of 2 the play goes ahead.
                long timeDiff = (PlatformService.currentTimeMillis() - lastPlayTime) / duration;
                currentInstances -= timeDiff;
                if (currentInstances < 0) currentInstances = 0;

                // Without a cap the counting still runs but never blocks; a blocked play is only
                // logged.
                if (maxInstances > 0 && currentInstances >= maxInstances) {
                    Debug.log("Cant play " + soundName + " as max exceding max instances " + maxInstances + " current " + currentInstances, (short) 32);
                } else {
                    currentInstances++;
                    lastPlayTime = PlatformService.currentTimeMillis();
                    playSound(1, 0, 0);
                }
            }
        }
    }

    /**
     * Skips both the sound switch and the instance limit that play applies.
     */
    public void playVolume(float volume) {
        playSound(volume, 0, 0);
    }

    public void playSound(float volume, float pitch, float pan) {
        playing = true;
        if (loopMode == -1) {
            // pitch is an offset from normal speed 1 with a floor of 0.5, e.g. -0.8 gives 0.2,
            // which is raised to 0.5.
            sound.loop(volume, Math.max(0.5f, 1 + pitch), pan);
        } else {
            sound.play(volume, Math.max(0.5f, 1 + pitch), pan);

            // marks the sound as finished once its duration has passed
            if (duration != -1) {

                // One new thread per timed play; the listener is called on that thread, not the
                // caller's.
                new Thread() {
                    public void run() {
                        PlatformService.sleepThread(duration);
                        onSoundFinished();
                    }
                }.start();
            }
        }
    }

    public void stop() {
        playing = false;
        sound.stop();
    }


    public boolean isPlaying() {
        // playing is cleared only by stop or the finish thread, so a one-shot sound without a
        // duration reads as playing until stopped; that case is logged.
        if (duration == -1 && loopMode != -1) {
            Debug.log("Sound->isPlaying: Sound duration is not set!!! " + soundName, (short) 2);
        }
        return playing;
    }

    private void onSoundFinished() {
        playing = false;
        if (listener != null) {
            listener.onCompleted();
        }
    }
}
