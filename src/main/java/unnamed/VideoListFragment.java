/*
 * Fragment that lists device videos grouped by folder in an expandable list. startLoad queries the
 * videos on a background task, groups them by folder in first-seen order, sorts each group newest
 * first and hands the groups to VideoListAdapter on the main thread. Tapping a video either
 * toggles its selection in select mode or opens it. While the promotion is enabled and a certain
 * video player app is not installed, a recommendation dialog is shown first, at most three times,
 * counted in preferences. Long-pressing a video toggles its selection through the position tags
 * that getChildView stores on each row.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.swirl.fm.R;
import com.belvoto.transfer.TheApplication;
import com.belvoto.transfer.widget.EmptyExpandableListView;
import com.belvoto.transfer.widget.EmptyView;
import com.belvoto.transfer.widget.PaddingCheckBox;
import com.belvoto.transfer.widget.PickResourceItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 视频列表
 */
public final class VideoListFragment extends BaseFragment
        implements AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {

    EmptyExpandableListView listView;
    VideoListAdapter adapter;
    /**
     * Kept so onDestroy can cancel the running scan.
     */
    private AsyncTask<Void, Void, VideoScanResult> loadTask;
    private GlideImageLoader imageLoader;
    private DisplayOptions imageOptions;
    /**
     * Kept so that a previous dialog can be dismissed before a new one replaces it, and so
     * onDestroy can dismiss it.
     */
    private RecommendDialog recommendDialog;

    EmptyView emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new VideoListAdapter(inflater);

        // Thumbnails are requested at 36dp converted to pixels for the current screen, used as
        // both width and height.
        int iconSize = DimenUtils.dpToPx(TheApplication.appContext, 36f);

        // The thumbnail disk cache lives under the "video" name in the application context.
        CacheCleaner.DiskCacheBuilder builder = new CacheCleaner.DiskCacheBuilder(context.getApplicationContext(), "video");
        final CacheCleaner diskCache = CacheCleaner.create(builder);

        imageLoader = GlideImageLoader.create(context, diskCache);
        imageOptions = new DisplayOptions();
        imageOptions.mode = 1;
        imageOptions.height = iconSize;
        imageOptions.width = iconSize;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Cancels with interruption; onPostExecute also checks isCancelled, so a cancelled
            // scan never touches the views.
            loadTask.cancel(true);
            loadTask = null;
        }
        if (recommendDialog != null) {
            DialogHelper.dismiss(recommendDialog);
            recommendDialog = null;
        }
    }

    @Override
    public final void startLoad() {
        // Each call replaces loadTask with a new task.
        loadTask = new AsyncTask<Void, Void, VideoScanResult>() {
            @Override
            protected VideoScanResult doInBackground(Void... params) {
                // Runs on a worker thread; an empty query result yields empty groups and an empty
                // map.
                ArrayList<VideoItem> list = DiskCounter.queryVideos(TheApplication.appContext);
                final ArrayList<FileGroup> groups = new ArrayList<FileGroup>();
                final HashMap<FileGroup, ArrayList<VideoItem>> map =
                        new HashMap<FileGroup, ArrayList<VideoItem>>();
                if (list.size() > 0) {
                    final ArrayList<String> listPath = new ArrayList<String>();
                    HashMap<String, ArrayList<VideoItem>> videoLists = new HashMap<String, ArrayList<VideoItem>>();
                    // listPath records folders in first-seen order, and videoLists collects each
                    // folder's videos. For example, videos in folders A, B and A give listPath [A,
                    // B] and videoLists A: [v1, v3], B: [v2].
                    for (VideoItem item : list) {
                        String path = item.folder;
                        if (!listPath.contains(path))
                            listPath.add(path);
                        ArrayList<VideoItem> inner = videoLists.get(path);
                        if (inner == null)
                            inner = new ArrayList<VideoItem>();
                        inner.add(item);
                        videoLists.put(path, inner);
                    }

                    HashMap<String, FileGroup> groupMap = new HashMap<String, FileGroup>();
                    // HashMap key order is arbitrary, so groups are built here and reordered by
                    // listPath afterwards.
                    for (String path : videoLists.keySet()) {
                        FileGroup group = new FileGroup(path);
                        groupMap.put(path, group);
                        ArrayList<VideoItem> listV = videoLists.get(path);
                        //sort video list
                        Collections.sort(listV, new Comparator<VideoItem>() {
                            @Override
                            public int compare(VideoItem lhs, VideoItem rhs) {
                                long f = lhs.lastModified;
                                long s = rhs.lastModified;
                                return s == f ? 0 : (s > f ? 1 : -1);
                            }
                        });

                        group.children = listV;
                        // The map value is the same list object as group.children, so both views of a
                        // group always agree.
                        map.put(group, videoLists.get(path));
                    }
                    // Produces the group list in the folders' first-seen order from the query.
                    for (String path : listPath) {
                        groups.add(groupMap.get(path));
                    }
                }
                VideoScanResult result = new VideoScanResult();
                result.groups = groups;
                result.childrenByGroup = map;

                return result;
            }

            @Override
            protected void onPostExecute(VideoScanResult result) {
                // Skips the result when the task was cancelled or the activity is gone or
                // finishing.
                if (isCancelled()
                        || getActivity() == null
                        || getActivity().isFinishing()
                        || result == null) {
                    return;
                }
                // Turns on the bottom recommendation only when the list was empty before this
                // result and the new result is also empty.
                if (adapter.getGroupCount() == 0
                        && result.childrenByGroup.isEmpty()) {
                    emptyView.setEnableBottomRecommend(true);
                }
                adapter.setData(result.groups, result.childrenByGroup);
                listView.setEmptyType(1);
                listView.onDataLoaded();
            }
        };
        // Runs on the thread pool rather than the default serial executor, so other tasks don't
        // queue this scan.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.filemanager_video_fragment, container, false);
        listView = (EmptyExpandableListView) root.findViewById(R.id.lv);
        listView.setNoContentTextRes(R.string.no_video);
        emptyView = listView.getEmptyView();

        Context appContext = getActivity().getApplicationContext();
        // The recommendation card appears only while the promotion config is enabled and the
        // recommended player package is not installed.
        boolean showRecommend = PromoConfig.getInstance(appContext).isEnabled()
                && !AppUtils.isAppInstalled(appContext, "com.maxvideoplayer");
        if (showRecommend) {
            // show the video player recommendation card inside the empty view
            emptyView.recommendContainer.removeAllViews();
            emptyView.recommendContainer.setVisibility(View.VISIBLE);
            View card = EmptyView.inflate(emptyView.getContext(), R.layout.card_recommend_video_player,
                    emptyView.recommendContainer);
            // The listener fades the card in once it has been laid out.
            card.getViewTreeObserver().addOnGlobalLayoutListener(new EmptyView.CardFadeInListener(emptyView, card));
            View videoInfo = card.findViewById(R.id.video_info);
            ((ImageView) videoInfo.findViewById(R.id.imageView_icon)).setImageResource(-1592528818);
            ((TextView) videoInfo.findViewById(R.id.title)).setText(R.string.recommend_video_dialog_title);
            // Opens the store page for the player package, but only while the activity is alive.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity activity = getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    AppUtils.openMarket(VideoListFragment.this.getContext()
                            , "com.maxvideoplayer");
                }
            });
        }

        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(inflater.inflate(R.layout.lv_foot, listView, false));
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        listView.setOnItemLongClickListener(this);

        setTitleRes(R.string.videos);

        // When the view is recreated after a load that found nothing, the empty view is restored
        // directly because no new load result will set it.
        if (loaded && adapter.getGroupCount() == 0) {
            emptyView.setEmptyType(1);
        }

        return root;
    }

    @Override
    protected final void refreshContent() {
        super.refreshContent();
        // Any selection is dropped whenever the content refreshes.
        adapter.clearSelection();
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v,
                                      int groupPosition, int childPosition, long id) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        final VideoItem fi = adapter.getChild(groupPosition, childPosition);
        // In select mode a tap toggles the video instead of opening it.
        if (selectMode) {
            //pick mode
            adapter.toggleChild(fi, groupPosition);
            return true;
        }
        // A throttled tap is still consumed so that the list does not handle it.
        if (!ClickGuard.canClick()) {
            return true;
        }
        FileShareTracker.logPreviewFile("video_list", fi);
        // Normal open mode
        final File file = fi.getFile();
        if (this.callback != null) {
            Context ctx = this.context;
            // The recommendation also requires a callback and a d_s_c count below 3: counts 0, 1
            // and 2 show the dialog, and 3 stops it.
            final boolean showRecommend = PromoConfig.getInstance(ctx).isEnabled()
                    && !AppUtils.isAppInstalled(ctx, "com.maxvideoplayer")
                    && ctx.getSharedPreferences("recommend_vp", Context.MODE_PRIVATE).getInt("d_s_c", 0) < 3;
            if (showRecommend) {
                // Dismisses any earlier dialog so that only one is shown.
                if (recommendDialog != null) {
                    DialogHelper.dismiss(recommendDialog);
                }
                recommendDialog = new RecommendDialog(getActivity());
                // Choosing continue in the dialog opens the tapped file.
                recommendDialog.onContinueListener = new RecommendDialog.OnContinueListener() {
                    @Override
                    public void onContinue() {
                        openFile(file);
                    }
                };
                boolean shown = DialogHelper.show(recommendDialog);
                // The counter increases only when the dialog was actually shown.
                if (shown) {
                    SharedPreferences sp = this.context.getSharedPreferences("recommend_vp", Context.MODE_PRIVATE);
                    int dialogShowCount = sp.getInt("d_s_c", 0);
                    sp.edit().putInt("d_s_c", dialogShowCount + 1).apply();
                }
            } else {
                openFile(file);
            }
        } else {
            openFile(file);
        }
        return true;
    }

    private void openFile(File file) {
        // flagRefresh runs only when FileUtil reports that the file was opened.
        boolean s = FileUtil.openFile(context, file);
        // flagRefresh runs only when the open succeeded.
        if (s) {
            flagRefresh();
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Only child rows carry these tags, which getChildView sets; group rows and the footer
        // return false so the long press is not consumed.
        Object groupTag = view.getTag(R.id.expendableGroupTag);
        if (groupTag == null) {
            return false;
        }
        int groupPosition = (Integer) groupTag;
        int childPosition = (Integer) view.getTag(R.id.expendableChildTag);
        // The tags hold the positions from the row's last bind, so the toggle targets the item the
        // row currently shows.
        VideoItem childData = adapter.getItem(groupPosition, childPosition);
        adapter.toggleChild(childData, groupPosition);
        return true;
    }

    @Override
    public final boolean isLazyLoad() {
        return false;
    }


    final class VideoListAdapter extends BaseExpandableAdapter<VideoItem> {

        VideoListAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                       ViewGroup parent) {
            // Recycles rows through a holder stored as the view's plain tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pick_common_group, parent, false);
                convertView.setTag(new GroupViewHolder(convertView));
            }
            final FileGroup info = groupList.get(groupPosition);
            GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
            holder.title.setText(info.name);
            holder.checkBox.setChecked(info.checked);
            // The indicator is visible only while the group is expanded.
            holder.indicator.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            bindGroupSelector(holder.checkBox, info, groupPosition);
            return convertView;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                PickResourceItemView itemView = (PickResourceItemView) inflater
                        .inflate(R.layout.item_pick_video2, parent, false);
                // Overrides the layout's icon size with wrap_content on each newly inflated row.
                ViewGroup.LayoutParams lp = itemView.getLeftIconIV().getLayoutParams();
                lp.width = lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setTag(new PickItemViewHolder(itemView));

                itemView.getRightActionCB().setClickable(true);
                convertView = itemView;
            }
            // Positions are written on every bind because a recycled row may now show a different
            // item.
            convertView.setTag(R.id.expendableGroupTag, groupPosition);
            convertView.setTag(R.id.expendableChildTag, childPosition);

            final VideoItem info = getItem(groupPosition, childPosition);
            PickItemViewHolder holder = ((PickItemViewHolder) convertView.getTag());
            PickResourceItemView view = holder.itemView;
            view.getTitleTV().setText(info.title);
            view.getContentTV().setText(info.description);
            PaddingCheckBox cb = view.getRightActionCB();
            cb.setCheckedWithNotify(info.checked, false);
            bindChildSelector(cb, info, groupPosition);
            // The default drawable is set before loading so that a recycled row doesn't show its
            // previous thumbnail meanwhile.
            view.getLeftIconIV().setImageResource(R.drawable.data_video_default);
            final String source = info.thumbnail;
            imageLoader.display(source, imageOptions, view.getLeftIconIV());
            // Passes the child's index and count along with the group's index and count.
            holder.itemView.setPosition(childPosition, getChildrenCount(groupPosition), groupPosition, getGroupCount());
            return convertView;
        }
    }

    /**
     * Both fields default to empty containers.
     */
    final static class VideoScanResult {
        ArrayList<FileGroup> groups = new ArrayList<>();
        HashMap<FileGroup, ArrayList<VideoItem>> childrenByGroup = new HashMap<>();
    }
}
