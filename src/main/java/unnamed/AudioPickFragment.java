/*
 * Lists the device's audio files grouped by their group name in an expandable list, so the user
 * can open a file or pick several. startLoad runs a background task that groups the files and
 * sorts the groups by name, and its result reaches AudioAdapter only if the task was not cancelled
 * and the activity is still alive. Child taps either open the file or toggle its selection, and
 * long presses toggle it through the positions tagged on each child row. Album art is fetched
 * lazily per row through DiskCounter.loadAlbumArt with the shared handler, and each icon is tagged
 * with its song so a late result is dropped once the row is recycled.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.swirl.fm.R;
import com.belvoto.transfer.TheApplication;
import com.belvoto.transfer.widget.EmptyExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public final class AudioPickFragment extends BaseFragment implements AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {

    AudioAdapter adapter;
    EmptyExpandableListView listView;
    /**
     * Created with the fragment, attached to the activity in onCreate and detached in onDestroy;
     * getChildView passes it to every album-art lookup.
     */
    private CallbackHandler handler = new CallbackHandler();
    private GlideImageLoader imageLoader;
    private DisplayOptions imageOptions;
    /**
     * The one load in flight; startLoad cancels it before starting another, and onDestroy cancels
     * and clears it.
     */
    private AsyncTask<Context, Void, AudioData> loadTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new AudioAdapter(inflater);
        // 36 dp in pixels, used below as both width and height of each album-art thumbnail.
        int dp36 = DimenUtils.dpToPx(TheApplication.appContext, 36.0F);
        // Images for this list use their own disk cache named "music".
        CacheCleaner cacheCleaner = CacheCleaner.create(new CacheCleaner.DiskCacheBuilder(context.getApplicationContext(), "music"));
        imageLoader = GlideImageLoader.create(context, cacheCleaner);
        imageOptions = new DisplayOptions();
        imageOptions.mode = 1;
        imageOptions.height = dp36;
        imageOptions.width = dp36;
        handler.attach(getActivity());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.detach();
        // Cancelling with interrupt makes the task's onPostExecute return early, so no result
        // reaches the adapter after the fragment is gone.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public final void startLoad() {
        super.startLoad();
        // Cancels any earlier load so only the newest task can deliver; its isCancelled check in
        // onPostExecute drops the older result.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loadTask = new AsyncTask<Context, Void, AudioData>() {
            @Override
            protected final AudioData doInBackground(Context... params) {
                // Example: files in groups "b", "A", "b" give names ["b","A"], two groups sorted
                // to ["A","b"], and "b" maps to its two files in load order.
                ArrayList<FileGroup> groups = new ArrayList<FileGroup>();
                HashMap<FileGroup, ArrayList<AudioFile>> childrenByGroup =
                        new HashMap<FileGroup, ArrayList<AudioFile>>();
                ArrayList<AudioFile> audioFiles = DiskCounter.loadAudioFiles(TheApplication.appContext);
                int audioCount = audioFiles.size();
                if (audioCount > 0) {
                    //按分组名称归类所有音频
                    ArrayList<String> names = new ArrayList<String>();
                    HashMap<String, ArrayList<AudioFile>> namedFiles = new HashMap<String, ArrayList<AudioFile>>();
                    HashMap<String, FileGroup> nameGroups = new HashMap<String, FileGroup>();
                    for (AudioFile audio : audioFiles) {
                        String name = audio.groupName;
                        // The first file of a name creates that name's list and its FileGroup;
                        // later files with the same name are appended to that list.
                        if (!names.contains(name)) {
                            names.add(name);
                            ArrayList<AudioFile> namedChildren = new ArrayList<AudioFile>();
                            namedChildren.add(audio);
                            namedFiles.put(name, namedChildren);
                            FileGroup g = new FileGroup(name);
                            groups.add(g);
                            nameGroups.put(name, g);
                        } else {
                            ArrayList<AudioFile> namedChildren = namedFiles.get(name);
                            namedChildren.add(audio);
                        }
                    }
                    // Sorts only the group list, case-insensitively, so "apple" comes before
                    // "Banana"; names keeps first-seen order but is used only for the lookups
                    // below.
                    Collections.sort(groups, new Comparator() {
                        @Override
                        public final int compare(Object o1, Object o2) {
                            FileGroup g1 = (FileGroup) o1;
                            FileGroup g2 = (FileGroup) o2;
                            return g1.name.compareToIgnoreCase(g2.name);
                        }
                    });

                    // The map entry and g.children hold the same list object, so both views of a
                    // group stay in step.
                    for (String name : names) {
                        FileGroup g = nameGroups.get(name);
                        ArrayList<AudioFile> namedChildren = namedFiles.get(name);
                        childrenByGroup.put(g, namedChildren);
                        g.children = namedChildren;
                    }
                }
                AudioData data = new AudioData();
                data.groups = groups;
                data.childrenByGroup = childrenByGroup;
                return data;
            }

            @Override
            protected final void onPostExecute(AudioData audioData) {
                // Cancelled tasks, a finishing activity and a null result leave the list
                // untouched.
                if (isCancelled()) return;
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (audioData == null) return;
                AudioPickFragment fragment = AudioPickFragment.this;
                ArrayList<FileGroup> groups = audioData.groups;
                HashMap<FileGroup, ArrayList<AudioFile>> childrenByGroup = audioData.childrenByGroup;
                // With no audio at all the list switches to empty type 1 before the adapter gets
                // the empty data.
                if (groups == null || groups.size() == 0) {
                    fragment.listView.setEmptyType(1);
                }
                fragment.adapter.setData(groups, childrenByGroup);
                fragment.listView.onDataLoaded();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_audio, container, false);
        listView = (EmptyExpandableListView) view.findViewById(R.id.lvAudio);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnChildClickListener(this);
        listView.setOnItemLongClickListener(this);
        setTitleRes(R.string.music);
        // When data was loaded before this view was rebuilt, the adapter already holds it, so only
        // the empty state needs restoring.
        if (loaded) {
            if (adapter.getGroupCount() == 0) {
                listView.setEmptyType(1);
            }
        }
    }

    @Override
    public final boolean shouldShowTitle() {
        return false;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves the list's default child-click handling in place.
        AudioFile audioFile = adapter.getItem(groupPosition, childPosition);
        // In multi-select a tap toggles the file. Otherwise the file opens only when
        // ClickGuard.canClick() permits it.
        if (selectMode) {
            adapter.toggleChild(audioFile, groupPosition);
        } else if (ClickGuard.canClick()) {
            FileShareTracker.logPreviewFile("music_list", audioFile);
            // The content is flagged for refresh only when the file actually opened.
            if (FileUtil.openFileByPath(context, audioFile.getPath())) {
                flagRefresh();
            }
        }
        return false;
    }

    @Override
    protected final void refreshContent() {
        super.refreshContent();
        // After a refresh any picked files are unchecked and the rows redrawn.
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        // getChildView stores the group and child positions on each child row; a row without the
        // group tag makes this return false, leaving the long click unconsumed.
        Object groupTag = v.getTag(R.id.expendableGroupTag);
        if (groupTag == null) {
            return false;
        } else {
            int groupPosition = (Integer) groupTag;
            int childPosition = (Integer) v.getTag(R.id.expendableChildTag);
            AudioFile audioFile = adapter.getItem(groupPosition, childPosition);
            adapter.toggleChild(audioFile, groupPosition);
            return true;
        }
    }

    /**
     * Renders groups and their audio rows from the data that setData received, with checkboxes
     * bound through the base adapter's selectors.
     */
    final class AudioAdapter extends BaseListFragment.BaseExpandableAdapter<AudioFile> {
        AudioAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.item_pick_common_group, parent, false);
                GroupViewHolder holder = new GroupViewHolder(view);
                view.setTag(holder);
            }
            FileGroup g = groupList.get(groupPosition);
            GroupViewHolder holder = (GroupViewHolder) view.getTag();
            // Shows the group name with its child count, e.g. "Downloads(3)".
            holder.title.setText(g.name + "(" + getChildrenCount(groupPosition) + ")");
            holder.checkBox.setChecked(g.checked);
            // The indicator is shown only for an expanded group.
            holder.indicator.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

            bindGroupSelector(holder.checkBox, g, groupPosition);
            return view;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.item_pick_music, parent, false);
                MusicViewHolder holder = new MusicViewHolder(view);
                holder.checkBox.setClickable(true);//check box有着自己的点击监听
                view.setTag(holder);
            }
            // These positions are what onItemLongClick reads back to find the file.
            view.setTag(R.id.expendableGroupTag, groupPosition);
            view.setTag(R.id.expendableChildTag, childPosition);
            final AudioFile item = getItem(groupPosition, childPosition);
            final MusicViewHolder holder = (MusicViewHolder) view.getTag();
            holder.title.setText(item.title);
            holder.subtitle.setText(item.getDisplayInfo());
            holder.checkBox.setChecked(item.checked);
            // Resets the icon to the default image first so a recycled row does not keep the art
            // of its previous song.
            holder.icon.setImageResource(-1279667848);
            // The row's song, so a late album-art lookup sets no art into a row recycled since.
            holder.icon.setTag(R.id.itemIcon, item);
            // With no cached art path, asks for it by albumId; the path is stored on the item so
            // later binds skip the lookup, and the icon tag check keeps it out of rows now showing
            // another song.
            if (TextUtils.isEmpty(item.albumArtPath)) {
                DiskCounter.loadAlbumArt(AudioPickFragment.this.context, AudioPickFragment.this.handler, item.albumId, new PathCallback() {
                    @Override
                    public final void onResult(String imagePath) {
                        item.albumArtPath = imagePath;
                        if (holder.icon.getTag(R.id.itemIcon) == item) {
                            loadImage(item.albumArtPath, holder.icon);
                        }
                    }
                });
            }
            //最后一个子项显示底部分隔，其余显示普通分隔
            boolean isLast = childPosition == getChildrenCount(groupPosition) - 1;
            // Example for three children: child 0 shows the top and normal dividers, child 1 only
            // the normal one, child 2 the bottom divider and space; a lone child shows top and
            // bottom.
            holder.topDivider.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);
            if (isLast) {
                holder.divider.setVisibility(View.GONE);
                holder.bottomDivider.setVisibility(View.VISIBLE);
                holder.bottomSpace.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.bottomDivider.setVisibility(View.GONE);
                holder.bottomSpace.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(item.albumArtPath)) {
                DiskCounter.loadAlbumArt(AudioPickFragment.this.context, AudioPickFragment.this.handler, item.albumId, new PathCallback() {
                    @Override
                    public final void onResult(String imagePath) {
                        item.albumArtPath = imagePath;
                        if (holder.icon.getTag(R.id.itemIcon) == item) {
                            loadImage(item.albumArtPath, holder.icon);
                        }
                    }
                });
            }
            // Shows art at once when the path is already known; an empty path leaves the default
            // icon.
            loadImage(item.albumArtPath, holder.icon);
            bindChildSelector(holder.checkBox, item, groupPosition);
            return view;
        }

        /**
         * Empty paths are skipped, so rows still waiting for their art keep the default icon.
         */
        private void loadImage(String uri, ImageView view) {
            if (!TextUtils.isEmpty(uri)) {
                imageLoader.display(uri, imageOptions, view);
            }
        }

    }

    /**
     * Carries both the sorted groups and their child lists from the background task to
     * onPostExecute.
     */
    static final class AudioData {
        ArrayList<FileGroup> groups;
        HashMap<FileGroup, ArrayList<AudioFile>> childrenByGroup;
    }
}
