/*
 * Shows the play list held by PlayerMgr as rows with a title, an artist, a left status icon and a
 * right delete button. onCreate builds the adapter once through loadData, attaches it in showData,
 * then installs iHandler. After that, changes arrive as messages: the delete button asks for a
 * dialog, a delete-confirmed message removes one row, and a playlist-changed message runs
 * refreshData. refreshData reconciles the existing rows with the current list in place instead of
 * rebuilding them. playingPos, downloadingPos and deleteingId are shared by the handler,
 * refreshData and the clear-all dialog.
 */
package com.torvira.music;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.music.bean.MusicBasicInfo;
import com.torvira.music.comm.ExListActivity;
import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.widget.model.ComplistRowAdapter;
import com.torvira.music.widget.model.ComplistRowModel;

import java.util.ArrayList;
import java.util.List;

public class PlayingListActivity extends ExListActivity {

	private static final String TAG = "PlayingListActivity";
	/**
	 * Message codes handled by iHandler; DEL_DLG is posted by the row delete button and CHANGED by
	 * the clear-all confirmation.
	 */
	public static final int NOTIFIER_PLAYLIST_CHANGED = 0x1240;
	public static final int NOTIFIER_PLAYLIST_ITEM_DEL_DLG = 0x1230;
	public static final int NOTIFIER_PLAYLIST_ITEM_DEL_OK = 0x1231;

	/**
	 * Id of the row most recently removed by DEL_OK, 0 at start; the delete button ignores a click
	 * whose tag equals it, so that id cannot open a second delete dialog.
	 */
	public int deleteingId = 0;
	/**
	 * Adapter indexes of the rows last marked playing and downloading, or -1 when unknown;
	 * refreshData uses them as a fast path and rewrites them during its full walk. Every path that
	 * removes rows resets both, because removal shifts indexes.
	 */
	public int playingPos = -1;
	public int downloadingPos = -1;

	private ComplistRowAdapter iItemsAdapter; // item Adapter

	/**
	 * The playlist id comes from the clicked view's tag; a null or non-Integer tag throws on the
	 * cast, and the swallowed exception means the click does nothing. repreparePlayList runs first
	 * either way.
	 */
	private View.OnClickListener iREdgeOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			PlayerMgr.INSTANCE.repreparePlayList();
			try {
				int id = (Integer) v.getTag();

				if (deleteingId != id) {
					Message msg = new Message();
					msg.what = NOTIFIER_PLAYLIST_ITEM_DEL_DLG;
					msg.arg1 = id;

					iHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// do nothing
			}
		}
	};

	/**
	 * Message Handler
	 */
	private void addMessageHandler() {
		iHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case NOTIFIER_PLAYLIST_ITEM_DEL_DLG:
					Intent intent = new Intent();
					intent.setClass(getBaseContext(), DelFileDlgActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("DelFilePlaylistId", msg.arg1);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				// Resets the cached positions only when a row is actually removed;
				// notifyDataSetChanged runs even when no row has that id.
				case NOTIFIER_PLAYLIST_ITEM_DEL_OK:
					Log.d(TAG, "NOTIFIER_PLAYLIST_CURR_DEL received: MusicID="
							+ msg.arg1);

					int delId = msg.arg1;
					ComplistRowModel currModel = iItemsAdapter
							.getModelFromModelId(delId);
					if (currModel != null) {
						downloadingPos = -1;
						playingPos = -1;
						deleteingId = delId;

						iItemsAdapter.remove(currModel);
					}
					iItemsAdapter.notifyDataSetChanged();
					break;
				// Failures in refreshData are logged here and go no further, so one bad refresh
				// cannot end message handling.
				case NOTIFIER_PLAYLIST_CHANGED:
					Log.d(TAG, "NOTIFIER_PLAYLIST_CHANGED received");
					try {
						refreshData();
					} catch (Exception e) {

						Log
								.e(TAG, "addMessageHandler refreshData()"
										+ e.toString());
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * The header text is a formatted resource filled with the adapter's row count, so it must run
	 * after rows change to stay in step.
	 */
	private void drawListCount() {
		TextView headerInfo = (TextView) findViewById(R.id.tvPlayingListHederInfo);
		headerInfo.setText(UiCommon.INSTANCE.getResStr(
				R.string.PlayingListHeaderInfo, iItemsAdapter.getCount()));
	}

	/**
	 * Builds the list adapter from the current play list
	 * 
	 **/
	private void loadData() {

		// Builds a new adapter but does not attach it; showData does that. Only the row whose id
		// equals the current track's id gets the playing icon; every row gets btn_del wired to
		// iREdgeOnClickListener.
		Log.d(TAG, "loadData() begin");
		// set CompListRow
		List<ComplistRowModel> models = new ArrayList<ComplistRowModel>();

		// refresh the tip
		PlayerMgr.INSTANCE.repreparePlayList();
		List<MusicBasicInfo> musics = PlayerMgr.INSTANCE.getPlayList();
		long currTrackPtr = JNSBoxShell.GetCurrentTrack();
		// If no current track is reported (0 or less), no row gets the playing icon.
		int currMusicId = -1;
		if (currTrackPtr > 0) {
			MusicBasicInfo curr = new MusicBasicInfo(currTrackPtr);
			currMusicId = curr.getId();
		}

		for (int i = 0; i < musics.size(); i++) {
			String title = musics.get(i).getTitle();
			String subtitle = musics.get(i).getArtistName();
			int id = musics.get(i).getId();
			int iconId = (id == currMusicId) ? R.drawable.icon_playing
					: R.drawable.icon_songs;
			ComplistRowModel model = new ComplistRowModel(id, null, title,
					subtitle, iconId, R.drawable.btn_del);
			model.iRightIconOnClickListerner = iREdgeOnClickListener;
			models.add(model);
		}
		iItemsAdapter = new ComplistRowAdapter(this, models);
		Log.d(TAG, "loadData() end");
	}

	/**
	 * about the update of the playing/downloading/playlist item tip
	 */
	private void refreshData() {

		// The current track here comes from getPlayMusic with the shuffle mode and 0, not from
		// GetCurrentTrack as in loadData.
		Log.d(TAG, "refreshData() begin");
		PlayerMgr.INSTANCE.repreparePlayList();
		List<MusicBasicInfo> musics = PlayerMgr.INSTANCE.getPlayList();

		// playlist is empty
		if (musics == null || musics.size() == 0) {
			// With an empty or null list, every row is cleared and drawListCount at the end still
			// runs, showing a count of 0.
			iItemsAdapter.clear();
			iItemsAdapter.notifyDataSetChanged();
		} else {
			MusicBasicInfo curr = PlayerMgr.INSTANCE.getPlayMusic(
					PlayerMgr.INSTANCE.getShuffleMode(), 0);
			int currMusicId = -1;
			if (curr != null) {
				currMusicId = curr.getId();
			}

			boolean playingRowUpdated = false;
			boolean downloadingRowUpdated = false;

			// the playing item
			if (playingPos != -1 && playingPos < musics.size()
					&& playingPos < iItemsAdapter.getCount()) {
				MusicBasicInfo currModel = musics.get(playingPos);
				ComplistRowModel oldModel = getModel(playingPos);
				int id = currModel.getId();
				if ((oldModel.iId == id) && id == currMusicId) {
					oldModel.iLeftEdgeIcon = R.drawable.icon_playing;
					oldModel.iItemSubtitleExt = UiCommon.INSTANCE
							.getResStr(R.string.ShortTipPlaying);
					playingRowUpdated = true;
				}
			}

			// the downloading item
			if (downloadingPos != -1 && downloadingPos < musics.size()) {

				// check downloading
				if (downloadingPos < iItemsAdapter.getCount()) {
					MusicBasicInfo currModel = musics.get(downloadingPos);
					ComplistRowModel oldModel = getModel(downloadingPos);
					int id = currModel.getId();
					if (oldModel.iId == id) {

						// is exists
						if (JNSBoxShell
								.IsTrackFileExist(currModel.getPtrMusic())) {
							// already downloaded, nothing to update here
						} else {
							long track = JNSBoxShell.GetDownlingTrack();

							if (track > 0
									&& JNSBoxShell.IsTrackEqual(track,
											currModel.getPtrMusic())) {

								int dlPercent = JNSBoxShell
										.GetCurrentDownloadProgress();
								Log.i(TAG,
										"JNSBoxShell.GetCurrentDownloadProgress():"
												+ dlPercent);
								// 设置下载进度
								downloadingRowUpdated = true;
								oldModel.iLeftEdgeIcon = R.drawable.icon_downloading;
								oldModel.iItemSubtitleExt = UiCommon.INSTANCE
										.getResStr(R.string.ShortTipDLIn,
												dlPercent);
							}
						}

					}
				}

			}

			// The full walk is skipped only when both fast paths succeeded; then no other row's
			// tip is refreshed on this call.
			if (!(downloadingRowUpdated && playingRowUpdated)) {

				// walk the whole list: drop mismatched rows, update tips and
				// insert missing rows
				for (int i = 0; i < musics.size(); i++) {
					MusicBasicInfo currModel = musics.get(i);
					int id = currModel.getId();
					int findIt = i;

					ComplistRowModel oldModel;

					// Compares the row at index i with list entry i; on a mismatch the row is
					// removed and findIt is set to i - 1, so after the increment index i is
					// checked again. Example: list ids [5,7] and rows [5,6,7]: at i=1 row 6 is
					// removed, rows become [5,7], and 7 then matches.
					for (; findIt < iItemsAdapter.getCount(); findIt++) {
						oldModel = getModel(findIt);

						// stale row, remove it and check position i again
						if (oldModel.iId != id) {							
							iItemsAdapter.remove(oldModel);
							findIt = i - 1;
							continue;
						}

						// deal with the tips
						if (id == currMusicId) {
							oldModel.iLeftEdgeIcon = R.drawable.icon_playing;
							oldModel.iItemSubtitleExt = UiCommon.INSTANCE
									.getResStr(R.string.ShortTipPlaying);
							playingPos = findIt;
						} else if (JNSBoxShell.IsTrackFileExist(currModel
								.getPtrMusic())) {
							oldModel.iLeftEdgeIcon = R.drawable.icon_songs;
							oldModel.iItemSubtitleExt = UiCommon.INSTANCE
									.getResStr(R.string.ShortTipDLOver);
						} else {
							long track = JNSBoxShell.GetDownlingTrack();
							if (track > 0
									&& JNSBoxShell.IsTrackEqual(track,
											currModel.getPtrMusic())) {
								int dlPercent = JNSBoxShell
										.GetCurrentDownloadProgress();
								Log.i(TAG,
										"JNSBoxShell.GetCurrentDownloadProgress():"
												+ dlPercent);
								// 设置下载进度
								oldModel.iLeftEdgeIcon = R.drawable.icon_downloading;
								oldModel.iItemSubtitleExt = UiCommon.INSTANCE
										.getResStr(R.string.ShortTipDLIn,
												dlPercent);
								downloadingPos = findIt;
							} else {
								oldModel.iLeftEdgeIcon = R.drawable.icon_waitting;
								oldModel.iItemSubtitleExt = UiCommon.INSTANCE
										.getResStr(R.string.ShortTipDLWait);
							}
						}
						break;
						// has found the item and updated
					}

					// findIt equals the count only when every row from i on was removed without a
					// match, so the new row goes in at index i. Example: list [5,9,7] and rows
					// [5,7] remove 7 and insert 9, then insert 7 again.
					if (findIt == iItemsAdapter.getCount()) {
						// insert i pos
						int iconId = (id == currMusicId) ? R.drawable.icon_playing
								: R.drawable.icon_songs;

						ComplistRowModel model = new ComplistRowModel(id,
								null, currModel.getTitle(), currModel
										.getArtistName(), iconId,
								R.drawable.btn_del);
						model.iRightIconOnClickListerner = iREdgeOnClickListener;

						// Inserted rows get only an icon; their subtitle tip is filled on a later
						// refresh.
						iItemsAdapter.insert(model, findIt);
					}
				}
			}

			// delete the invalid item
			int delPos = musics.size();
			while (delPos < iItemsAdapter.getCount()) {
				ComplistRowModel model = getModel(delPos);
				iItemsAdapter.remove(model);
			}
			iItemsAdapter.notifyDataSetChanged();
			Log.d(TAG, "refreshData() end");
		}
		this.drawListCount();
	}

	/**
	 * Attaches iItemsAdapter; getModel reads rows through getListAdapter, so it works only after
	 * this call.
	 */
	private void showData() {
		// set top title
		this.setListAdapter(iItemsAdapter);
		this.drawListCount();
	}

	/**
	 * loadData must run before showData, since showData attaches the adapter that loadData
	 * creates; the handler is installed last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiCommon.INSTANCE.setCurrActivity(this);

		Log.d(TAG, "-------------oncreate1");

		// set layout file
		UiCommon.INSTANCE.initLayout(R.layout.playing_list);

		this.addBtnPlayerEvent();
		this.addBtnClearAllEvent();

		UiCommon.INSTANCE.bindNaviButtons();

		// list selector background
		this.getListView().setSelector(R.drawable.bg_list_click);

		// load data to show
		// 获取数据
		this.loadData();
		this.showData();

		Log.d(TAG, "-------------oncreate4");
		this.addMessageHandler();
	}

	public void addBtnPlayerEvent() {
		// btnPlayerList
		ImageView btnPlayerList = (ImageView) findViewById(R.id.btnPlayingListPlayer);
		btnPlayerList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PLAYER, null);
			}

		});
	}

	/**
	 * Confirming resets both cached positions and the list, then posts NOTIFIER_PLAYLIST_CHANGED
	 * so refreshData clears the rows through iHandler.
	 */
	public void addBtnClearAllEvent() {
		// set btnClearAll LeftButton EventListener
		ImageView btnClearAll = (ImageView) findViewById(R.id.btnPlayingListClearList);
		btnClearAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
						.setMessage(R.string.PlayingListClearListConfMsg)
						.setPositiveButton(R.string.AlertConfirm,
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int which) {
										downloadingPos = -1;
										playingPos = -1;

										// do reset
										PlayerMgr.INSTANCE.resetPlayingList();

										// update the play list tip
										Message msg = new Message();
										msg.what = NOTIFIER_PLAYLIST_CHANGED;
										iHandler.sendMessage(msg);
									}

								})
						.setNegativeButton(R.string.AlertCancel,
								new DialogInterface.OnClickListener() {

									// Cancel leaves the list and rows unchanged.
									public void onClick(
											DialogInterface dialog, int which) {
									}

								}).setTitle(R.string.DialogConfirmTitle)
						.setIcon(R.drawable.logo_9box).show();
			}

		});
	}

	/*
	 * Plays the clicked track if it is the current one or already downloaded.
	 * 
	 * @see android.app.ListActivity#onListItemClick(android.widget.ListView,
	 *      android.view.View, int, long)
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// position indexes the PlayerMgr list directly, so rows must stay in the list's order.
		// Clicking the current track only resumes it if it is not playing. Any other track plays
		// only if its file exists; otherwise a tip is shown and nothing changes.
		List<MusicBasicInfo> musics = PlayerMgr.INSTANCE.getPlayList();
		long currTrackPtr = JNSBoxShell.GetCurrentTrack();

		int currMusicId = (new MusicBasicInfo(currTrackPtr)).getId();
		int currId = musics.get(position).getId();
		if (currMusicId == currId) {
			if (!PlayerMgr.INSTANCE.isCurrMscPlaying()) {
				PlayerMgr.INSTANCE.playInSysPlayer();
			}
		} else {

			if (!JNSBoxShell.IsTrackFileExist(musics.get(position)
					.getPtrMusic())) {
				UiCommon.INSTANCE.showTip("此歌曲正在下载，无法开始播放");
			} else {
				JNSBoxShell.SetCurrentTrack(musics.get(position).getPtrMusic());
				PlayerMgr.INSTANCE.reprepareMusicInSysPlayer();
				PlayerMgr.INSTANCE.playInSysPlayer();
			}
		}

		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Casts the attached list adapter, so it needs showData to have run first.
	 */
	public ComplistRowModel getModel(int index) {
		return ((ComplistRowAdapter) getListAdapter()).getItem(index);
	}

}
