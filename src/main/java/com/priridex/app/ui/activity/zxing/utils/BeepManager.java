/*
 * Plays a short bundled beep sound and a vibration together. The constructor calls updatePlayer,
 * which checks the ringer mode and builds a prepared MediaPlayer only when sound is allowed.
 * playBeepAndVibrate then replays that player and vibrates for 200 ms. The player is state shared
 * by the synchronized methods: it is rebuilt after a playback error and released by close.
 */
package com.priridex.app.ui.activity.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ygjscd.app.R;

import java.io.Closeable;
import java.io.IOException;

public class BeepManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        Closeable {

    private static final String TAG = BeepManager.class.getSimpleName();


    private final Activity activity;
    /**
     * Null until updatePlayer builds it, and null again after close, after a failed load, or after
     * a playback error.
     */
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    public BeepManager(Activity activity) {
        this.activity = activity;
        this.mediaPlayer = null;
        updatePlayer();
    }

    /**
     * Returns a prepared player for the raw beep resource. If reading or preparing it throws
     * IOException, the half-built player is released first and null is returned. The file
     * descriptor is closed right after setDataSource, which has already been given the offset and
     * length.
     */
    private MediaPlayer createMediaPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            AssetFileDescriptor file = context.getResources()
                    .openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
            } finally {
                file.close();
            }
            // Plays at one tenth of full volume on both channels.
            mediaPlayer.setVolume(0.1f, 0.1f);
            mediaPlayer.prepare();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    /**
     * Returns true only when the ringer is in normal mode, so silent and vibrate modes skip the
     * sound; the preferences argument is not read.
     */
    private static boolean isRingerNormal(SharedPreferences prefs,
                                          Context context) {
        boolean shouldPlayBeep = false;
        AudioManager audioService = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            shouldPlayBeep = true;
        }
        return shouldPlayBeep;
    }


    private synchronized void updatePlayer() {
        playBeep = isRingerNormal(
                PreferenceManager.getDefaultSharedPreferences(activity), activity);
        vibrate = true;

        // The player is built once; later calls keep the existing player even if the ringer mode
        // has changed.
        if (playBeep && mediaPlayer == null) {
            // Lets the hardware volume keys adjust the music stream that the beep plays on.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = createMediaPlayer(activity);
        }
    }



    public synchronized void playBeepAndVibrate() {

        // If the player could not be created it stays null, and only the vibration runs.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }

        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity
                    .getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    @Override
    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds after each play so the next start begins the beep from its start.
        mp.seekTo(0);
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // A dead media server closes the activity. Any other error releases the player and lets
        // updatePlayer build a fresh one.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            activity.finish();
        } else {
            mp.release();
            mediaPlayer = null;
            updatePlayer();
        }
        // Returning true marks the error as handled, so the completion listener is not called for
        // it.
        return true;
    }
}
