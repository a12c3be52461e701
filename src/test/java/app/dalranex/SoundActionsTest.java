/*
 * Plays a small file through the router's audio actions and checks what reached Android's
 * SoundPool, whose Robolectric shadow records each playback by path. The player's pool is reached
 * by reflection; the volume, pan, loop, reload and audio-focus actions are then each checked
 * against the latest recorded playback or the AudioManager shadow.
 */
package app.dalranex;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.common.game.GameActHelper;
import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundActionsTest extends RouterCallbackBase {

    @Test
    public void aSoundFileIsPlayedAtTheEffectsVolume() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        File sound = new File(RuntimeEnvironment.getApplication().getCacheDir(), "boom.ogg");
        Files.write(sound.toPath(), new byte[]{'O', 'g', 'g', 'S', 0, 2});
        String path = sound.getAbsolutePath();
        // 7108 is called on the path before its first play; 7106 then answers 1 and the pool shows
        // one playback for it.
        act(7108, path, "", "");
        assertEquals("1", act(7106, path, "false", ""));
        // The pool is private to the player and nothing else shows what it played.
        Field field = GameActHelper.audioPlayer.getClass().getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(GameActHelper.audioPlayer));
        assertEquals(1, pool.getPathPlaybacks(path).size());

        // 0.4 set by 7113 is read back by 7112 and becomes the left volume of the array's play,
        // with the right at 0 and loop -1, which SoundPool takes as looping without end.
        act(7113, "0.4", "", "");
        assertEquals("0.4", act(7112, "", "", ""));
        assertEquals("1", act(7107, "", "", "[\"" + path + "\",true,1,-1,1]"));
        List<ShadowSoundPool.Playback> plays = pool.getPathPlaybacks(path);
        ShadowSoundPool.Playback panned = plays.get(plays.size() - 1);
        assertEquals(0.4f, panned.leftVolume, 0.001f);
        assertEquals(0f, panned.rightVolume, 0.001f);
        assertEquals(-1, panned.loop);
        // A volume of 2 is clamped, so reading it back gives 1.0.
        act(7113, "2", "", "");
        assertEquals("1.0", act(7112, "", "", ""));

        // After 7114 the same path plays as sound id 2, so it was loaded again as a new pool
        // entry.
        act(7114, path, "", "");
        act(7106, path, "false", "");
        plays = pool.getPathPlaybacks(path);
        assertEquals(2, plays.get(plays.size() - 1).soundId);
        // 7118 with true leaves an AUDIOFOCUS_GAIN request as the AudioManager shadow's latest
        // focus request.
        act(7118, "true", "", "");
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        // Each of these seven actions answers an empty string for the argument 1.
        for (int action : new int[]{7109, 7110, 7111, 7115, 7116, 7117, 7119}) {
            assertEquals("", act(action, "1", "", ""));
        }
    }
}
