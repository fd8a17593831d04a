/*
 * Exercises SoundPlayer's three channels: looping background music and one-shot voice through a
 * media player, and sound effects through a SoundPool. LoadingSoundPool lets a sample play only
 * once finishLoading has marked it loaded and fired the load callback, and it records each play as
 * "id@leftVolume" and each stopped stream id. Stream ids start at 101 and rise by one per accepted
 * play. Durations come from media info registered in start and privateFile, and time moves only
 * when elapse idles the main looper.
 */
package jp.cyriria.yrkm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundPlayerTest.LoadingSoundPool.class)
public class SoundPlayerTest {

	/** A SoundPool that, like the device's, cannot play a sample until its loading has finished. */
	@Implements(SoundPool.class)
	public static class LoadingSoundPool extends ShadowSoundPool {
		/**
		 * Sample ids whose loading has finished; _play refuses any other id by returning 0.
		 */
		final Set<Integer> loaded = new HashSet<>();
		final List<String> plays = new ArrayList<>();
		final List<Integer> stops = new ArrayList<>();
		/**
		 * Pre-incremented in _play, so the first accepted play gets stream 101.
		 */
		int nextStream = 100;

		@Implementation
		protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId) {
			if (!loaded.contains(soundID)) {
				return 0;
			}
			plays.add(soundID + "@" + leftVolume);
			return ++nextStream;
		}

		@Implementation
		protected void stop(int streamID) {
			stops.add(streamID);
		}

		/**
		 * The id is marked loaded before the callback fires, so a play made from within the
		 * callback is accepted.
		 */
		void finishLoading(String path, int soundID) {
			loaded.add(soundID);
			notifyPathLoaded(path, true);
		}
	}

	// Loads a real private file as an SE; finishing its loading is up to the test.
	private int seLoad(String name) throws Exception {
		// Each effect file is a copy of raw resource se_12 with a 200 ms duration.
		privateFile(name, 200);
		return SoundPlayer.seLoad(name, false);
	}

	private void finishLoading(String name, int soundID) throws Exception {
		// The path must match the absolute path the pool was given, so it is built the same way
		// privateFile builds it.
		pool().finishLoading(new File(activity.getFilesDir(), name).getAbsolutePath(), soundID);
	}

	private MainActivity activity;

	@Before
	public void start() throws Exception {
		// The activity comes first because the files directory and assets come from it.
		activity = Robolectric.setupActivity(MainActivity.class);
		// The player knows the real files' durations: a private file by its path, an asset by
		// where it starts in the package.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		// The asset is given 500 ms, unlike the 200 ms of a private copy, so the voice test can
		// tell which source was loaded.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("asset@" + MainActivity.getAssetFileDescriptor("voice.wav").getStartOffset()),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		// SoundPlayer keeps its pool in a static field, so each test reinitialises it, stops
		// everything and reinitialises again before loading; the plays and stops checked below
		// then start empty and stream ids restart at 101.
		SoundPlayer.seInit();
		SoundPlayer.seStopAll();
		SoundPlayer.seInit();
	}

	private String privateFile(String name, int durationMs) throws Exception {
		File file = new File(activity.getFilesDir(), name);
		try (InputStream in = activity.getResources().openRawResource(R.raw.se_12);
				FileOutputStream out = new FileOutputStream(file)) {
			out.write(in.readAllBytes());
		}
		// Duration is registered under the absolute path, the key a private file's data source
		// uses.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		return file.getAbsolutePath();
	}

	private LoadingSoundPool pool() throws Exception {
		// Reflection reads the private static _soundPool so the shadow extracted is the one for
		// the pool SoundPlayer actually uses.
		Field field = SoundPlayer.class.getDeclaredField("_soundPool");
		field.setAccessible(true);
		return Shadow.extract(field.get(null));
	}

	private void elapse(int ms) {
		// Advancing the paused main looper clock runs any completion callbacks due within that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void bgmLoopsFromThePrivateAreaAndIsControlled() throws Exception {
		privateFile("bgm.wav", 200);
		SoundPlayer.bgmInit();
		SoundPlayer.bgmLoad("bgm.wav", true);
		// A duration of 200 shows the private file was the one loaded.
		assertEquals(200, SoundPlayer.bgmGetDuration());
		SoundPlayer.bgmPlay();
		// 500 ms is past the 200 ms track, so still playing shows it loops.
		elapse(500);
		assertTrue(SoundPlayer.bgmIsPlay());
		SoundPlayer.bgmPause();
		SoundPlayer.bgmSeekTo(150);
		elapse(10);
		// Paused and sought, it stays stopped after 10 ms and keeps the sought position.
		assertFalse(SoundPlayer.bgmIsPlay());
		assertEquals(150, SoundPlayer.bgmGetCurrentPosition());
		SoundPlayer.bgmSetVolume(0.4f);
		assertEquals(0.4f, SoundPlayer.bgmGetVolume(), 0f);
		SoundPlayer.bgmStop();
		SoundPlayer.bgmRelease();
		assertFalse(SoundPlayer.bgmIsCreated());
		// Once released, the duration reads 0 instead of failing.
		assertEquals(0, SoundPlayer.bgmGetDuration());
	}

	@Test
	public void voicePlaysOnceFromAssetsUnlessThePrivateAreaHoldsIt() throws Exception {
		SoundPlayer.voiceInit();
		SoundPlayer.voiceLoad("voice.wav", true);
		// 500 is the asset's duration, as no private copy exists yet.
		assertEquals(500, SoundPlayer.voiceGetDuration());
		SoundPlayer.voiceSetVolume(0.5f);
		SoundPlayer.voicePlay();
		assertTrue(SoundPlayer.voiceIsPlay());
		elapse(600);
		// 600 ms is past the 500 ms clip, and without looping it has ended.
		assertFalse(SoundPlayer.voiceIsPlay());
		SoundPlayer.voiceStop();

		privateFile("voice.wav", 200);
		SoundPlayer.voiceLoad("voice.wav", true);
		// Now the private copy wins over the asset: 200 ms.
		assertEquals(200, SoundPlayer.voiceGetDuration());
		// Loading again resets the volume to 1.0 from the 0.5 set earlier.
		assertEquals(1.0f, SoundPlayer.voiceGetVolume(), 0f);
		SoundPlayer.voiceRelease();
		assertFalse(SoundPlayer.voiceIsCreated());
	}

	@Test
	public void seLoadsPlaysAndStops() throws Exception {
		int se = seLoad("se_01.wav");
		assertTrue(se > 0);
		// A file that does not exist yields sound id 0.
		assertEquals(0, SoundPlayer.seLoad("missing.wav", false));
		finishLoading("se_01.wav", se);

		SoundPlayer.seSetVolume(0.3f);
		SoundPlayer.sePlay(se);
		assertEquals(Arrays.asList(se + "@0.3"), pool().plays);
		SoundPlayer.seStop(se);
		// seStop takes the sound id and stops the stream it started, 101.
		assertEquals(Arrays.asList(101), pool().stops);
		// Volume is static state, so it is restored for later tests.
		SoundPlayer.seSetVolume(1.0f);
	}

	@Test
	public void seAskedEarlyPlaysOnceLoadedAndACancelledWaitNever() throws Exception {
		int a = seLoad("se_a.wav");
		int b = seLoad("se_b.wav");
		SoundPlayer.sePlay(a);
		SoundPlayer.sePlay(a);
		SoundPlayer.sePlay(b);
		SoundPlayer.seStop(b);
		SoundPlayer.seSetVolume(0.5f);

		finishLoading("se_a.wav", a);
		finishLoading("se_b.wav", b);
		// Two requests for a give one play, b's request cancelled before loading never plays, and
		// the volume set after the requests still applies, so it is read when the play happens.
		assertEquals(Arrays.asList(a + "@0.5"), pool().plays);
		SoundPlayer.seStopAll();
		// Only stream 101 was started, so stopping all stops just that one.
		assertEquals(Arrays.asList(101), pool().stops);
		SoundPlayer.seSetVolume(1.0f);
	}

	@Test
	public void seStopsReachOnlyTheLastFiveStreams() throws Exception {
		int a = seLoad("se_a.wav");
		int b = seLoad("se_b.wav");
		finishLoading("se_a.wav", a);
		finishLoading("se_b.wav", b);
		SoundPlayer.sePlay(a);
		// a starts stream 101 and b's five plays start 102 to 106.
		for (int i = 0; i < 5; i++) {
			SoundPlayer.sePlay(b);
		}
		// Five newer streams followed a's 101, so it is no longer tracked and nothing is stopped.
		SoundPlayer.seStop(a);
		assertTrue(pool().stops.isEmpty());
		SoundPlayer.seStop(b);
		// Sorted because the order of the stops is not fixed.
		assertEquals(Arrays.asList(102, 103, 104, 105, 106), sorted(pool().stops));
		SoundPlayer.seStopAll();
		// Stopping all adds nothing: 101 was dropped and b's streams were already stopped.
		assertEquals(5, pool().stops.size());
	}

	private List<Integer> sorted(List<Integer> list) {
		List<Integer> copy = new ArrayList<>(list);
		copy.sort(null);
		return copy;
	}
}
