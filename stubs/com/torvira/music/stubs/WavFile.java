/*
 * Part of the stand-ins for the device and the native library: the audio files they share. The
 * native stand-in writes each downloaded track as a short WAV file with its name, artist and album
 * in the INFO tags; its local scan reads those tags back, and the device's media player reads the
 * real length of the file it opens.
 */
package com.torvira.music.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class WavFile {

	private static final int RATE = 8000;

	private WavFile() {
	}

	/** An 8 kHz, 8-bit mono tone of the given length, tagged INAM, IART and IPRD. */
	public static byte[] bytes(int seconds, String title, String artist, String album) {
		ByteArrayOutputStream info = new ByteArrayOutputStream();
		info.writeBytes("INFO".getBytes(StandardCharsets.US_ASCII));
		tag(info, "INAM", title);
		tag(info, "IART", artist);
		tag(info, "IPRD", album);
		byte[] samples = new byte[seconds * RATE];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = (byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * i / RATE));
		}
		ByteBuffer b = ByteBuffer.allocate(44 + 8 + info.size() + samples.length).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(b.capacity() - 8).put("WAVE".getBytes(StandardCharsets.US_ASCII));
		b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8);
		b.put("LIST".getBytes(StandardCharsets.US_ASCII)).putInt(info.size()).put(info.toByteArray());
		b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples.length).put(samples);
		return b.array();
	}

	private static void tag(ByteArrayOutputStream out, String id, String text) {
		byte[] t = (text + "\0").getBytes(StandardCharsets.UTF_8);
		ByteBuffer b = ByteBuffer.allocate(8 + t.length + t.length % 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put(id.getBytes(StandardCharsets.US_ASCII)).putInt(t.length).put(t);
		out.writeBytes(b.array());
	}

	/** The chunks of a RIFF/WAVE file: "fmt ", "data" and each INFO tag, by id. */
	private static Map<String, byte[]> chunks(File f) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		if (b.remaining() < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) {
			throw new IOException("not a WAV file: " + f);
		}
		Map<String, byte[]> found = new HashMap<String, byte[]>();
		walk(b, 12, b.limit(), found);
		if (!found.containsKey("fmt ") || !found.containsKey("data")) {
			throw new IOException("broken WAV file: " + f);
		}
		return found;
	}

	private static void walk(ByteBuffer b, int from, int to, Map<String, byte[]> found) {
		int at = from;
		while (at + 8 <= to) {
			String id = new String(new byte[] { b.get(at), b.get(at + 1), b.get(at + 2), b.get(at + 3) }, StandardCharsets.US_ASCII);
			int size = Math.min(b.getInt(at + 4), to - at - 8);
			if (id.equals("LIST") && size >= 4) {
				walk(b, at + 12, at + 8 + size, found);
			} else {
				byte[] body = new byte[size];
				b.get(at + 8, body);
				found.put(id, body);
			}
			at += 8 + size + size % 2;
		}
	}

	static long durationMillis(File f) throws IOException {
		Map<String, byte[]> c = chunks(f);
		int byteRate = ByteBuffer.wrap(c.get("fmt ")).order(ByteOrder.LITTLE_ENDIAN).getInt(8);
		return byteRate > 0 ? c.get("data").length * 1000L / byteRate : 0;
	}

	/** The INFO tag's text, or null where the file has none. */
	static String tag(File f, String id) throws IOException {
		byte[] t = chunks(f).get(id);
		return t == null ? null : new String(t, StandardCharsets.UTF_8).replace("\0", "").trim();
	}
}
