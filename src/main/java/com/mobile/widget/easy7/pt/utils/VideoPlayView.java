/*
 * Plays a video from a resource id, a path or a file inside a TextureView, with an overlay image
 * that toggles pause and resume. Playback needs both a source Uri and a Surface. Whichever comes
 * second, a source setter or onSurfaceTextureAvailable, calls initMediaPlayer, which replaces any
 * earlier player and starts playing at once. Completion and pause share the isPause flag, so the
 * same button starts play again. Hiding the view or destroying the texture releases the player,
 * and play does not come back until a source is set again or a new surface appears.
 */
package com.mobile.widget.easy7.pt.utils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.widget.easy7.R;

import java.io.File;

public class VideoPlayView extends RelativeLayout {

    private Context context;
    private OnPlayCompletionListener completionListener;
    private TextureView videoView;
    private TextureListener textureListener;
    private MediaPlayer mediaPlayer;
    /**
     * Non-null only while the texture exists; a non-null value lets the source setters start play
     * at once.
     */
    private Surface surface;
    private Uri fileUri;
    private ImageView pauseView;
    /**
     * True while paused or after play has finished; the button reads it to choose between start
     * and pause.
     */
    private boolean isPause = false;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.video_playview, this, true);
        videoView = (TextureView) view.findViewById(R.id.view_video_player);
        textureListener = new TextureListener();
        videoView.setSurfaceTextureListener(textureListener);
        pauseView = (ImageView) view.findViewById(R.id.view_video_player_pause);
        pauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing before a player exists or after it has been released.
                if (mediaPlayer != null) {
                    if (isPause) {
                        // pause_s is shown while playing and pause while stopped, matching
                        // initMediaPlayer and the completion handler.
                        pauseView.setImageResource(R.drawable.pause_s);
                        mediaPlayer.start();
                        isPause = false;
                    } else {
                        pauseView.setImageResource(R.drawable.pause);
                        mediaPlayer.pause();
                        isPause = true;
                    }
                }

            }
        });
    }

    public void setVideoResourceId(int sourceId) {
        // Builds an android.resource Uri from the package name and the resource id, so MediaPlayer
        // opens it like any other Uri.
        this.fileUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + sourceId);
        // Without a surface the Uri is only stored; onSurfaceTextureAvailable starts play later.
        if (this.surface != null) {
            initMediaPlayer();
        }
    }

    public void setVideoResourcePath(String path) {
        this.fileUri = Uri.parse(path);
        if (this.surface != null) {
            initMediaPlayer();
        }
    }

    public void setVideoResourceFile(File file) {
        this.fileUri = Uri.fromFile(file);
        if (this.surface != null) {
            initMediaPlayer();
        }
    }

    private void initMediaPlayer() {
        pauseView.setImageResource(R.drawable.pause_s);
        if (mediaPlayer != null) {
            // The previous player is released before a new one is created, so it stops using the
            // surface.
            mediaPlayer.release();
        }
        // MediaPlayer.create prepares the player synchronously and returns null when the Uri
        // cannot be opened; the field then stays null and nothing plays.
        mediaPlayer = MediaPlayer.create(context, fileUri);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setSurface(surface);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Marking the player as paused makes the next button click call start, which plays
                // again from the beginning once playback has completed.
                isPause = true;
                pauseView.setImageResource(R.drawable.pause);
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        mediaPlayer.start();
        isPause = false;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only hiding releases the player; making the view visible again does not create a new
        // one.
        if ((visibility == GONE || visibility == INVISIBLE) && mediaPlayer != null) {
            isPause = true;
            mediaPlayer.pause();
            mediaPlayer.start();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.setVisibility(visibility);
    }

    private class TextureListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            surface = new Surface(surfaceTexture);
            if (fileUri != null) {
                initMediaPlayer();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // The player is stopped and released before its surface goes away.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            // Returning true tells the TextureView to release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }

    public interface OnPlayCompletionListener {
        void onCompletion();
    }
}
