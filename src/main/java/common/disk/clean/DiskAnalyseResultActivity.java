/*
 * Shows the result of a disk scan as a cleanable list and runs the cleanup with its animations.
 * onCreate matches the ScanController results to categories, sums their sizes and fills a
 * CleanListAdapter with every group selected and expanded. A tap on the clean button starts the
 * header's grow animation and deletes entries on a background Task. The header then calls back
 * into onCleanStart, and messageHandler removes the groups one by one before the finish animation.
 * onFinish stores the clean time, which onCreate reads on later visits, and swaps in a
 * CleanDetailAdapter built from the media and app counts gathered at start.
 */
package common.disk.clean;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.swirl.fm.R;
import com.belvoto.transfer.TheApplication;
import com.belvoto.transfer.ui.activity.BaseActivity;

import common.disk.clean.ui.DiskAnalyseResultHeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import unnamed.AiaConfig;
import unnamed.AppCacheEntry;
import unnamed.CategoryInfo;
import unnamed.CleanCancelledException;
import unnamed.CleanDetailAdapter;
import unnamed.CleanListAdapter;
import unnamed.CleanCancelledDialog;
import unnamed.ImageSettings;
import unnamed.DensityUtils;
import unnamed.DialogHelper;
import unnamed.DimenUtils;
import unnamed.DisplayResult;
import unnamed.DiskCounter;
import unnamed.DpapConfig;
import unnamed.FileUtil;
import unnamed.PriorityComparator;
import unnamed.InterstitialAdManager;
import unnamed.InterstitialAdNetwork;
import unnamed.ItemSpacingDecoration;
import unnamed.ListItem;
import unnamed.PrefsHelper;
import unnamed.ScanController;

public class DiskAnalyseResultActivity extends BaseActivity implements CleanListAdapter.Listener, DiskAnalyseResultHeaderView.Callback {

	private View rootLayout;
	private View buttonLayout;
	private RecyclerView listView;
	private DiskAnalyseResultHeaderView headerView;
	private TextView cleanButton;
	CleanCancelledDialog dialog;
	/**
	 * True from the clean tap until onFinish; while set, onBackPressed ignores the back key.
	 */
	private boolean cleaning;
	/**
	 * Sum of the group sizes; built up in onCreate and rebuilt from cacheSize in
	 * recalculateTotalSize.
	 */
	private long totalSize;

	/**
	 * Order value given to every group when the cleanup animation starts; MSG_GROUP_CLEANED moves
	 * a group on to 101.
	 */
	private static final int ORDER_CLEANING = 100;
	CleanListAdapter adapter;
	/**
	 * Runs on the main thread and chains the removal steps with delays: MSG_CLEAN_GROUPS queues
	 * one MSG_GROUP_CLEANED per group, each queues MSG_REMOVE_GROUP, and the last removal queues
	 * MSG_FINISH. Returning false lets the Handler's own handleMessage run as well.
	 */
	private Handler messageHandler = new Handler(new Handler.Callback() {
		@Override
		public final boolean handleMessage(Message msg) {
			if (MSG_GROUP_CLEANED == msg.what) {
				CategoryInfo group = (CategoryInfo) msg.obj;
				// Marks the group as done (order 101, past ORDER_CLEANING) and redraws it before
				// it is taken out of the list 100 ms later.
				group.order = 101;
				adapter.notifyDataSetChanged();

				Message msg2 = messageHandler.obtainMessage();
				msg2.what = MSG_REMOVE_GROUP;
				msg2.obj = msg.obj;
				messageHandler.sendMessageDelayed(msg2, 100);

			} else if (MSG_REMOVE_GROUP == msg.what) {
				CategoryInfo group = (CategoryInfo) msg.obj;
				// The group's child rows for selected groups were removed in onCleanStart, so this
				// takes out the group row itself.
				int childIndex = adapter.items.indexOf(group);
				adapter.items.remove(childIndex);
				adapter.notifyDataSetChanged();

				// Only when the last group has gone does the finish animation get queued.
				if (adapter.getGroups().isEmpty()) {
					messageHandler.sendEmptyMessageDelayed(MSG_FINISH, 100);
				}

			} else if (MSG_CLEAN_GROUPS == msg.what) {
				List<CategoryInfo> groups = adapter.getGroups();
				// Staggers the groups 400 ms apart: with three groups they are marked at 400, 800
				// and 1200 ms and removed at 500, 900 and 1300 ms, and MSG_FINISH follows at 1400
				// ms.
				for (int i = 1; i <= groups.size(); i++) {
					Message groupMsg = messageHandler.obtainMessage();
					groupMsg.obj = groups.get(i - 1);
					groupMsg.what = MSG_GROUP_CLEANED;
					messageHandler.sendMessageDelayed(groupMsg, i * 400);
				}
				// With no groups to remove, the finish animation follows at once.
				if (groups.isEmpty()) {
					messageHandler.sendEmptyMessageDelayed(MSG_FINISH, 100);
				}

			} else if (MSG_FINISH == msg.what) {
				DiskAnalyseResultHeaderView view = headerView;
				if (view.progressAnimation != null) {
					view.progressAnimation.stop();
				}
				// Skips a second start while the finish animation is still running.
				if (view.secondaryAnimator == null || !view.secondaryAnimator.isRunning()) {
					view.stateView.setText(view.getResources().getString(R.string.disk_clean_over_hit_title,
						FileUtil.formatFileSize(view.scanSize)));
					view.secondaryAnimator = new AnimatorSet();
					Resources resources = view.getResources();
					ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
						resources.getColor(R.color.color_219ac0),
						resources.getColor(R.color.color_21c07b));
					colorAnimator.addUpdateListener(new DiskAnalyseResultHeaderView.FinishColorListener(view));
					// The header grows from 280 dp to parentViewHeight, the list height stored in
					// onCleanStart; the icon grows from 56 dp to 160 dp and the state margin goes
					// from 24 dp to 16 dp.
					int startHeight = DensityUtils.dp2px(view.getContext(), 280.0F);
					int heightDelta = view.parentViewHeight - startHeight;
					int startIconSize = DensityUtils.dp2px(view.getContext(), 56.0F);
					int iconSizeDelta = DensityUtils.dp2px(view.getContext(), 160.0F) - startIconSize;
					int startMargin = DensityUtils.dp2px(view.getContext(), 24.0F);
					int marginDelta = DensityUtils.dp2px(view.getContext(), 16.0F) - startMargin;
					LinearLayout.LayoutParams stateParams = (LinearLayout.LayoutParams) view.stateView.getLayoutParams();
					RecyclerView.LayoutParams headerParams = (RecyclerView.LayoutParams) view.getLayoutParams();
					LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) view.progressLayout.getLayoutParams();
					// A 0 to 100 int drives FinishUpdateListener, which gets each start value with
					// its delta; it runs together with the colour change over 600 ms.
					ValueAnimator sizeAnimator = ValueAnimator.ofInt(0, 100);
					sizeAnimator.addUpdateListener(new DiskAnalyseResultHeaderView.FinishUpdateListener(view, stateParams, startMargin,
						marginDelta, iconParams, startIconSize, iconSizeDelta, headerParams, startHeight, heightDelta));
					view.secondaryAnimator.addListener(new DiskAnalyseResultHeaderView.FinishEndListener(view));
					view.secondaryAnimator.setDuration(600L);
					view.secondaryAnimator.playTogether(colorAnimator, sizeAnimator);
					view.secondaryAnimator.start();
				}
			}

			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_disk_analyse_result);

		// 插屏广告加载展示
		InterstitialAdManager adManager = InterstitialAdManager.getInstance(this);
		// The interstitial is shown only when AiaConfig allows it and the manager reports an ad
		// ready; the shown listener is attached just when the ad carries network info.
		if (AiaConfig.getInstance(adManager.appContext).isAiaEnabled() && adManager.isAdReady()) {
			if (adManager.loadedAd != null && adManager.loadedAd.adInfo != null) {
				InterstitialAdNetwork network = adManager.loadedAd.adInfo.network;
				adManager.loadedAd.listener = new unnamed.InterstitialAdManager.ShownAdListener(adManager, network);
			}
			adManager.loadedAd.show();
		}

		rootLayout = findViewById(R.id.vRootLayout);
		findViewById(R.id.ivBack).setOnClickListener(this);

		listView = (RecyclerView) findViewById(R.id.rl_list_view);
		listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// noinspection ConstantConditions
		headerView = (DiskAnalyseResultHeaderView) getLayoutInflater().
			inflate(R.layout.disk_analyse_result_header_layout, listView, false);
		headerView.setCallBack(this);

		cleanButton = (TextView) findViewById(R.id.rl_button);
		cleanButton.setOnClickListener(this);
		buttonLayout = findViewById(R.id.rl_button_layout);

		// Time of the last finished cleanup, written in onFinish; below it suppresses one display
		// type for five minutes (300000 ms) after a cleanup.
		long lastCleanTime = PrefsHelper.getLong(this, "s_k_p_d_c_t");

		ScanController scanController = ScanController.getInstance(this);
		List<CategoryInfo> categories = CategoryInfo.getAll(this);
		List<DisplayResult> results = scanController.scannedItems;
		List<CategoryInfo> list2 = new ArrayList<>();
		if (results == null) {
			results = Collections.emptyList();
		}

		// Each scan result is joined to every category whose priority equals its displayType; a
		// category with no matching result is left out of the list.
		for (DisplayResult result : results) {
			for (CategoryInfo info : categories) {
				if (info.priority == result.displayType) {
					// On Android M and later, display type 1001 within five minutes of the last
					// cleanup gets zero size and no items, so it shows as empty and the clean task
					// skips it.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
						System.currentTimeMillis() - lastCleanTime < 300000L
						&& result.displayType == 1001) {
						info.totalSize = info.cacheSize = 0L;
						info.items = null;
					} else {
						info.cacheSize = result.totalSize;
						info.totalSize = result.totalSize;
						info.items = result.results;
					}

					info.order = 1;
					list2.add(info);
					totalSize += info.totalSize;

					// Each entry is linked back to its group, starts unchecked and gets display
					// type 1 when it has a size, or 3 when the size is zero.
					if (info.items != null) {
						for (AppCacheEntry appCacheEntry : info.items) {
							appCacheEntry.category = info;
							appCacheEntry.cacheSize = appCacheEntry.size;
							appCacheEntry.checked = false;
							appCacheEntry.displayType = (appCacheEntry.cacheSize != 0L) ? 1 : 3;
						}
					}

				}
			}
		}
		Collections.sort(list2, new PriorityComparator());

		adapter = new CleanListAdapter(this, list2, this);
		adapter.setHeaderView(headerView);
		listView.setAdapter(adapter);
		// All groups start selected and expanded, so a clean with no changes removes every entry.
		for (CategoryInfo category : adapter.getGroups()) {
			category.selected = true;
			adapter.expandGroup(category);
		}

		updateCleanSize(totalSize, true);

		// Counts music, video, photos and apps off the main thread; onFinish reads these fields to
		// decide which suggestion rows to show, so a count still at 0 hides its row.
		Task.callInBackground(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				musicSize = DiskCounter.countMusic(TheApplication.appContext).size;
				videoSize = DiskCounter.countVideos(TheApplication.appContext).size;
				imageCount = DiskCounter.countPhotos(TheApplication.appContext, ImageSettings.getInstance(context).getScanPaths()).count;
				appCount = DimenUtils.getAppCount(context);
				return null;
			}
		});
	}

	long musicSize;
	long videoSize;
	long imageCount;
	long appCount;

	private static final int MSG_GROUP_CLEANED = 1;
	private static final int MSG_REMOVE_GROUP = 2;
	private static final int MSG_CLEAN_GROUPS = 3;
	private static final int MSG_FINISH = 4;

	/**
	 * Shared by onCreate and recalculateTotalSize: sets the button label and the header's
	 * scanSize, which MSG_FINISH later shows in its text; displayStartText rewrites the header
	 * state line only on the first call.
	 */
	private void updateCleanSize(long cleanSize, boolean displayStartText) {
		cleanButton.setText(getString(R.string.a_key_clean_up, FileUtil.formatFileSize(cleanSize)));
		headerView.scanSize = cleanSize;
		headerView.progressBar.setMaxProgressColor(headerView.getContext().getResources().getColor(R.color.color_49ffffff));
		Resources headerResources = headerView.getResources();
		headerView.setDisplayDiskCleanSize(cleanSize);
		if (displayStartText) {
			headerView.stateView.setText(headerResources.getString(R.string.disk_clean_result_hit,
				FileUtil.formatFileSize(cleanSize)));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		int id = v.getId();
		if (R.id.rl_button == id) {
			// Set before anything else so back presses are ignored from the first frame of the
			// cleanup.
			cleaning = true;
			DiskAnalyseResultHeaderView view = headerView;
			// The grow animation is not restarted while running, but the clean task below starts
			// on every tap.
			if (view.primaryAnimator == null || !view.primaryAnimator.isRunning()) {
				view.primaryAnimator = new AnimatorSet();
				Resources resources = view.getResources();
				ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
					resources.getColor(R.color.color_21c07b),
					resources.getColor(R.color.color_ff980a));
				colorAnimator.addUpdateListener(new DiskAnalyseResultHeaderView.GrowColorListener(view));
				// Header values fed to GrowUpdateListener: height 120 dp with a 160 dp span, icon
				// 70 dp with a 58 dp span plus a 56 dp size, margin 16 dp with an 8 dp span, all
				// driven by a 0 to 100 int over 600 ms alongside the colour change.
				int endHeight = DensityUtils.dp2px(view.getContext(), 120.0F);
				int heightDelta = DensityUtils.dp2px(view.getContext(), 280.0F) - endHeight;
				int endIconSize = DensityUtils.dp2px(view.getContext(), 70.0F);
				int iconSizeDelta = DensityUtils.dp2px(view.getContext(), 128.0F) - endIconSize;
				int iconSize = DensityUtils.dp2px(view.getContext(), 56.0F);
				int endMargin = DensityUtils.dp2px(view.getContext(), 16.0F);
				int marginDelta = DensityUtils.dp2px(view.getContext(), 24.0F) - endMargin;
				LinearLayout.LayoutParams stateParams = (LinearLayout.LayoutParams) view.stateView.getLayoutParams();
				LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) view.progressLayout.getLayoutParams();
				RecyclerView.LayoutParams headerParams = (RecyclerView.LayoutParams) view.getLayoutParams();
				ValueAnimator sizeAnimator = ValueAnimator.ofInt(0, 100);
				sizeAnimator.addUpdateListener(new DiskAnalyseResultHeaderView.GrowUpdateListener(view, stateParams, endMargin,
					marginDelta, iconParams, iconSize, endIconSize, iconSizeDelta, headerParams, endHeight, heightDelta));
				view.primaryAnimator.addListener(new DiskAnalyseResultHeaderView.GrowEndListener(view));
				view.primaryAnimator.setDuration(600L);
				view.primaryAnimator.playTogether(colorAnimator, sizeAnimator);
				view.primaryAnimator.start();
			}

			Task.callInBackground(new Callable<Object>() {
				@Override
				public Object call() throws Exception {
					List<CategoryInfo> categories = adapter.getGroups();
					Boolean success = true;
					try {
						// isFinishing is checked before each group and each entry, so closing the
						// screen ends the loop and the task returns false.
						for (int groupPosition = 0; groupPosition < categories.size(); groupPosition++) {
							if (isFinishing()) {
								return false;
							}
							CategoryInfo groupData = categories.get(groupPosition);
							// Groups with zero cache size are skipped before their items are
							// iterated, which also covers the emptied display type 1001 case whose
							// items are null.
							if (groupData.cacheSize == 0) {
								continue;
							}
							for (AppCacheEntry cacheEntry : groupData.items) {

								if (isFinishing()) {
									return false;
								}
								// Only what the user chose goes: a whole selected group, or the
								// entries checked in another.
								if (groupData.selected || cacheEntry.checked) {
									cacheEntry.clean(DiskAnalyseResultActivity.this);
								}
							}
						}
					} catch (Exception e) {
						// Result is true when done, false on error or when the screen closes, and
						// null on cancellation. Cancellation also shows CleanCancelledDialog.
						success = false;
						if (e instanceof CleanCancelledException) {
							success = null;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (dialog == null) {
										dialog = new CleanCancelledDialog(DiskAnalyseResultActivity.this);
									}
									DialogHelper.show(dialog);
								}
							});
						}
					}

					return success;
				}
			}).onSuccess(new Continuation() {
				@Override
				public Object then(Task task) throws Exception {
					if (task != null && task.getResult() != null) {
						((Boolean) task.getResult()).booleanValue();
					}
					return null;
				}
			});
			// Hiding the button keeps the clean from being started again from this screen.
			buttonLayout.setVisibility(View.GONE);

		} else if (R.id.ivBack == id) {
			onBackPressed();
		}

	}

	@Override
	public void onBackPressed() {
		if (!cleaning) super.onBackPressed();
	}

	@Override
	public final void onProgress(int color) {
		rootLayout.setBackgroundColor(color);
	}

	@Override
	public final void onCleanStart() {
		List<CategoryInfo> groups = adapter.getGroups();
		for (CategoryInfo groupData : groups) {
			groupData.order = ORDER_CLEANING;
			if (groupData.selected) {
				if (groupData.items != null) {
					adapter.items.removeAll(groupData.items);
				}
			}
		}

		// Stores the list height for the finish animation, which grows the header to fill it.
		headerView.setParentViewHeight(listView.getMeasuredHeight());
		this.adapter.notifyDataSetChanged();
		messageHandler.sendEmptyMessage(MSG_CLEAN_GROUPS);
	}

	@Override
	public final void onFinish() {
		// In a Chinese locale a unit word is put before the image and app count labels.
		boolean languageChina = Locale.getDefault().toString().startsWith(Locale.CHINA.toString());
		cleaning = false;
		// Recorded here so a return within five minutes hides display type 1001 in onCreate.
		PrefsHelper.putLong(this, "s_k_p_d_c_t", System.currentTimeMillis());
		Resources resources = this.getResources();
		List<ListItem> listItems = new ArrayList<>();
		// The list always starts with a type 1 item, followed by a type 2 row for each non-zero
		// count from the background task; count holds the row kind 1 to 4 and size the drawable
		// id.
		ListItem item = new ListItem(1);
		listItems.add(item);
		item = new ListItem(2);
		String fileUnitStr = resources.getString(R.string.music) + resources.getString(R.string.file);
		if (musicSize != 0L) {
			item.count = 1;
			item.size = R.drawable.icon_filemanager_music;
			item.title = FileUtil.formatFileSize(musicSize) + " " + fileUnitStr;
			item.label = resources.getString(R.string.not_used_frequently_audio_title, fileUnitStr);
			listItems.add(item);
		}

		if (videoSize != 0L) {
			item = new ListItem(2);
			item.count = 2;
			fileUnitStr = resources.getString(R.string.videos) + resources.getString(R.string.file);
			item.size = R.drawable.icon_filemanager_movie;
			item.title = FileUtil.formatFileSize(videoSize) + " " + fileUnitStr;
			item.label = resources.getString(R.string.not_used_frequently_audio_title, fileUnitStr);
			listItems.add(item);
		}

		if (imageCount != 0L) {
			item = new ListItem(2);
			item.count = 3;
			item.size = R.drawable.icon_filemanager_photo;
			item.title = imageCount + " " + (languageChina ? resources.getString(R.string.unit_a) : "") + resources.getString(R.string.images);
			item.label = resources.getString(R.string.delete_repeat_image_title);
			listItems.add(item);
		}

		if (appCount != 0L) {
			item = new ListItem(2);
			item.count = 4;
			item.size = R.drawable.icon_filemanager_apk_kind;
			item.title = appCount + " " + (languageChina ? resources.getString(R.string.unit_a) : "") + resources.getString(R.string.apps);
			item.label = resources.getString(R.string.not_used_frequently_app_title);
			listItems.add(item);
		}

		// A type 3 item is added only when DpapConfig "p.a.e" is 1, its default.
		if (DpapConfig.getInstance(context).getInt("p.a.e", 1) == 1 && context != null) {
			listItems.add(new ListItem(3));
		}

		CleanDetailAdapter detailAdapter = new CleanDetailAdapter(this, listItems);
		detailAdapter.setHeaderView(headerView);
		// The detail adapter reuses the same header view, so the finished header stays on top of
		// the new list.
		listView.addItemDecoration(new ItemSpacingDecoration(this));
		listView.setAdapter(detailAdapter);
	}

	@Override
	public final void recalculateTotalSize() {
		// Rebuilt from each group's cacheSize, not totalSize, and the header state text is left
		// unchanged.
		totalSize = 0;
		List<CategoryInfo> groups = adapter.getGroups();
		for (CategoryInfo groupEntity : groups) {
			totalSize += groupEntity.cacheSize;
		}
		updateCleanSize(totalSize, false);
	}

}
