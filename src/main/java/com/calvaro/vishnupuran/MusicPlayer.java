/*
 * Plays one streamed track per screen. onCreate sets the title, configures a MediaPlayer for
 * music, gives it the URL and prepares it asynchronously, so buffering does not block the main
 * thread. The prepared callback starts playback, and onDestroy stops and releases the player.
 */
package com.calvaro.vishnupuran;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * Streams the track given by the "music_url" extra and shows its "music_title"; the player is
 * stopped and released when the screen closes.
 */
public class MusicPlayer extends AppCompatActivity {
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        ((TextView) findViewById(R.id.lblmusictitle)).setText(getIntent().getStringExtra("music_title"));
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        // Playback can start only after preparation has finished, so start is called from this
        // callback.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
            }
        });
        try {
            mediaPlayer.setDataSource(getIntent().getStringExtra("music_url"));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If the source cannot be set, a toast is shown and the player stays unprepared, so
            // nothing plays.
            Toast.makeText(this, "Unable to play this track", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // Release frees the native player, which cannot be used after this.
        mediaPlayer.release();
        super.onDestroy();
    }
}
