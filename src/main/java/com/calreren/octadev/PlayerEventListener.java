/*
 * Wraps the activity's ExoPlayer with a listener that logs track details and state changes and, on
 * a playback error, prepares the current item again. A counter caps how many times in a row it
 * retries, and the counter resets once the player reports ready.
 */
package com.calreren.octadev;

import android.util.Log;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

class PlayerEventListener implements Player.Listener {

    /**
     * The activity whose player field is read for track details and driven when an error occurs.
     */
    final VideoPlayer videoPlayer;
    /**
     * Counts retries made since the player last reached STATE_READY; it starts at 0.
     */
    int retries;

    PlayerEventListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // For each current track group, logs the first format's MIME type, language, id and label.
        Log.d("subtitle",videoPlayer.player.getCurrentTrackGroups().length+"");
        for(int i = 0; i<videoPlayer.player.getCurrentTrackGroups().length    ; i++) {
            String mime = videoPlayer.player.getCurrentTrackGroups().get(i).getFormat(0).sampleMimeType;
            String language = videoPlayer.player.getCurrentTrackGroups().get(i).getFormat(0).language;
            String label = videoPlayer.player.getCurrentTrackGroups().get(i).getFormat(0).label;
            String id = videoPlayer.player.getCurrentTrackGroups().get(i).getFormat(0).id;
            System.out.println(videoPlayer.player.getCurrentTrackGroups().get(i).getFormat(0));
            Log.d("subtitle",mime+" "+language+" "+id+" "+label);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.v("VideoPlayer", "Listener-onPlayerStateChanged..."+ playbackState);
        // Reaching READY resets the counter, so each new run of errors gets its own three retries.
        if (playbackState == Player.STATE_READY) retries = 0;

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.v("VideoPlayer", "Listener-onRepeatModeChanged...");

    }

    /**
     * On error the current media item is stopped and prepared again, so playback retries the same
     * URL from where the player left it, up to three times in a row before it is ready again.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Log.v("VideoPlayer", "Listener-onPlayerError...");
        // Post-increment means values 0, 1 and 2 go on to retry and count up, while at 3 the error
        // is left as it is.
        if (retries++ >= 3) return;
        videoPlayer.player.stop();
        videoPlayer.player.prepare();
        videoPlayer.player.setPlayWhenReady(true);

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.v("VideoPlayer", "Listener-onPlaybackParametersChanged...");

    }
}
