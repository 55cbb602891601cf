/*
 * Stand-in for the native library libnboxand.so: Robolectric shadows of the modal classes for the
 * natives the app calls, and only those, each handed to the model in NativeLib. Named in
 * robolectric.properties, so every run uses them.
 */
package com.torvira.music.stubs;

import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.modal.JNSCircleQ;
import com.torvira.music.modal.JNSLIST;
import com.torvira.music.modal.JNSTunesArtistInfo;
import com.torvira.music.modal.JNSTunesContentInfo;
import com.torvira.music.modal.JNSTunesMusicPackageInfo;
import com.torvira.music.modal.JNSTunesPaymentMethod;
import com.torvira.music.modal.JNSTunesSectionInfoEx;
import com.torvira.music.modal.JNSTunesSubscribe;
import com.torvira.music.modal.JNSTunesTrackInfo;
import com.torvira.music.modal.JNSTunesTrackInfoEx;
import com.torvira.music.modal.JNSTunesUserInfoEx;
import com.torvira.music.modal.JNSVECTOR;
import com.torvira.music.stubs.NativeLib.Entry;
import com.torvira.music.stubs.NativeLib.Items;
import com.torvira.music.stubs.NativeLib.Track;
import com.torvira.music.stubs.NativeLib.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.util.List;

public final class NativeShadows {

	private NativeShadows() {
	}

	private static Track track(long h) {
		Track t = NativeLib.track(h);
		return t != null ? t : new Track(0, "", "", "", NativeLib.iMediaRoot + "track0.wav", 0, null);
	}

	private static Entry entry(long h) {
		Entry e = NativeLib.get(h, Entry.class);
		return e != null ? e : new Entry(0, "", "", 0);
	}

	private static User user(long h) {
		return NativeLib.user(h);
	}

	@Implements(JNSBoxShell.class)
	public static class Shell {
		@RealObject
		private JNSBoxShell iShell;

		@Implementation
		protected boolean SetUp(String confDir, String mediaRoot, String imei, String imsi, String mobile) {
			return NativeLib.setUp(iShell, mediaRoot, imei, imsi, mobile);
		}

		@Implementation
		protected static long SubscribeInstance() {
			return NativeLib.add(new Object());
		}

		@Implementation
		protected static boolean SetPaymentImplement(int type) {
			return type >= 1 && type <= 3;
		}

		@Implementation
		protected static boolean SetPlayMode(int mode) {
			return NativeLib.setPlayMode(mode);
		}

		@Implementation
		protected static int GetPlayMode() {
			return NativeLib.playMode();
		}

		@Implementation
		protected static long GetCurrentTrack() {
			return NativeLib.current();
		}

		@Implementation
		protected static boolean SetCurrentTrack(long track) {
			return NativeLib.setCurrent(track);
		}

		@Implementation
		protected static long GetDownlingTrack() {
			return NativeLib.iDownloading;
		}

		@Implementation
		protected static boolean StopCurrentTrackDownload() {
			NativeLib.iAbort = true;
			return NativeLib.iDownloading != 0;
		}

		@Implementation
		protected static boolean RemovePlayTrack(long track) {
			return NativeLib.removeFromQueue(track);
		}

		@Implementation
		protected static boolean AddPlayTrack(long track) {
			return NativeLib.addToQueue(track);
		}

		@Implementation
		protected static long GetPlayTrack(int mode, int offset) {
			return NativeLib.playTrack(mode, offset);
		}

		@Implementation
		protected static long GetOneWaitDownTrack(long prev) {
			return NativeLib.waitingTrack(prev);
		}

		@Implementation
		protected static int AddAllPlayTrack(long list) {
			int added = 0;
			for (long e : NativeLib.items(list)) {
				added += NativeLib.addToQueue(e) ? 1 : 0;
			}
			return added;
		}

		@Implementation
		protected static boolean GetPlayList(int mode, int count, long vector, int[] total, char[] name) {
			List<Long> queue = NativeLib.queue();
			NativeLib.items(vector).addAll(queue);
			total[0] = queue.size();
			return NativeLib.get(vector, Items.class) != null;
		}

		@Implementation
		protected static boolean GetLocalTracks(int page, int size, long list, int[] total, char[] error) {
			NativeLib.fillLocal(list, NativeLib.library());
			total[0] = NativeLib.items(list).size();
			return true;
		}

		@Implementation
		protected static boolean GetCurrentUserWithAuthorize(char[] error) {
			return NativeLib.get(NativeLib.iUser, User.class) != null;
		}

		@Implementation
		protected static boolean GetAccountInfo(char[] info) {
			NativeLib.roundTrip();
			return NativeLib.get(NativeLib.iUser, User.class) != null;
		}

		@Implementation
		protected static boolean SetWapProxy(long proxy, int port) {
			return true;
		}

		@Implementation
		protected static boolean GetNearbyProxy(boolean any, char[] proxy) {
			return true;
		}

		@Implementation
		protected static boolean DownloadTrack(long track) {
			return NativeLib.download(track);
		}

		@Implementation
		protected static boolean ClearAllPlayList() {
			NativeLib.clearQueue();
			return true;
		}

		@Implementation
		protected static boolean IsTrackEqual(long track1, long track2) {
			return NativeLib.track(track1) != null && NativeLib.track(track2) != null && track(track1).id == track(track2).id;
		}

		@Implementation
		protected static int GetCurrentDownloadProgress() {
			return NativeLib.iProgress;
		}

		@Implementation
		protected static boolean RemoveLocalTrack(long track, boolean deleteFile) {
			return NativeLib.removeLocal(track, deleteFile);
		}

		@Implementation
		protected static boolean IsInPlayList(long track) {
			return NativeLib.entryOf(track) != 0;
		}

		@Implementation
		protected static boolean IsTrackFileExist(long track) {
			return NativeLib.fileExists(track);
		}

		@Implementation
		protected static boolean UpdateLyric(long track, char[] lyric) {
			return NativeLib.loadLyric(track);
		}

		@Implementation
		protected static boolean GetLyricText(int second, char[] current, char[] previous, char[] next, char[] content) {
			String[] lines = NativeLib.lyricAt(second);
			if (lines == null) {
				return false;
			}
			NativeLib.fill(current, lines[0]);
			NativeLib.fill(previous, lines[1]);
			NativeLib.fill(next, lines[2]);
			return true;
		}

		@Implementation
		protected static int GetLocalTracksNum() {
			return NativeLib.library().size();
		}

		@Implementation
		protected static int ScanLocalTracks() {
			return NativeLib.scanLocal();
		}

		@Implementation
		protected static int GetLocalTracksGroupNumByArtist() {
			return NativeLib.groups(false).size();
		}

		@Implementation
		protected static int GetLocalTracksGroupNumByAlbum() {
			return NativeLib.groups(true).size();
		}

		@Implementation
		protected static String GetLocalTracksGroupNameByArtist(int index, int[] count) {
			return groupName(NativeLib.groups(false), index, count, false);
		}

		@Implementation
		protected static String GetLocalTracksGroupNameByAlbum(int index, int[] count) {
			return groupName(NativeLib.groups(true), index, count, true);
		}

		private static String groupName(List<List<Track>> groups, int index, int[] count, boolean byAlbum) {
			if (index < 0 || index >= groups.size()) {
				count[0] = 0;
				return "";
			}
			count[0] = groups.get(index).size();
			Track t = groups.get(index).get(0);
			return byAlbum ? t.album : t.artist;
		}

		@Implementation
		protected static int GetLocalTracksGroupTrackListByArtist(int index, long queue) {
			return groupTracks(NativeLib.groups(false), index, queue);
		}

		@Implementation
		protected static int GetLocalTracksGroupTrackListByAlbum(int index, long queue) {
			return groupTracks(NativeLib.groups(true), index, queue);
		}

		private static int groupTracks(List<List<Track>> groups, int index, long queue) {
			if (index < 0 || index >= groups.size()) {
				return 0;
			}
			NativeLib.fillLocal(queue, groups.get(index));
			return groups.get(index).size();
		}

		@Implementation
		protected static boolean GetCDCoverImageFile(long track, char[] file) {
			return NativeLib.track(track) != null;
		}

		@Implementation
		protected static boolean SyncGetPaymentMethod(int orderType, int x, long[] methods, int[] count, char[] error) {
			methods[0] = NativeLib.paymentMethods();
			count[0] = NativeLib.items(methods[0]).size();
			return true;
		}

		@Implementation
		protected static boolean PaymentUserAction(long track, int paymentId, int orderType, int optional) {
			for (long m : NativeLib.items(NativeLib.paymentMethods())) {
				if (entry(m).id == paymentId) {
					String order = "NB" + System.currentTimeMillis() % 100000000;
					NativeLib.iShell.IMPLEMENT_PAYMENT(order.toCharArray(), paymentId, entry(m).text.toCharArray(), m);
					return true;
				}
			}
			return false;
		}

		@Implementation
		protected static boolean SyncPaymentDone(long method, int result, char[] error) {
			String reason = NativeLib.paymentDone(result);
			NativeLib.fill(error, reason);
			NativeLib.iShell.CALLBACK_USERACTION(reason.isEmpty() ? 0 : -1, reason);
			return true;
		}
	}

	@Implements(JNSTunesSubscribe.class)
	public static class Subscribe {
		@Implementation
		protected boolean SetUp() {
			return true;
		}

		@Implementation
		protected static long CleanUp(long instance) {
			NativeLib.iAbort = true;
			return 0;
		}

		@Implementation
		protected static int GetSectionListEx(long obj, int type, int pageIndex, int pageSize, int[] total, long list, char[] error) {
			NativeLib.roundTrip();
			total[0] = NativeLib.fillEntries(list, "charts", o -> true);
			return total[0];
		}

		@Implementation
		protected static int GetSectionTrackListEx(long obj, int sectionId, int pageIndex, int pageSize, int[] total, long list, char[] error) {
			NativeLib.roundTrip();
			JSONArray charts = NativeLib.section("charts");
			for (int i = 0; i < charts.length(); i++) {
				if (charts.optJSONObject(i).optInt("id") == sectionId) {
					NativeLib.fillTracks(list, charts.optJSONObject(i).optJSONArray("tracks"));
				}
			}
			total[0] = NativeLib.items(list).size();
			return total[0];
		}

		/** The section object passed in gets the casual-listening list as its track list. */
		@Implementation
		protected static boolean GetTrackListBySectionIDEx(long obj, long section, int pageIndex, int pageSize, int[] total, char[] error) {
			NativeLib.roundTrip();
			Entry s = NativeLib.get(section, Entry.class);
			if (s == null) {
				return false;
			}
			s.trackList = NativeLib.add(new Items());
			NativeLib.fillTracks(s.trackList, NativeLib.section("casual"));
			total[0] = NativeLib.items(s.trackList).size();
			return true;
		}

		/** The code passes the page size where the page index is declared, and the page after it. */
		@Implementation
		protected static boolean GetMusicPackageList(long obj, int packageId, int parentId, int pageIndex, int pageSize, int[] total,
				long list, String filter, String sort, char[] error) {
			NativeLib.roundTrip();
			int size = pageIndex, page = pageSize;
			total[0] = NativeLib.section("bunches").length();
			int[] at = { 0 };
			NativeLib.fillEntries(list, "bunches", o -> at[0]++ / size == page);
			return size > 0;
		}

		/** The code passes the music package's id in the type slot. */
		@Implementation
		protected static boolean GetTrackList(long obj, int type, int id, String keyword, int pageIndex, int pageSize, int[] total, long list) {
			NativeLib.roundTrip();
			JSONArray bunches = NativeLib.section("bunches");
			for (int i = 0; i < bunches.length(); i++) {
				if (bunches.optJSONObject(i).optInt("id") == type) {
					NativeLib.fillTracks(list, bunches.optJSONObject(i).optJSONArray("tracks"));
					total[0] = NativeLib.items(list).size();
					return true;
				}
			}
			return false;
		}

		@Implementation
		protected static boolean SearchTrack(long obj, int type, int field, String keyword, int order, int pageIndex, int pageSize,
				int[] total, long list, char[] error) {
			NativeLib.roundTrip();
			String k = keyword.trim().toLowerCase();
			NativeLib.fillTracks(list, NativeLib.tracksWhere(t -> !k.isEmpty() && (t.name.toLowerCase().contains(k)
					|| t.artist.toLowerCase().contains(k) || t.album.toLowerCase().contains(k))));
			total[0] = NativeLib.items(list).size();
			return true;
		}

		/** "*" gives the recommended artists, a letter the artists filed under it. */
		@Implementation
		protected static boolean SearchArtist(long obj, int type, int field, String keyword, int order, int pageIndex, int pageSize,
				int[] total, long list, char[] error) {
			NativeLib.roundTrip();
			total[0] = NativeLib.fillEntries(list, "artists",
					o -> keyword.equals("*") ? o.optBoolean("recommended") : o.optString("letter").equalsIgnoreCase(keyword));
			return true;
		}

		/** Type 4 is an artist; any other type a subscription or favourite of that id and type. */
		@Implementation
		protected static boolean GetTrackList4Obj(long obj, long target, int pageIndex, int pageSize, long list, int[] total, char[] error) {
			NativeLib.roundTrip();
			Entry c = entry(target);
			for (String section : new String[] { "artists", "subscriptions", "favourites" }) {
				JSONArray a = NativeLib.section(section);
				for (int i = 0; i < a.length(); i++) {
					JSONObject o = a.optJSONObject(i);
					if (o.optInt("id") == c.id && (c.type == 4) == section.equals("artists") && (c.type == 4 || o.optInt("type") == c.type)) {
						String artist = o.optString("name");
						NativeLib.fillTracks(list, c.type == 4 ? NativeLib.tracksWhere(t -> t.artist.equals(artist)) : o.optJSONArray("tracks"));
						total[0] = NativeLib.items(list).size();
						return true;
					}
				}
			}
			return false;
		}

		@Implementation
		protected static boolean GetSubscribeObjList(long obj, int pageIndex, int pageSize, long list, int[] total, char[] error) {
			NativeLib.roundTrip();
			total[0] = NativeLib.fillEntries(list, "subscriptions", o -> true);
			return true;
		}

		@Implementation
		protected static boolean GetTagList(long obj, int pageIndex, int pageSize, long list, int[] total, char[] error) {
			NativeLib.roundTrip();
			total[0] = NativeLib.fillEntries(list, "favourites", o -> true);
			return true;
		}

		@Implementation
		protected static long CurrentUser(long obj) {
			return NativeLib.iUser;
		}

		@Implementation
		protected static boolean LoginOrRegUserWithAuthorize(long obj, boolean register, char[] error) {
			String reason = NativeLib.loginOrRegister(register);
			NativeLib.fill(error, reason);
			return reason.isEmpty();
		}
	}

	@Implements(JNSTunesUserInfoEx.class)
	public static class UserInfo {
		@Implementation
		protected static long newObject() {
			return NativeLib.add(new User());
		}

		@Implementation
		protected static long deleteObject(long obj) {
			NativeLib.free(obj);
			return 0;
		}

		/** Copies its first argument into its second, as the app calls it. */
		@Implementation
		protected static long copyObject(long from, long to) {
			user(from).copyTo(user(to));
			return to;
		}

		@Implementation
		protected static long SetUserName(long obj, String name) {
			user(obj).name = name;
			return obj;
		}

		@Implementation
		protected static long SetPassword(long obj, String password) {
			user(obj).password = password;
			return obj;
		}

		@Implementation
		protected static long SetEmail(long obj, String email) {
			user(obj).email = email;
			return obj;
		}

		@Implementation
		protected static boolean IsValid(long obj) {
			return user(obj).valid;
		}

		@Implementation
		protected static int ServiceStatus(long obj) {
			return user(obj).status;
		}

		@Implementation
		protected static String ServiceNote(long obj) {
			return user(obj).note;
		}

		@Implementation
		protected static String UserName(long obj) {
			return user(obj).name;
		}

		@Implementation
		protected static long ServiceExpireTime(long obj) {
			return user(obj).expire;
		}

		@Implementation
		protected static long RegisterTime(long obj) {
			return user(obj).registered;
		}

		@Implementation
		protected static short ServiceType(long obj) {
			return 1;
		}

		@Implementation
		protected static int AccountBalance(long obj) {
			return 0;
		}

		@Implementation
		protected static String IMEI(long obj) {
			return user(obj).imei;
		}

		@Implementation
		protected static String IMSI(long obj) {
			return user(obj).imsi;
		}

		@Implementation
		protected static String Mobile(long obj) {
			return user(obj).mobile;
		}
	}

	@Implements(JNSTunesTrackInfoEx.class)
	public static class TrackInfoEx {
		@Implementation
		protected static int TrackID(long obj) {
			return track(obj).id;
		}

		@Implementation
		protected static String TrackName(long obj) {
			return track(obj).name;
		}

		@Implementation
		protected static String ArtistName(long obj) {
			return track(obj).artist;
		}

		@Implementation
		protected static String AlbumName(long obj) {
			return track(obj).album;
		}

		@Implementation
		protected static String FilePath(long obj) {
			return track(obj).path;
		}

		@Implementation
		protected static long deleteObject(long obj) {
			NativeLib.free(obj);
			return 0;
		}
	}

	@Implements(JNSTunesTrackInfo.class)
	public static class TrackInfo {
		@Implementation
		protected static long newObject() {
			return NativeLib.add(new Track(0, "", "", "", new File(NativeLib.iMediaRoot, "track0.wav").getPath(), 0, null));
		}

		@Implementation
		protected static int TrackID(long obj) {
			return track(obj).id;
		}

		@Implementation
		protected static String TrackName(long obj) {
			return track(obj).name;
		}

		@Implementation
		protected static String AlbumName(long obj) {
			return track(obj).album;
		}

		@Implementation
		protected static String ArtistName(long obj) {
			return track(obj).artist;
		}
	}

	/** Content objects: subscriptions and favourites, and the key objects GetTrackList4Obj takes. */
	@Implements(JNSTunesContentInfo.class)
	public static class ContentInfo {
		@Implementation
		protected static long newObject() {
			return NativeLib.add(new Entry(0, "", "", 0));
		}

		@Implementation
		protected static int ObjectID(long obj) {
			return entry(obj).id;
		}

		@Implementation
		protected static int SetObjectID(long obj, int id) {
			entry(obj).id = id;
			return id;
		}

		@Implementation
		protected static String ObjName(long obj) {
			return entry(obj).name;
		}

		@Implementation
		protected static int ObjectType(long obj) {
			return entry(obj).type;
		}

		@Implementation
		protected static int SetObjectType(long obj, int type) {
			entry(obj).type = type;
			return type;
		}
	}

	@Implements(JNSTunesSectionInfoEx.class)
	public static class SectionInfoEx {
		@Implementation
		protected static long newObject() {
			return NativeLib.add(new Entry(0, "", "", 0));
		}

		@Implementation
		protected static int SectionID(long obj) {
			return entry(obj).id;
		}

		@Implementation
		protected static String Name(long obj) {
			return entry(obj).name;
		}

		@Implementation
		protected static long TrackList(long obj) {
			return entry(obj).trackList;
		}
	}

	@Implements(JNSTunesArtistInfo.class)
	public static class ArtistInfo {
		@Implementation
		protected static int ArtistID(long obj) {
			return entry(obj).id;
		}

		@Implementation
		protected static String ArtistName(long obj) {
			return entry(obj).name;
		}
	}

	@Implements(JNSTunesMusicPackageInfo.class)
	public static class MusicPackageInfo {
		@Implementation
		protected static int MusicPackageID(long obj) {
			return entry(obj).id;
		}

		@Implementation
		protected static String MusicPackageName(long obj) {
			return entry(obj).name;
		}

		@Implementation
		protected static String Description(long obj) {
			return entry(obj).text;
		}
	}

	@Implements(JNSTunesPaymentMethod.class)
	public static class PaymentMethod {
		@Implementation
		protected static long IndexOfArray(long array, int index) {
			List<Long> l = NativeLib.items(array);
			return index >= 0 && index < l.size() ? l.get(index) : 0;
		}

		@Implementation
		protected static int PaymentID(long obj) {
			return entry(obj).id;
		}

		@Implementation
		protected static String PaymentName(long obj) {
			return entry(obj).name;
		}
	}

	@Implements(JNSLIST.class)
	public static class List_ {
		@Implementation
		protected static long newObject(long code) {
			return NativeLib.add(new Items());
		}

		@Implementation
		protected static long deleteObject(long code, long list) {
			NativeLib.freeItems(list);
			return 0;
		}

		@Implementation
		protected static long first(long list) {
			List<Long> l = NativeLib.items(list);
			return l.isEmpty() ? 0 : l.get(0);
		}

		@Implementation
		protected static long next(long list, long e) {
			return NativeLib.next(list, e, false);
		}
	}

	@Implements(JNSCircleQ.class)
	public static class CircleQ {
		@Implementation
		protected static long newObject(long code) {
			return NativeLib.add(new Items());
		}

		@Implementation
		protected static long First(long queue) {
			List<Long> l = NativeLib.items(queue);
			return l.isEmpty() ? 0 : l.get(0);
		}

		@Implementation
		protected static long Last(long queue) {
			List<Long> l = NativeLib.items(queue);
			return l.isEmpty() ? 0 : l.get(l.size() - 1);
		}

		@Implementation
		protected static long Next(long queue, long e) {
			return NativeLib.next(queue, e, true);
		}
	}

	/** The vector the play list is read through; it holds the queue's own entries. */
	@Implements(JNSVECTOR.class)
	public static class Vector {
		@Implementation
		protected static long newObject() {
			return NativeLib.add(new Items());
		}

		@Implementation
		protected static long deleteObject(long vector) {
			NativeLib.free(vector);
			return 0;
		}

		@Implementation
		protected static int count(long vector) {
			return NativeLib.items(vector).size();
		}

		@Implementation
		protected static long getAt(long vector, int pos) {
			List<Long> l = NativeLib.items(vector);
			return pos >= 0 && pos < l.size() ? l.get(pos) : 0;
		}
	}
}
