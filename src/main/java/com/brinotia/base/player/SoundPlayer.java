/*
 * Plays short sounds through one SoundPool capped at four simultaneous streams. Each raw resource
 * is loaded at most once and its sound id cached. play either starts the sound at once or, if
 * loading has not finished, marks it so the load-complete listener plays it when ready.
 */
package com.brinotia.base.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.HashSet;
import java.util.Set;

/**
 * 短音效播放：构造时预加载给出的 raw 资源，play(资源id) 播放；未预加载的资源在第一次播放时加载，加载完就播
 */
public class SoundPlayer {

    private final Context context;
    private final SoundPool soundPool;
    /** raw 资源 id -> SoundPool 的 sound id */
    private final SparseIntArray sounds = new SparseIntArray();
    private final Set<Integer> loaded = new HashSet<>();
    private final Set<Integer> playWhenLoaded = new HashSet<>();

    public SoundPlayer(Context context, int... rawIds) {
        this.context = context.getApplicationContext();
        soundPool = new SoundPool.Builder().setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                .build();
        soundPool.setOnLoadCompleteListener((pool, soundId, status) -> {
            // A non-zero status means the load failed, so the sound is neither marked loaded nor
            // played.
            if (status != 0) {
                return;
            }
            loaded.add(soundId);
            // remove returns true only for a pending request, so several play calls made during
            // loading produce a single playback.
            if (playWhenLoaded.remove(soundId)) {
                pool.play(soundId, 1f, 1f, 1, 0, 1f);
            }
        });
        for (int rawId : rawIds) {
            load(rawId);
        }
    }

    private int load(int rawId) {
        int soundId = sounds.get(rawId);
        // 0 is what SparseIntArray returns for an absent key, so it signals a resource not yet
        // loaded.
        if (soundId == 0) {
            soundId = soundPool.load(context, rawId, 1);
            sounds.put(rawId, soundId);
        }
        return soundId;
    }

    public void play(int rawId) {
        int soundId = load(rawId);
        if (loaded.contains(soundId)) {
            // Full volume on both channels, priority 1, no looping (0) and normal rate 1f.
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        } else {
            playWhenLoaded.add(soundId);
        }
    }

    public void release() {
        soundPool.release();
        sounds.clear();
        loaded.clear();
        playWhenLoaded.clear();
    }
}
