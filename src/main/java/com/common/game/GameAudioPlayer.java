/*
 * The game's sound effects, played with a SoundPool. A path that starts with "/" is a file, any
 * other path is an asset. Each effect is loaded once and kept under its path; play answers the
 * stream id that pause, resume and stop take. A play asked for before its sound is loaded is played
 * when the load completes. With audio focus on, the effects pause while another app holds the focus.
 */
package com.common.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.common.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the sound ids and stream ids of each path, the pan and gain of each stream, and the plays
 * waiting on a load. The map methods are synchronized on this object, so caller threads and the
 * pool's load callback see one consistent state.
 */
public class GameAudioPlayer {
    private static final String TAG = "GameAudioPlayer";

    private final Context context;
    private SoundPool soundPool;
    /**
     * Maps a path to its loaded sound id. An id is stored only when load returned nonzero, so a
     * path that failed is tried again on the next call.
     */
    private final Map<String, Integer> soundIds = new HashMap<>();
    /**
     * Maps a path to the streams it has started, so every stream of a path can be stopped or given
     * a new level.
     */
    private final Map<String, List<Integer>> streamIds = new HashMap<>();
    /**
     * Maps a stream id to the pan and gain the caller gave, before the master volume is applied,
     * so a later volume change can work out both channels again.
     */
    private final Map<Integer, float[]> streamLevels = new HashMap<>();
    /**
     * Maps a sound id to the plays asked for before its load finished. Each entry is {loop as 1 or
     * 0, pitch, pan, gain}.
     */
    private final Map<Integer, List<float[]>> pendingPlays = new HashMap<>();
    private float volume = 1.0f;
    /**
     * Any focus change other than a full gain, such as a transient loss, pauses every playing
     * stream. A regain resumes only the streams that autoPause paused.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            resumeAllEffects();
        } else {
            pauseAllEffects();
        }
    };

    public GameAudioPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Built on first use, and again after end has released it. At most 8 streams play at once;
     * past that, SoundPool drops a stream by priority.
     */
    private SoundPool pool() {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
            soundPool.setOnLoadCompleteListener((pool, soundId, status) -> onLoaded(soundId, status));
        }
        return soundPool;
    }

    /**
     * A failed load (nonzero status) drops its waiting plays. After a successful load, each
     * waiting play is started under the path that maps to this id. That path is found by scanning
     * soundIds, because the map is keyed by path.
     */
    private synchronized void onLoaded(int soundId, int status) {
        List<float[]> plays = pendingPlays.remove(soundId);
        if (plays == null || status != 0) {
            return;
        }
        for (Map.Entry<String, Integer> entry : soundIds.entrySet()) {
            if (entry.getValue() == soundId) {
                for (float[] play : plays) {
                    startStream(entry.getKey(), soundId, play[0] != 0, play[1], play[2], play[3]);
                }
            }
        }
    }

    /**
     * A path already loaded returns its cached id, so a sound is not loaded twice. An exception
     * returns 0, and playEffect treats 0 as nothing to play.
     */
    public synchronized int preloadEffect(String path) {
        Integer soundId = soundIds.get(path);
        if (soundId != null) {
            return soundId;
        }
        try {
            if (path.startsWith("/")) {
                soundId = pool().load(path, 1);
            } else {
                try (AssetFileDescriptor afd = context.getAssets().openFd(path)) {
                    soundId = pool().load(afd, 1);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "load failed, path = " + path + ", " + e);
            return 0;
        }
        if (soundId != 0) {
            soundIds.put(path, soundId);
        }
        return soundId;
    }

    /**
     * SoundPool.play returns 0 while a sound is still loading. Such a play is queued, and onLoaded
     * starts it later. The caller gets 0 in that case and no stream id for the later play.
     */
    public synchronized int playEffect(String path, boolean loop, float pitch, float pan, float gain) {
        int soundId = preloadEffect(path);
        if (soundId == 0) {
            return 0;
        }
        int streamId = startStream(path, soundId, loop, pitch, pan, gain);
        if (streamId == 0) {
            List<float[]> plays = pendingPlays.get(soundId);
            if (plays == null) {
                plays = new ArrayList<>();
                pendingPlays.put(soundId, plays);
            }
            plays.add(new float[]{loop ? 1 : 0, pitch, pan, gain});
        }
        return streamId;
    }

    private int startStream(String path, int soundId, boolean loop, float pitch, float pan, float gain) {
        float[] levels = levels(pan, gain);
        // A loop of -1 repeats until stopped, and 0 plays once. The rate is kept within 0.5 to
        // 2.0, so a pitch of 3 plays at 2.0.
        int streamId = pool().play(soundId, levels[0], levels[1], 1, loop ? -1 : 0, clamp(pitch, 0.5f, 2.0f));
        if (streamId != 0) {
            streamLevels.put(streamId, new float[]{pan, gain});
            List<Integer> streams = streamIds.get(path);
            if (streams == null) {
                streams = new ArrayList<>();
                streamIds.put(path, streams);
            }
            streams.add(streamId);
        }
        return streamId;
    }

    /**
     * The level is gain times the master volume, kept within 0 to 1. A pan in -1 to 1 lowers only
     * the far channel. Example: with volume 1 and gain 0.8, pan 0.5 gives left 0.8*(1-0.5)=0.4 and
     * right 0.8, and pan -0.25 gives left 0.8 and right 0.6.
     */
    private float[] levels(float pan, float gain) {
        float level = clamp(volume * gain, 0, 1);
        float left = pan > 0 ? level * (1 - clamp(pan, 0, 1)) : level;
        float right = pan < 0 ? level * (1 + clamp(pan, -1, 0)) : level;
        return new float[]{left, right};
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public synchronized void pauseEffect(int streamId) {
        pool().pause(streamId);
    }

    public synchronized void resumeEffect(int streamId) {
        pool().resume(streamId);
    }

    public synchronized void stopEffect(int streamId) {
        pool().stop(streamId);
        streamLevels.remove(streamId);
        // Integer.valueOf makes remove match by value; a plain int would be taken as a list index.
        for (List<Integer> streams : streamIds.values()) {
            streams.remove(Integer.valueOf(streamId));
        }
    }

    public synchronized float getEffectsVolume() {
        return volume;
    }

    /**
     * Each existing stream gets a new level worked out from its stored pan and gain, so it keeps
     * its own balance under the new volume.
     */
    public synchronized void setEffectsVolume(float volume) {
        this.volume = clamp(volume, 0, 1);
        for (List<Integer> streams : streamIds.values()) {
            for (int streamId : streams) {
                float[] stream = streamLevels.get(streamId);
                float[] levels = levels(stream[0], stream[1]);
                pool().setVolume(streamId, levels[0], levels[1]);
            }
        }
    }

    /**
     * Stops the path's streams and drops its queued plays before unloading, so a load that
     * completes later finds no play waiting.
     */
    public synchronized void unloadEffect(String path) {
        List<Integer> streams = streamIds.remove(path);
        if (streams != null) {
            for (int streamId : streams) {
                pool().stop(streamId);
                streamLevels.remove(streamId);
            }
        }
        Integer soundId = soundIds.remove(path);
        if (soundId != null) {
            pendingPlays.remove(soundId);
            pool().unload(soundId);
        }
    }

    public synchronized void pauseAllEffects() {
        pool().autoPause();
    }

    public synchronized void resumeAllEffects() {
        pool().autoResume();
    }

    /**
     * Sounds stay loaded and cached, so the next play needs no load. Queued plays are dropped too,
     * so a load that finishes later starts nothing.
     */
    public synchronized void stopAllEffects() {
        for (List<Integer> streams : streamIds.values()) {
            for (int streamId : streams) {
                pool().stop(streamId);
            }
        }
        streamIds.clear();
        streamLevels.clear();
        pendingPlays.clear();
    }

    public void setAudioFocus(boolean audioFocus) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioFocus) {
            // Asks for lasting focus on the music stream; focusListener then pauses and resumes
            // the effects as the focus changes.
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * After end, any call builds a fresh empty pool, and every path loads again on its first use.
     */
    public synchronized void end() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        soundIds.clear();
        streamIds.clear();
        streamLevels.clear();
        pendingPlays.clear();
    }
}
