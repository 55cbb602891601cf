/*
 * Stand-in for the native library libnboxand.so and the music service behind it, neither of which
 * can be had. This is its model: objects behind handles (positive longs, 0 for none), the service's
 * catalogue read from catalogue.json, the play queue, the downloads, the local track library on the
 * media root, and plain sign-in and billing stand-ins. NativeShadows hands each native the app
 * calls to it.
 */
package com.torvira.music.stubs;

import com.torvira.music.modal.JNSBoxShell;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NativeLib {

	public static final long DAY = 24L * 60 * 60 * 1000;

	/** A track; handles to the same track share one object, so a copy is a new handle. */
	static final class Track {
		final int id;
		final String name, artist, album, path;
		final int seconds;
		final JSONArray lyric;

		Track(int id, String name, String artist, String album, String path, int seconds, JSONArray lyric) {
			this.id = id;
			this.name = name;
			this.artist = artist;
			this.album = album;
			this.path = path;
			this.seconds = seconds;
			this.lyric = lyric;
		}
	}

	/** A list, circle queue or vector of element handles. */
	static final class Items {
		final List<Long> handles = new ArrayList<Long>();
	}

	/** A chart, an artist, a music package, a subscription or favourite, or a payment method. */
	static final class Entry {
		int id, type;
		String name = "", text = "";
		long trackList;

		Entry(int id, String name, String text, int type) {
			this.id = id;
			this.name = name;
			this.text = text;
			this.type = type;
		}
	}

	/** A user of the service. */
	static final class User {
		String name = "", password = "", email = "", imei = "", imsi = "", mobile = "", note = "";
		boolean valid;
		int status;
		long registered, expire;

		void copyTo(User u) {
			u.name = name;
			u.password = password;
			u.email = email;
			u.imei = imei;
			u.imsi = imsi;
			u.mobile = mobile;
			u.note = note;
			u.valid = valid;
			u.status = status;
			u.registered = registered;
			u.expire = expire;
		}
	}

	private static final Map<Long, Object> OBJECTS = new HashMap<Long, Object>();
	private static long iNextHandle = 1;

	static JNSBoxShell iShell;
	static String iMediaRoot = "/sdcard/music/";
	private static JSONObject iData;
	private static final Map<Integer, Track> CATALOGUE = new LinkedHashMap<Integer, Track>();

	private static final List<Long> QUEUE = new ArrayList<Long>();
	private static long iCurrent;
	private static int iPlayMode = 1;
	private static JSONArray iLyric;
	private static final Random RANDOM = new Random();

	static volatile long iDownloading;
	static volatile int iProgress;
	static volatile boolean iAbort;

	private static final List<Track> LIBRARY = new ArrayList<Track>();
	private static final Map<String, Integer> LOCAL_IDS = new HashMap<String, Integer>();
	private static final Pattern CATALOGUE_FILE = Pattern.compile("track(\\d+)\\.wav");

	static long iUser;
	private static final Map<String, User> ACCOUNTS = new HashMap<String, User>();
	private static long iPayMethods;
	private static boolean iApproveNext;

	private NativeLib() {
	}

	// ---- handles ----

	static synchronized long add(Object o) {
		OBJECTS.put(iNextHandle, o);
		return iNextHandle++;
	}

	static synchronized <T> T get(long h, Class<T> type) {
		Object o = OBJECTS.get(h);
		return type.isInstance(o) ? type.cast(o) : null;
	}

	static synchronized void free(long h) {
		OBJECTS.remove(h);
	}

	/** Frees a list together with the elements it holds. */
	static synchronized void freeItems(long h) {
		Items items = get(h, Items.class);
		if (items != null) {
			for (long e : items.handles) {
				OBJECTS.remove(e);
			}
			OBJECTS.remove(h);
		}
	}

	static Track track(long h) {
		return get(h, Track.class);
	}

	static List<Long> items(long h) {
		Items items = get(h, Items.class);
		return items == null ? new ArrayList<Long>() : items.handles;
	}

	/** The element after the given one, or 0; wraps to the first when circular. */
	static synchronized long next(long list, long e, boolean circular) {
		List<Long> l = items(list);
		int i = l.indexOf(e);
		if (i < 0 || l.isEmpty()) {
			return 0;
		}
		return i + 1 < l.size() ? l.get(i + 1) : circular ? l.get(0) : 0;
	}

	/** A query to the service takes a moment to be answered. */
	static void roundTrip() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static void fill(char[] buf, String text) {
		if (buf != null && text != null) {
			text.getChars(0, Math.min(buf.length, text.length()), buf, 0);
		}
	}

	// ---- set-up and the catalogue ----

	static synchronized boolean setUp(JNSBoxShell shell, String mediaRoot, String imei, String imsi, String mobile) {
		iShell = shell;
		iMediaRoot = mediaRoot.endsWith("/") ? mediaRoot : mediaRoot + "/";
		try (InputStream in = NativeLib.class.getResourceAsStream("/catalogue.json")) {
			iData = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			CATALOGUE.clear();
			JSONArray tracks = iData.getJSONArray("tracks");
			for (int i = 0; i < tracks.length(); i++) {
				JSONObject t = tracks.getJSONObject(i);
				int id = t.getInt("id");
				CATALOGUE.put(id, new Track(id, t.getString("name"), t.getString("artist"), t.getString("album"),
						iMediaRoot + "track" + id + ".wav", t.getInt("seconds"), t.optJSONArray("lyric")));
			}
		} catch (IOException | JSONException e) {
			return false;
		}
		User device = new User();
		device.imei = imei == null ? "" : imei;
		device.imsi = imsi == null ? "" : imsi;
		device.mobile = mobile == null ? "" : mobile;
		device.name = device.imsi;
		device.status = 2;
		device.note = "试用期已结束，请续费后使用";
		device.registered = System.currentTimeMillis() - 30 * DAY;
		device.expire = System.currentTimeMillis() - DAY;
		iUser = add(device);
		QUEUE.clear();
		iCurrent = 0;
		scanLocal();
		return true;
	}

	static synchronized JSONArray section(String name) {
		return iData.optJSONArray(name);
	}

	/** Adds to the list a new handle to each catalogue track of the ids. */
	static synchronized void fillTracks(long list, JSONArray ids) {
		List<Long> l = items(list);
		for (int i = 0; ids != null && i < ids.length(); i++) {
			Track t = CATALOGUE.get(ids.optInt(i));
			if (t != null) {
				l.add(add(t));
			}
		}
	}

	/** The ids of the catalogue tracks that match the test. */
	static synchronized JSONArray tracksWhere(Predicate<Track> test) {
		JSONArray ids = new JSONArray();
		for (Track t : CATALOGUE.values()) {
			if (test.test(t)) {
				ids.put(t.id);
			}
		}
		return ids;
	}

	/** Adds to the list a new handle to each entry of the catalogue section that passes the test. */
	static synchronized int fillEntries(long list, String name, Predicate<JSONObject> test) {
		JSONArray a = section(name);
		List<Long> l = items(list);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (test.test(o)) {
				Entry e = new Entry(o.optInt("id"), o.optString("name"), o.optString("desc", o.optString("target")), o.optInt("type"));
				l.add(add(e));
			}
		}
		return l.size();
	}

	// ---- the play queue ----

	/** The queue entry of the same track, or 0. */
	static synchronized long entryOf(long h) {
		Track t = track(h);
		for (long e : QUEUE) {
			if (t != null && track(e) != null && track(e).id == t.id) {
				return e;
			}
		}
		return 0;
	}

	static synchronized boolean addToQueue(long h) {
		if (track(h) == null || entryOf(h) != 0) {
			return false;
		}
		QUEUE.add(add(track(h)));
		return true;
	}

	static synchronized List<Long> queue() {
		return new ArrayList<Long>(QUEUE);
	}

	static synchronized boolean removeFromQueue(long h) {
		long e = entryOf(h);
		if (e == 0) {
			return false;
		}
		QUEUE.remove(e);
		if (e == iCurrent) {
			iCurrent = 0;
		}
		return true;
	}

	static synchronized void clearQueue() {
		QUEUE.clear();
		iCurrent = 0;
	}

	static synchronized boolean setCurrent(long h) {
		long e = entryOf(h);
		iCurrent = e;
		return e != 0;
	}

	static synchronized long current() {
		return iCurrent;
	}

	static synchronized boolean setPlayMode(int mode) {
		if (mode < 1 || mode > 3) {
			return false;
		}
		iPlayMode = mode;
		return true;
	}

	static synchronized int playMode() {
		return iPlayMode;
	}

	static boolean fileExists(long h) {
		Track t = track(h);
		return t != null && new File(t.path).isFile();
	}

	/**
	 * The downloaded queue entry at the offset from the current one: 1 cycles through the queue,
	 * 2 picks another at random, 3 stays on the current one.
	 */
	static synchronized long playTrack(int mode, int offset) {
		List<Long> ready = new ArrayList<Long>();
		for (long e : QUEUE) {
			if (fileExists(e)) {
				ready.add(e);
			}
		}
		int n = ready.size();
		if (n == 0) {
			return 0;
		}
		int i = ready.indexOf(iCurrent);
		if (i < 0) {
			return ready.get(offset < 0 ? n - 1 : 0);
		}
		if (offset == 0 || mode == 3) {
			return ready.get(i);
		}
		if (mode == 2) {
			return n == 1 ? ready.get(i) : ready.get((i + 1 + RANDOM.nextInt(n - 1)) % n);
		}
		return ready.get(((i + offset) % n + n) % n);
	}

	static synchronized boolean loadLyric(long h) {
		Track t = track(h);
		iLyric = t == null ? null : t.lyric;
		return iLyric != null;
	}

	/** The current, previous and next lyric lines at the second. */
	static synchronized String[] lyricAt(int second) {
		if (iLyric == null) {
			return null;
		}
		int i = -1;
		while (i + 1 < iLyric.length() && iLyric.optJSONArray(i + 1).optInt(0) <= second) {
			i++;
		}
		return new String[] { line(i), line(i - 1), line(i + 1) };
	}

	private static String line(int i) {
		return i >= 0 && i < iLyric.length() ? iLyric.optJSONArray(i).optString(1) : "";
	}

	// ---- downloads ----

	/** A new handle to the next queued track whose file is absent, after the given one. */
	static synchronized long waitingTrack(long prev) {
		List<Long> waiting = new ArrayList<Long>();
		for (long e : QUEUE) {
			if (!fileExists(e)) {
				waiting.add(e);
			}
		}
		if (waiting.isEmpty()) {
			return 0;
		}
		int i = waiting.indexOf(entryOf(prev));
		return add(track(waiting.get((i + 1) % waiting.size())));
	}

	/** Writes the track's file through FilePath + ".tmp", with progress, and returns when done. */
	static boolean download(long h) {
		Track t = track(h);
		if (t == null) {
			return false;
		}
		byte[] data = WavFile.bytes(t.seconds, t.name, t.artist, t.album);
		File tmp = new File(t.path + ".tmp");
		iAbort = false;
		iProgress = 0;
		iDownloading = h;
		boolean done = false;
		try (FileOutputStream out = new FileOutputStream(tmp)) {
			int parts = 10;
			for (int i = 0; i < parts && !iAbort; i++) {
				out.write(data, i * data.length / parts, (i + 1) * data.length / parts - i * data.length / parts);
				out.flush();
				iProgress = (i + 1) * 100 / parts - 1;
				Thread.sleep(300);
			}
			done = !iAbort;
		} catch (IOException e) {
			done = false;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		done = done && tmp.renameTo(new File(t.path));
		synchronized (NativeLib.class) {
			if (done) {
				LIBRARY.add(t);
			}
			iDownloading = 0;
			iProgress = 0;
		}
		return done;
	}

	// ---- the local track library ----

	/** Reads the audio files in the media root, oldest first, and returns how many there are. */
	static synchronized int scanLocal() {
		LIBRARY.clear();
		File[] files = new File(iMediaRoot).listFiles((dir, name) -> name.toLowerCase().endsWith(".wav"));
		if (files == null) {
			return 0;
		}
		Arrays.sort(files, (a, b) -> a.lastModified() != b.lastModified()
				? Long.compare(a.lastModified(), b.lastModified()) : a.getName().compareTo(b.getName()));
		for (File f : files) {
			try {
				String fileName = f.getName().substring(0, f.getName().length() - 4);
				String title = WavFile.tag(f, "INAM");
				String artist = WavFile.tag(f, "IART");
				String album = WavFile.tag(f, "IPRD");
				LIBRARY.add(new Track(localId(f), title != null ? title : fileName, artist != null ? artist : "未知歌手",
						album != null ? album : "未知专辑", f.getAbsolutePath(), (int) (WavFile.durationMillis(f) / 1000), null));
			} catch (IOException e) {
				// not an audio file the device can play
			}
		}
		return LIBRARY.size();
	}

	/** A downloaded track keeps its catalogue id; any other file gets an id of its own. */
	private static int localId(File f) {
		Matcher m = CATALOGUE_FILE.matcher(f.getName());
		if (m.matches() && CATALOGUE.containsKey(Integer.valueOf(m.group(1)))) {
			return Integer.parseInt(m.group(1));
		}
		Integer id = LOCAL_IDS.get(f.getAbsolutePath());
		if (id == null) {
			id = 900001 + LOCAL_IDS.size();
			LOCAL_IDS.put(f.getAbsolutePath(), id);
		}
		return id;
	}

	static synchronized List<Track> library() {
		return new ArrayList<Track>(LIBRARY);
	}

	/** The library grouped by album or artist, groups in name order, newest track first. */
	static synchronized List<List<Track>> groups(boolean byAlbum) {
		TreeMap<String, List<Track>> groups = new TreeMap<String, List<Track>>();
		for (int i = LIBRARY.size() - 1; i >= 0; i--) {
			Track t = LIBRARY.get(i);
			groups.computeIfAbsent(byAlbum ? t.album : t.artist, k -> new ArrayList<Track>()).add(t);
		}
		return new ArrayList<List<Track>>(groups.values());
	}

	static synchronized void fillLocal(long list, List<Track> tracks) {
		for (Track t : tracks) {
			items(list).add(add(t));
		}
	}

	/** Drops the track from the library and the queue, deleting its file when asked. */
	static synchronized boolean removeLocal(long h, boolean deleteFile) {
		Track t = track(h);
		if (t == null) {
			return false;
		}
		boolean found = removeFromQueue(h);
		for (int i = LIBRARY.size() - 1; i >= 0; i--) {
			if (LIBRARY.get(i).id == t.id) {
				LIBRARY.remove(i);
				found = true;
			}
		}
		if (deleteFile) {
			new File(t.path).delete();
		}
		return found;
	}

	// ---- sign-in ----

	static User user(long h) {
		User u = get(h, User.class);
		return u != null ? u : new User();
	}

	/** Registers or logs in the current user with the name, password and e-mail set on it. */
	static synchronized String loginOrRegister(boolean register) {
		User live = user(iUser);
		User account = ACCOUNTS.get(live.name);
		if (register) {
			if (account != null || live.name.isEmpty()) {
				return "用户名已被注册";
			}
			account = new User();
			live.copyTo(account);
			account.valid = false;
			account.status = 2;
			account.note = "账户尚未开通包月服务，请续费后使用";
			account.registered = System.currentTimeMillis();
			account.expire = account.registered;
			ACCOUNTS.put(account.name, account);
		} else if (account == null || !account.password.equals(live.password)) {
			return "用户名或密码错误";
		}
		String imei = live.imei, imsi = live.imsi, mobile = live.mobile;
		account.copyTo(live);
		live.imei = imei;
		live.imsi = imsi;
		live.mobile = mobile;
		return "";
	}

	// ---- billing ----

	/** The billing stand-in answers unpaid; this makes the next payment that is done succeed. */
	public static synchronized void approveNextPayment() {
		iApproveNext = true;
	}

	static synchronized long paymentMethods() {
		if (get(iPayMethods, Items.class) == null) {
			iPayMethods = add(new Items());
			fillEntries(iPayMethods, "payments", o -> true);
		}
		return iPayMethods;
	}

	/** Ends a payment: paid only where a test approved it and the user's side went through. */
	static synchronized String paymentDone(int result) {
		if (result != 0) {
			return "短信发送失败";
		}
		if (!iApproveNext) {
			return "未收到付款确认";
		}
		iApproveNext = false;
		User live = user(iUser);
		live.valid = true;
		live.status = 3;
		live.note = "";
		live.expire = Math.max(live.expire, System.currentTimeMillis()) + 30 * DAY;
		if (ACCOUNTS.containsKey(live.name)) {
			live.copyTo(ACCOUNTS.get(live.name));
		}
		return "";
	}
}
