/*
 * Exercises NmgAudioRecorder and Pcm2Amr. It covers recording from a scripted microphone with the
 * result pushed to Lua listener 8, and the mapping of recognizer statuses and errors to push
 * types. It also covers encoding PCM to AMR through a registered platform encoder, and playing PCM
 * and AMR clips. Most paths need InitSDK first, given a temporary folder as its directory.
 */
package com.cyvedor.core.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.util.Base64;

import com.cyvedor.GameTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;

public class VoiceTest extends GameTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void recognitionRecordsAndSendsTheSpeech() throws Exception {
		startGame(true);
		// Before InitSDK, recognition is refused with "0".
		assertEquals("0", NmgAudioRecorder.startRecognize(16000));
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Every recorded byte is 0x10, which makes both the volume reading and the check
				// on the sent audio predictable.
				Arrays.fill(data, offset, offset + size, (byte) 0x10);
				return size;
			}
		});
		NmgAudioRecorder.InitSDK("key", "secret", folder.getRoot().getPath());
		NmgAudioRecorder.setMessageListener(8);
		assertEquals("1", NmgAudioRecorder.startRecognize(16000));
		assertEquals(16000, NmgAudioRecorder.getInstance().mConfig.getSampleRate());
		// Recording runs in real time, so the test sleeps before idling the looper to deliver the
		// pushes.
		Thread.sleep(600);
		idle();
		// Type 2 marks that recording started; the meter reads 72 for this constant input.
		assertEquals("8: return {type = 2}", lua.get(0));
		assertEquals("72", NmgAudioRecorder.getCurrentDBLevelMeter());
		NmgAudioRecorder.finishVoiceRecognition();
		idle();
		// Finishing pushes type 4, with the audio as Base64 inside a Lua long string and its
		// length in seconds to two decimals, then type 5.
		Matcher m = Pattern.compile("8: return \\{type = 4, param = \\{data = \\[\\[(.*)\\]\\], timeSec = 0\\.\\d\\d\\}\\}", Pattern.DOTALL).matcher(lua.get(1));
		assertTrue(lua.get(1), m.matches());
		byte[] sent = Base64.decode(m.group(1), Base64.DEFAULT);
		// No AMR encoder is registered in this test, so the raw PCM is sent.
		assertTrue(sent.length >= 8000);
		for (byte b : sent) {
			assertEquals(0x10, b);
		}
		assertEquals("8: return {type = 5}", lua.get(2));
	}

	@Test
	public void pcmIsEncodedToTheEndOfTheEncodersStream() {
		MediaFormat format = new MediaFormat();
		format.setString(MediaFormat.KEY_MIME, "audio/3gpp");
		// Registers an encoder under the name the encoder stream asks for, with the AMR mime type,
		// so that Pcm2Amr finds a codec.
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.amrnb.encoder").setIsEncoder(true)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(true).build()).build());
		// The device's encoder (AmrInputStream creates it by name): every tenth byte of each 320-byte frame.
		ShadowMediaCodec.addEncoder("c2.android.amrnb.encoder", new ShadowMediaCodec.CodecConfig(320, 32, (in, out) -> {
			// Keeps bytes 0, 10, 20 and so on, so each 320-byte input frame gives 32 output bytes.
			for (int i = in.position(); i < in.limit(); i += 10) {
				out.put(in.get(i));
			}
			in.position(in.limit());
		}));
		// 3200 bytes are exactly ten 320-byte frames. pcm[i] = i / 7 makes neighbouring kept bytes
		// differ, so dropped or reordered output would be caught.
		byte[] pcm = new byte[3200];
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.writeBytes("#!AMR\n".getBytes());
		for (int i = 0; i < pcm.length; i++) {
			pcm[i] = (byte) (i / 7);
			if (i % 10 == 0) {
				expected.write(pcm[i]);
			}
		}
		// The output is the six-byte AMR header followed by every tenth input byte, 6 + 320 bytes
		// here.
		assertArrayEquals(expected.toByteArray(), Pcm2Amr.pcm2Amr(pcm));
	}

	@Test
	public void otherRatesRecordAt8000AndStopIsReported() {
		startGame(true);
		NmgAudioRecorder.InitSDK("key", "secret", folder.getRoot().getPath() + "/");
		NmgAudioRecorder.setMessageListener(8);
		NmgAudioRecorder.startRecognize(44100);
		// Any rate other than 16000 falls back to 8000, as 44100 does here.
		assertEquals(8000, NmgAudioRecorder.getInstance().mConfig.getSampleRate());
		NmgAudioRecorder.stopVoiceRecognition();
		idle();
		// Stopping, unlike finishing, pushes type 12 and no audio.
		assertEquals(Arrays.asList("8: return {type = 2}", "8: return {type = 12}"), lua);
	}

	@Test
	public void resultsAndErrorsMapToTheirTypes() {
		startGame(true);
		NmgAudioRecorder.InitSDK("key", "secret", folder.getRoot().getPath());
		NmgAudioRecorder recorder = NmgAudioRecorder.getInstance();
		recorder.setMsgListener(8);
		recorder.onClientStatusChange(4, null); // speech ended before any audio chunk: nothing to send
		recorder.onClientStatusChange(5, new ArrayList<String>(List.of("你好")));
		// Each pair is an error code and a sub-code, and the types expected below follow the same
		// order. 262144 gives 11, and 131072 with sub-codes 131074, 131075 and 131078 gives 9, 7
		// and 5. 131072 with 1 and 327680 both give 10, and 196608 gives 13.
		int[][] errors = {{262144, 0}, {131072, 131074}, {131072, 131075}, {131072, 131078}, {131072, 1}, {327680, 0}, {196608, 0}};
		for (int[] error : errors) {
			recorder.onError(error[0], error[1]);
		}
		idle();
		List<String> expected = new ArrayList<String>(List.of("8: return {type = 6, param = {result = [[你好]]}}"));
		for (int type : new int[] {11, 9, 7, 5, 10, 10, 13}) {
			expected.add("8: return {type = " + type + "}");
		}
		assertEquals(expected, lua);
	}

	@Test
	public void volumeMeterNeedsTheSdk() {
		startGame(true);
		assertEquals("0", NmgAudioRecorder.enableGetVoiceVolumn(1));
		// Without InitSDK, enabling the meter answers "0" and the meter is null; after InitSDK,
		// enabling answers "1" and the meter reads "0" before any recording.
		assertNull(NmgAudioRecorder.getCurrentDBLevelMeter());
		NmgAudioRecorder.InitSDK("key", "secret", folder.getRoot().getPath());
		assertEquals("1", NmgAudioRecorder.enableGetVoiceVolumn(1));
		assertEquals("0", NmgAudioRecorder.getCurrentDBLevelMeter());
	}

	@Test
	public void pcmAndAmrArePlayed() throws Exception {
		startGame(true);
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		// Captures whatever is written to any AudioTrack so that the played PCM can be compared.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.write(data, 0, data.length));
		byte[] pcm = {1, 2, 3, 4};
		NmgAudioRecorder.playPCM(Base64.encodeToString(pcm, Base64.DEFAULT), 8000);
		List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		byte[] amr = "#!AMR\nabc".getBytes();
		// Runs once with a directory path that lacks a trailing slash and once with one; both must
		// put the clip file inside the directory.
		for (String end : new String[] {"", "/"}) {
			File dir = folder.newFolder();
			NmgAudioRecorder.InitSDK("key", "secret", dir.getPath() + end);
			players.clear();
			NmgAudioRecorder.playAmr(Base64.encodeToString(amr, Base64.DEFAULT), 8000, 0.5f);
			// Playback is asynchronous, so this waits up to 2.5 seconds for the PCM to be written
			// and the first player to start.
			for (int i = 0; i < 50 && (written.size() == 0 || players.isEmpty() || players.get(0).getState() != ShadowMediaPlayer.State.STARTED); i++) {
				Thread.sleep(50);
			}
			assertArrayEquals(amr, Files.readAllBytes(new File(dir, "temp_player_voice.amr").toPath()));
			assertEquals(0.5f, players.get(0).getLeftVolume(), 0);
		}
		assertArrayEquals(pcm, written.toByteArray());
		players.clear();
		NmgAudioRecorder.playAmr(Base64.encodeToString(amr, Base64.DEFAULT), 8000, 0.5f);
		NmgAudioRecorder.playAmr(Base64.encodeToString(amr, Base64.DEFAULT), 8000, 1f);
		for (int i = 0; i < 50 && (players.size() < 2 || players.get(1).getState() != ShadowMediaPlayer.State.STARTED); i++) {
			Thread.sleep(50);
		}
		// Starting a second clip releases the first player, and stopPlayAmr then releases the
		// current one.
		assertEquals("the clip played before is released", ShadowMediaPlayer.State.END, players.get(0).getState());
		NmgAudioRecorder.getInstance().stopPlayAmr();
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
	}
}
