/*
 * Loads history records off the main thread, groups them by their date string, and shows them in
 * an expandable list whose covers come from per-type placeholders or a thumbnail loader. onCreate
 * builds the adapter and a 50 dp loader, onViewCreated binds the list, and the first onResume
 * calls scheduleLoad to start loading. startLoad runs an AsyncTask that buckets and sorts the
 * records; its result goes into the adapter on the UI thread, and onDataLoaded is posted to run
 * after that. Row and cover taps call onHistoryItemClick, which toggles selection in select mode
 * or opens the file.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.swirl.fm.R;
import com.belvoto.transfer.TheApplication;
import com.belvoto.transfer.widget.EmptyExpandableListView;
import com.belvoto.transfer.widget.PaddingCheckBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public final class HistoryPickFragment extends BaseListFragment {

	private GlideImageLoader imageLoader;

	private DisplayOptions imageOptions;

	HistoryAdapter adapter;
	EmptyExpandableListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This only inflates the layout; the list view is looked up and bound in onViewCreated.
		return inflater.inflate(R.layout.fragment_pick_history, container,
				false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new HistoryAdapter(inflater);

		// Create image loader
		int thumbnailSize = DimenUtils.dpToPx(TheApplication.appContext,
				50.0F);
		CacheCleaner.DiskCacheBuilder builder = new CacheCleaner.DiskCacheBuilder(
				context.getApplicationContext(), "history");
		CacheCleaner ioCleaner = CacheCleaner.create(builder);
		imageLoader = GlideImageLoader.create(context, ioCleaner);

		// Create image options
		imageOptions = new DisplayOptions();
		imageOptions.mode = 1;
		// Thumbnails use a 50 dp square and a disk cache named "history".
		imageOptions.height = thumbnailSize;
		imageOptions.width = thumbnailSize;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		listView = view.findViewById(R.id.lv);
		listView.setAdapter(adapter);
		listView.setNoContentTextRes(R.string.no_history);
		// The empty type and the no-history text are set up before any load runs.
		listView.setEmptyType(1);
		setTitleRes(R.string.history);
	}

	static final class HistoryResult {
		ArrayList<FileGroup> groups;
		HashMap<FileGroup, ArrayList<HistoryRecord>> groupMap;

		/**
		 * The result starts with empty collections, so a null or empty history yields empty groups
		 * rather than null, and onPostExecute still calls setData.
		 */
		private HistoryResult() {
			groups = new ArrayList<FileGroup>();
			groupMap = new HashMap<FileGroup, ArrayList<HistoryRecord>>();
		}
	}

	private AsyncTask<Context, Void, HistoryResult> loadTask;

	@Override
	public void startLoad() {
		super.startLoad();
		// Any earlier load is cancelled with interrupt before a new one starts.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		if (this.getActivity() != null && !this.getActivity().isFinishing()) {
			loadTask = new AsyncTask<Context, Void, HistoryResult>() {
				@Override
				protected HistoryResult doInBackground(Context... params) {
					ArrayList<HistoryRecord> records = HistoryStore
							.load(TheApplication.appContext);
					// tmpDates keeps the dates in the order they are first seen, while
					// recordsWithKey collects the records for each date; records with equal date
					// strings share one group.
					ArrayList<String> tmpDates = new ArrayList<String>();
					HashMap<String, ArrayList<HistoryRecord>> recordsWithKey = new HashMap<String, ArrayList<HistoryRecord>>();
					HistoryResult result = new HistoryResult();
					if (records != null && records.size() > 0) {
						for (HistoryRecord record : records) {
							String dateForHistroy = record.date;
							if (!tmpDates.contains(dateForHistroy)) {
								tmpDates.add(dateForHistroy);
								ArrayList<HistoryRecord> tmp = new ArrayList<HistoryRecord>();
								tmp.add(record);
								recordsWithKey.put(dateForHistroy, tmp);
							} else {
								ArrayList<HistoryRecord> tmp = recordsWithKey
										.get(dateForHistroy);
								tmp.add(record);
							}
						}
						ArrayList<FileGroup> groups = new ArrayList<FileGroup>();
						HashMap<FileGroup, ArrayList<HistoryRecord>> groupMap = new HashMap<FileGroup, ArrayList<HistoryRecord>>();
						for (String group : tmpDates) {
							FileGroup fileGroup = new FileGroup(group);
							groups.add(fileGroup);
							ArrayList<HistoryRecord> childs = recordsWithKey
									.get(group);
							// Each group's records are sorted newest first by timestamp, so
							// timestamps 100 and 200 come out as 200, 100; equal timestamps
							// compare as 0.
							Collections.sort(childs,
									new Comparator<HistoryRecord>() {
										@Override
										public int compare(HistoryRecord lhs,
												HistoryRecord rhs) {
											return lhs.timestamp > rhs.timestamp ? -1
													: (lhs.timestamp == rhs.timestamp ? 0 : 1);
										}
									});
							// Each record gets a reference back to its group; the same list also
							// serves as the group's children and its groupMap value.
							for (HistoryRecord record : childs) {
								record.group = fileGroup;
							}
							fileGroup.children = childs;
							groupMap.put(fileGroup, childs);
						}
						// Groups are ordered by name in descending string order, which compares
						// character by character, so names "9" and "10" come out as "9", "10".
						Collections.sort(groups,
								new Comparator<FileGroup>() {
									@Override
									public int compare(FileGroup lhs,
											FileGroup rhs) {
										return rhs.name.compareTo(lhs.name);
									}
								});
						result.groups = groups;
						result.groupMap = groupMap;
					}
					return result;
				}

				protected void onPostExecute(HistoryResult result) {
					// This guards against a cancel that arrives after the background work has
					// finished.
					if (isCancelled()) {
						return;
					}
					if (getActivity() == null || getActivity().isFinishing()) {
						return;
					}
					if (result == null) {
						return;
					}
					// The data is set at once, while onDataLoaded is posted to the list's queue
					// and runs on a later pass of the UI loop.
					adapter.setData(result.groups, result.groupMap);
					listView.post(new Runnable() {
						@Override
						public void run() {
							if (getActivity() == null) {
								// already be detached
								return;
							}
							listView.onDataLoaded();
						}
					});
				};
			};
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Makes only the first onResume start a load; later resumes keep the data already shown.
	 */
	private boolean loaded;

	@Override
	public void onResume() {
		super.onResume();
		if (!loaded) {
			loaded = true;
			scheduleLoad();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling keeps onPostExecute from reaching the adapter after the fragment is
		// destroyed.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	@Override
	protected void refreshContent() {
		super.refreshContent();
		// Any selection is cleared once the inherited refresh has run.
		adapter.clearSelection();
	}

	@Override
	public boolean isSelectable() {
		// History rows report as not selectable; taps still reach them through the listeners set
		// in getChildView.
		return false;
	}

	final class HistoryAdapter extends
			BaseListFragment.BaseExpandableAdapter<HistoryRecord> {

		HistoryAdapter(LayoutInflater inflater) {
			super(inflater);
		}

		/**
		 * Every child reports itself as selectable to the list view.
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_pick_common_group, parent, false);
				holder = new GroupViewHolder(convertView);
				convertView.setTag(holder);
			}
			FileGroup group = groupList.get(groupPosition);
			holder = (GroupViewHolder) convertView.getTag();
			// The header shows only the group name, with no count.
			holder.title.setText(group.name);
			holder.checkBox.setChecked(group.checked);
			holder.indicator.setVisibility(isExpanded ? View.VISIBLE
					: View.GONE);
			bindGroupSelector(holder.checkBox, group, groupPosition);
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			HistoryViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_history, parent, false);
				holder = new HistoryViewHolder(convertView);
				convertView.setTag(holder);
			}
			holder = (HistoryViewHolder) convertView.getTag();
			FileGroup group = groupList.get(groupPosition);
			// The record is looked up in childMap by the group object, not through getItem.
			HistoryRecord record = childMap.get(group).get(childPosition);
			holder.nameView.setText(record.name);
			holder.sizeView.setText(record.sizeText);
			// Sent records use the history_item_info_to format and all others use
			// history_item_info_from, each filled with the device name and the time label.
			final String type;
			if (record.isSent) {
				type = getString(R.string.history_item_info_to, record.deviceName,
						record.timeLabel);
			} else {
				type = getString(R.string.history_item_info_from, record.deviceName,
						record.timeLabel);
			}
			holder.infoView.setText(type);
			holder.checkBox.setChecked(record.checked);
			// Selection is bound to the container around the check box rather than to the box
			// itself.
			bindChildSelector(holder.checkContainer, record,
					groupPosition);
			// A new listener is made on each bind so it captures this row's current positions; the
			// row and the cover share it.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onHistoryItemClick(groupPosition, childPosition);
				}
			};
			holder.itemContainer.setOnClickListener(listener);
			holder.coverView.setOnClickListener(listener);
			// The file type picks a placeholder cover, and type 12 also starts loading imagePath
			// through the thumbnail loader; other values leave the cover image as it is.
			switch (record.fileType) {
			case 11:
				holder.coverView
						.setImageResource(-2059180548);
				break;
			case 12:
				holder.coverView
						.setImageResource(-1375902284);
				imageLoader.display(record.imagePath, imageOptions,
						holder.coverView);
				break;
			case 13:
				holder.coverView
						.setImageResource(-1279667848);
				break;
			case 14:
				holder.coverView
						.setImageResource(-1485249361);
				break;
			case 15:
				holder.coverView
						.setImageResource(-1351882510);
				break;
			case 16:
				holder.coverView
						.setImageResource(-1232946663);
				break;
			case 17:
				holder.coverView
						.setImageResource(-1200330553);
				break;
			case 18:
				holder.coverView
						.setImageResource(-2130409750);
				break;
			default:
				break;
			}
			// A non-empty iconUri then replaces the cover: a value starting with "content" becomes
			// a drawable through getContentDrawable and is set directly, and any other value goes
			// to the thumbnail loader.
			if (!TextUtils.isEmpty(record.iconUri)) {
				if (record.iconUri.startsWith("content")) {
					final Drawable icon = GlideImageLoader.getContentDrawable(
							HistoryPickFragment.this.getActivity(), Uri.parse(record.iconUri));
					holder.coverView
							.setImageDrawable(icon);
				} else {
					imageLoader.display(record.iconUri, imageOptions,
							holder.coverView);
				}
			}
			return convertView;
		}
	}

	final class HistoryViewHolder extends ViewHolderBase {
		View itemContainer;
		View checkContainer;
		TextView infoView;

		HistoryViewHolder(View value) {
			itemContainer = value.findViewById(R.id.itemContainer);
			checkContainer = value.findViewById(R.id.cbItemContainer);
			this.coverView = value.findViewById(R.id.itemCover);
			this.nameView = value.findViewById(R.id.itemTVName);
			this.sizeView = value.findViewById(R.id.itemTVSize);
			infoView = value.findViewById(R.id.itemTVInfo);
			checkBox = value.findViewById(R.id.cbItem);
			// The check box is made non-clickable here; selection taps are handled by
			// checkContainer, which getChildView binds.
			checkBox.setClickable(false);
		}
	}

	/**
	 * In select mode a click toggles the record. Otherwise, past ClickGuard, FileUtil opens it,
	 * and the refresh flag is set only when open reports it handled.
	 */
	public final void onHistoryItemClick(int groupPosition, int childPosition) {
		// The positions come from the listener built in getChildView.
		HistoryRecord record = adapter.getItem(groupPosition, childPosition);
		if (selectMode) {
			adapter.toggleChild(record, groupPosition);
		} else {
			if (ClickGuard.isClickAllowed()) {
				// The preview is logged before the open is attempted, so it is logged even when
				// the open fails.
				FileShareTracker.logPreviewFile("history_list", record);
				boolean handled = FileUtil
						.openFileByPath(getActivity(), record.getFilePath());
				if (handled) {
					flagRefresh();
				}
			}
		}
	}
}
