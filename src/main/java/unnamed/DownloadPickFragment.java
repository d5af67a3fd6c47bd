/*
 * Scans the public Downloads directory off the main thread, puts each plain file into a group
 * titled by filename type checks, and shows the groups in an expandable list with a thumbnail on
 * each row. onCreate builds the adapter and the thumbnail loader, and onCreateView binds the list
 * and its click listeners. startLoad cancels any earlier scan, then runs an AsyncTask whose result
 * is handed to the adapter on the main thread. A child tap toggles selection in select mode or
 * opens the file by archive extraction, the text reader or a generic open. A long press toggles
 * selection through position tags that getChildView stores, and onDestroy cancels the pending
 * scan.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.swirl.fm.R;
import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.transfer.TheApplication;
import com.belvoto.transfer.ui.activity.TextReaderActivity;
import com.belvoto.transfer.utils.DiskScanner;
import com.belvoto.transfer.widget.EmptyExpandableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DownloadPickFragment extends BaseFragment implements
		AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {

	/**
	 * Thumbnail loader backed by a disk cache named "download"; getChildView uses it for every
	 * row.
	 */
	private GlideImageLoader imageLoader;

	private DisplayOptions imageOptions;

	EmptyExpandableListView listView;
	AudioAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The adapter exists before onCreateView, so the list view can be bound to it as soon as
		// it is inflated.
		adapter = new AudioAdapter(inflater);

		// Create image loader
		int thumbnailSize = DimenUtils.dpToPx(TheApplication.appContext, 36.0F);
		CacheCleaner.DiskCacheBuilder builder = new CacheCleaner.DiskCacheBuilder(
				context.getApplicationContext(), "download");
		CacheCleaner ioCleaner = CacheCleaner.create(builder);
		imageLoader = GlideImageLoader.create(context, ioCleaner);

		// Create image options
		imageOptions = new DisplayOptions();
		imageOptions.mode = 1;
		// Thumbnails are requested as a square of 36 dp converted to pixels.
		imageOptions.height = thumbnailSize;
		imageOptions.width = thumbnailSize;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling with interrupt stops a scan that is still running, and AsyncTask then skips
		// onPostExecute, so no views of a destroyed fragment are touched.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/**
	 * The one scan in flight; startLoad and onDestroy cancel it, so only the latest task delivers
	 * a result.
	 */
	private AsyncTask<Context, Void, GroupResult> loadTask;

	@Override
	public void startLoad() {
		super.startLoad();
		// A reload cancels the previous scan first; AsyncTask then calls onCancelled for it
		// instead of onPostExecute.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		// While the host is missing or finishing, no task starts and the list keeps its old data.
		if (this.getActivity() != null && !this.getActivity().isFinishing()) {
			loadTask = new AsyncTask<Context, Void, GroupResult>() {
				@Override
				protected GroupResult doInBackground(Context... params) {
					List<FileGroup> groups = new ArrayList<FileGroup>();
					HashMap<FileGroup, ArrayList<FileItem>> groupMap = new HashMap<FileGroup, ArrayList<FileItem>>();
					// files of the download folder, grouped by type title
					HashMap<String, ArrayList<FileItem>> fileTypeMap = new HashMap<String, ArrayList<FileItem>>();
					// Only the public Downloads directory is scanned, as listed by
					// DiskScanner.queryFiles; a null list is treated as empty.
					File fp = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
					String path = fp.getAbsolutePath();
					if (!TextUtils.isEmpty(path)) {
						DiskScanner scanner = new DiskScanner();
						List<File> files = scanner.queryFiles(path);
						int fileLength = files == null ? 0 : files.size();
						if (fileLength > 0) {
								// Sorting by name while ignoring case keeps each group
								// alphabetical, because files are appended in this order; "b.mp3"
								// and "A.mp3" end up as A.mp3, then b.mp3.
								Collections.sort(files, new Comparator<File>() {
									@Override
									public int compare(File lhs, File rhs) {
										return lhs.getName()
												.compareToIgnoreCase(
														rhs.getName());
									}
								});
						}
						for (int i = 0; i < fileLength; i++) {
							File file = files.get(i);
							// Directories are skipped, so only plain files get a group.
							if (!file.isDirectory()) {
								String fileName = file.getName();
								String title = null;
								// The first check that matches wins, so a name accepted by several
								// checks goes to the earliest one in this chain; an empty name or
								// a name no check accepts goes to the other group.
								if (TextUtils.isEmpty(fileName)) {
									title = StringRes.getString(R.string.other);
								} else if (FileTypes.isDocument(fileName)) {
									title = StringRes.getString(R.string.docs);
								} else if (FileTypes.isVideo(fileName)) {
									title = StringRes.getString(R.string.videos);
								} else if (FileTypes.isMusic(fileName)) {
									title = StringRes.getString(R.string.music);
								} else if (FileTypes.isImage(fileName)) {
									title = StringRes.getString(R.string.images);
								} else if (FileTypes.isApk(fileName)) {
									title = StringRes.getString(R.string.apk_files);
								} else if (FileTypes.isPackage(fileName)) {
									title = StringRes.getString(R.string.packages);
								} else {
									title = StringRes.getString(R.string.other);
								}
								// Titles are the map keys, so all files with the same localised
								// title share one list, and the first file with a title creates
								// that list.
								ArrayList<FileItem> items = fileTypeMap
										.get(title);
								if (items == null) {
									items = new ArrayList<FileItem>();
									FileItem fileItem = new FileItem(
											file.getAbsolutePath());
									items.add(fileItem);
									fileTypeMap.put(title, items);
								} else {
									FileItem fileItem = new FileItem(
											file.getAbsolutePath());
									items.add(fileItem);
								}
							}
						}
					}
					GroupSorter groupSorter = new GroupSorter();
					// fileTypeMap is a HashMap, so groups are appended in no fixed order; the
					// later sort with groupSorter, which has each title registered through
					// addGroup, sets the final order.
					if (fileTypeMap.size() > 0) {
						Set<Map.Entry<String, ArrayList<FileItem>>> set = fileTypeMap
								.entrySet();
						for (Map.Entry<String, ArrayList<FileItem>> entry : set) {
							String fileType = entry.getKey();
							ArrayList<FileItem> value = entry
									.getValue();
							FileGroup group = new FileGroup(fileType);
							groups.add(group);
							// The same list object backs both groupMap and group.children, so a
							// change to one shows in the other.
							groupMap.put(group, value);
							group.children = value;
							for (FileItem tFileItem : value) {
								// Each child's category comes from comparing the group title with
								// the string resources again: docs 18, videos 11, music 13, images
								// 12, apk files 14; packages, any other title and an empty title
								// all give 16.
								if (!TextUtils.isEmpty(fileType)) {
									if (TextUtils.equals(fileType, AppContextHolder
											.getContext().getString(R.string.docs))) {
										tFileItem.category = 18;
									} else if (TextUtils
											.equals(fileType, AppContextHolder
													.getContext().getString(
															R.string.videos))) {
										tFileItem.category = 11;
									} else if (TextUtils
											.equals(fileType, AppContextHolder
													.getContext().getString(
															R.string.music))) {
										tFileItem.category = 13;
									} else if (TextUtils
											.equals(fileType, AppContextHolder
													.getContext().getString(
															R.string.images))) {
										tFileItem.category = 12;
									} else if (TextUtils
											.equals(fileType, AppContextHolder
													.getContext().getString(
															R.string.apk_files))) {
										tFileItem.category = 14;
									} else if (TextUtils
											.equals(fileType, AppContextHolder
													.getContext().getString(
															R.string.packages))) {
										tFileItem.category = 16;
									} else {
										tFileItem.category = 16;
									}
								} else {
									tFileItem.category = 16;
								}
							}
							groupSorter.addGroup(fileType);
						}
					}
					Collections.sort(groups, groupSorter);
					GroupResult result = new GroupResult();
					result.groups = groups;
					result.groupMap = groupMap;
					return result;
				}

				protected void onPostExecute(GroupResult result) {
					// This drops the result if the task was cancelled after the background work
					// had already finished.
					if (isCancelled()) {
						return;
					}
					// Once the host is gone or finishing, the result is dropped rather than bound
					// to views.
					if (getActivity() == null
							|| getActivity().isFinishing()) {
						return;
					}
					if (result == null) {
						return;
					}
					List<FileGroup> groups = result.groups;
					HashMap<FileGroup, ArrayList<FileItem>> groupMap = result.groupMap;
					// Empty type 1 is set only for an empty scan; onViewCreated applies the same
					// value when the adapter has no groups.
					if (groups == null || groups.size() == 0) {
						listView.setEmptyType(1);
					}
					adapter.setData(groups, groupMap);
					listView.onDataLoaded();
				};
			};
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the fragment_pick_audio layout; child taps go to onChildClick and long presses go
		// to onItemLongClick.
		View view = inflater.inflate(R.layout.fragment_pick_audio, container,
				false);
		listView = (EmptyExpandableListView) view.findViewById(R.id.lvAudio);
		listView.setNoContentTextRes(R.string.no_files);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(this);
		listView.setOnItemLongClickListener(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.filemanager_sidebar_menu_downloads);
		// When the view is recreated after data has loaded, the new list view never saw the
		// earlier onPostExecute, so an adapter with no groups gets its empty type applied again
		// here.
		if (loaded) {
			if (adapter.getGroupCount() == 0) {
				listView.setEmptyType(1);
			}
		}
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	/**
	 * Carries both the ordered groups and the map from group to children from the background
	 * thread to onPostExecute.
	 */
	static final class GroupResult {
		List<FileGroup> groups;
		HashMap<FileGroup, ArrayList<FileItem>> groupMap;
	}

	final class AudioAdapter extends
			BaseListFragment.BaseExpandableAdapter<FileItem> {

		AudioAdapter(LayoutInflater inflater) {
			super(inflater);
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {
			super.onGroupCollapsed(groupPosition);
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_pick_common_group, parent, false);
				holder = new GroupViewHolder(convertView);
				convertView.setTag(holder);
			}
			FileGroup group = groupList.get(groupPosition);
			// holder is always read back from the tag, so fresh rows and recycled rows follow the
			// same path.
			holder = (GroupViewHolder) convertView.getTag();
			// The header shows the group title followed by its child count, so a music group with
			// three files reads "Music(3)" in English.
			holder.title.setText(group.name + "("
					+ getChildrenCount(groupPosition) + ")");
			holder.checkBox.setChecked(group.checked);
			holder.indicator.setVisibility(isExpanded ? View.VISIBLE
					: View.GONE);

			bindGroupSelector(holder.checkBox, group, groupPosition);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			MusicViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_pick_music, parent, false);
				holder = new MusicViewHolder(convertView);
				holder.checkBox.setClickable(true);
				convertView.setTag(holder);
			}
			// Positions are stored on the row at every bind because recycled rows move to new
			// positions; onItemLongClick reads them back.
			convertView.setTag(R.id.expendableGroupTag, groupPosition);
			convertView.setTag(R.id.expendableChildTag, childPosition);
			FileItem item = getItem(groupPosition, childPosition);
			holder = (MusicViewHolder) convertView.getTag();
			holder.title.setText(item.name);
			// The subtitle is the formatted size, four spaces, then item.detail.
			String durationAndSize = FileUtil.formatFileSize(item.getSize()) + "    "
					+ item.detail;
			holder.subtitle.setText(durationAndSize);
			holder.checkBox.setChecked(item.checked);
			ThumbnailLoader.load(
					new DirectoryFileSource(item.getFile()), holder.icon, imageLoader,
					imageOptions, TheApplication.appContext);

			// The first child shows the top divider, and the last child hides the inner divider
			// and shows the bottom divider and space; a group with one child shows both top and
			// bottom.
			boolean isLast = childPosition == getChildrenCount(groupPosition) - 1 ? true
					: false;
			holder.topDivider.setVisibility(childPosition == 0 ? View.VISIBLE
					: View.GONE);
			if (isLast) {
				holder.divider.setVisibility(View.GONE);
				holder.bottomDivider.setVisibility(View.VISIBLE);
				holder.bottomSpace.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
				holder.bottomDivider.setVisibility(View.GONE);
				holder.bottomSpace.setVisibility(View.GONE);
			}
			bindChildSelector(holder.checkBox, item, groupPosition);
			return convertView;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		FileItem item = adapter.getItem(groupPosition, childPosition);

		// In select mode a tap toggles the child instead of opening it.
		if (selectMode) {
			adapter.toggleChild(item, groupPosition);
		} else {
			// Outside select mode, nothing happens unless ClickGuard.isClickAllowed returns true,
			// and the preview is logged before any open is attempted.
			if (ClickGuard.isClickAllowed()) {
				FileShareTracker.logPreviewFile("download_list", item);
				boolean handled = false;
				String fileName = item.getFile().getAbsolutePath();
				// A zip archive goes to the host's extractArchive only when the host is a
				// FileExplorerActivity; with any other host, handled stays false and the generic
				// open below runs.
				if (FileUtil.isZipFile(fileName)) {
					if (getActivity() instanceof FileExplorerActivity) {
						((FileExplorerActivity) getActivity())
								.extractArchive(true, fileName);
						handled = true;
					}
				} else if (MimeHelper.isText(fileName)) {
					// Text files open in TextReaderActivity and skip the generic open.
					handled = true;
					TextReaderActivity.start(this.getActivity(),
							fileName);
				}
				if (!handled) {
					boolean success = FileUtil.openFileByPath(
							this.activity, item.getFile().getAbsolutePath());
					// Only a successful open sets the refresh flag.
					if (success) {
						flagRefresh();
					}
				}

			}
		}

		// The click is reported as consumed in both modes.
		return true;
	}

	@Override
	protected void refreshContent() {
		super.refreshContent();
		// Any selection is cleared once the inherited refresh has run.
		adapter.clearSelection();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Only child rows carry the position tags set in getChildView; a header row has none, so
		// its long press returns false and is left unconsumed.
		Object targetObject = view.getTag(R.id.expendableGroupTag);
		if (targetObject != null) {
			int groupPosition = ((Integer) targetObject).intValue();
			int childPosition = ((Integer) view
					.getTag(R.id.expendableChildTag)).intValue();
			FileItem item = adapter.getItem(groupPosition, childPosition);
			adapter.toggleChild(item, groupPosition);
			return true;
		}
		return false;
	}

}
