/*
 * Plays one raw sound resource at a time through a single static MediaPlayer. It releases the
 * player when playback finishes or when a new sound is requested.
 */
package com.cyrelio.mwplatform.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public class PlaySoundUtil {

    private static final String TAG = "PlaySoundUtil";

    private static MediaPlayer mMediaplayer;

    public static void play(final Context context, final int resId) {
        try {
            // Releasing any earlier player first means at most one sound plays, and the null check
            // below then always passes.
            stopPlay();

            if(null == mMediaplayer) {
                // MediaPlayer.create returns null when the resource cannot be prepared. The next
                // call then throws, and the outer catch logs it.
                mMediaplayer = MediaPlayer.create(context, resId);

                // On completion the player is released and the field cleared, so the next play
                // starts from a fresh player.
                mMediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            stopPlay();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                mMediaplayer.start();
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.d(TAG,e.toString());
        }
    }

    private static void stopPlay() throws Exception {
        if (null != mMediaplayer) {
            if(mMediaplayer.isPlaying()) {
                mMediaplayer.stop();
            }
            mMediaplayer.release();
            mMediaplayer = null;
            Log.d(TAG,"stopPlay: release ...");
        }
    }
}
