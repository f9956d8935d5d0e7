/*
 * Wraps one libGDX Music streamed from an internal file. The constructor strips a leading slash
 * and loads it, play and resume start playback only while GameMain.musicEnabled is set, and
 * completion is forwarded to the optional FinishListener. instanceCount counts loaded players:
 * load adds one on success and dispose takes one away. When markers are set, elapsedMillis holds
 * the play start time while playing and the played duration while paused.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.GameMain;

public class MusicPlayer implements Music.OnCompletionListener
{

    public static int instanceCount = 0;
    GenericList<StateFlag> markers;
    float volume;
    int loops;
    Music music;
    long elapsedMillis = 0;
    FinishListener onFinished;
    String path;


    // Constructor
    public MusicPlayer(float volume, String path, int loops)
    {
        if (path.startsWith("/")) path = path.substring(1);
        this.volume = volume;
        this.path = path;
        this.loops = loops;
        load(volume, path, loops);

    }

    public static void resetInstanceCount()
    {
        instanceCount = 0;
    }


    // Loads the music
    public boolean load(float volume, String fileName, int loops)
    {
        Debug.log("Loading..." + fileName, (short) 64);
        try
        {
            music = Gdx.audio.newMusic(Gdx.files.internal(fileName));
            // Only -1 turns looping on; any other loops value leaves looping off.
            music.setLooping((loops == -1));
            music.setVolume(volume);
            music.setOnCompletionListener(this);
        }  catch (Exception e)
        {
            e.printStackTrace();
            // With music null, every other method returns early or does nothing.
            music = null;
            return false;
        }
        instanceCount++;

        return true;
    }

    // destroy
    public boolean dispose() {
        if (music == null) return false;
        stop();
        music.dispose();
        music = null;
        instanceCount--;
        return true;
    }

    // Plays the music and resumes from where it was paused
    public void play() {
        if (music != null && !isPlaying() && GameMain.musicEnabled) {
            music.play();

            if (markers != null) {
                elapsedMillis = PlatformService.currentTimeMillis();

                for (int i = 0; i < markers.size(); i++) {
                    // Starting over clears every marker's flag.
                    markers.get(i).flag = false;
                }
            }
        }
    }

    // stop the music
    public void stop() {
        if (music == null) return;
        music.stop();

        elapsedMillis = 0;
    }

    // get path
    public String getPath() {
        return path;
    }

    // Pauses the music and also remember the time and position
    public void pause() {
        if (music == null) return;
        boolean wasPlaying = music.isPlaying();
        music.pause();

        // Turns the start time into the played time; for example, started at 1000 and paused at
        // 1500 gives 500.
        if (markers != null && wasPlaying) elapsedMillis = (PlatformService.currentTimeMillis() - elapsedMillis);
    }

    // Restarts the music again from where it was paused
    public void resume() {
        if (music != null && GameMain.musicEnabled && !isPlaying()) {
            music.play();

            // Turns the played time back into a shifted start; for example, 500 resumed at 3000
            // gives 2500, so now minus it is the total played time.
            if (markers != null) elapsedMillis = (PlatformService.currentTimeMillis() - elapsedMillis);
        }
    }

    // returns true if music is playing
    public boolean isPlaying() {
        return music != null && music.isPlaying();
    }

    @Override
    public void onCompletion(Music player) {
        if (onFinished != null) onFinished.onFinished();
    }

    public void setVolume(float volume) {
        Debug.logInfo("---------------------------------------------------------------------------Volume " + volume);
        if (music == null) return;
        music.setVolume(volume);
    }
}
