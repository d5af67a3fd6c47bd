/*
 * Draws a sector graph and a two-column legend showing how the total stored size splits among
 * photos, documents, music, apps, videos and everything else. onActivityCreated sets up the legend
 * list and draws once with the still-zero size fields. It then loads the sizes from HistoryStore
 * in a background task and redraws on the UI thread when that succeeds. updateSectorGraph turns
 * each size into a sector angle out of 360 degrees and builds a legend item whose percentage comes
 * from that angle. It also sets the formatted total as the centre text.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.swirl.fm.R;

import common.widget.StorageSpaceSizeProgressView;
import common.widget.StorageSpaceSizeSectorGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class PersonalFileSizeFragment extends Fragment {
    /**
     * Filled by the background task and read by updateSectorGraph on the UI thread; all of them
     * stay 0 until the load finishes.
     */
    long totalSize;
    float photoSize, docSize, musicSize, appSize, videoSize, otherSize;

    static final class FileTypeItem {
        int color, percent;
        String label;

        FileTypeItem(StorageSpaceSizeSectorGraph.Sector sector, String title) {
            color = sector.color;
            // The percent comes from the already rounded angle and is truncated: an angle of 90
            // gives 25, while an angle of 100 gives 27.
            percent = (int) ((float) sector.angle / 360F * 100F);
            label = title;
        }
    }

    static final class FileTypeAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        /**
         * Owned by the adapter and refilled in place by updateSectorGraph.
         */
        List<FileTypeItem> items = new ArrayList<>();

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FileTypeViewHolder(inflater.inflate(R.layout.item_personal_file_size, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            FileTypeViewHolder holder = (FileTypeViewHolder) viewHolder;
            FileTypeItem item = items.get(i);
            holder.colorBlock.setBackgroundColor(item.color);
            // With a percent of 25 the text reads 25 %, since %% prints a literal percent sign.
            holder.percentView.setText(String.format(Locale.US, "%d %%", item.percent));
            holder.titleView.setText(item.label);
        }

        @Override
        public final int getItemCount() {
            return items == null ? 0 : items.size();
        }

        FileTypeAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        final class FileTypeViewHolder extends RecyclerView.ViewHolder {
            View colorBlock;
            TextView percentView;
            TextView titleView;

            public FileTypeViewHolder(View view) {
                super(view);
                colorBlock = view.findViewById(R.id.rl_color_block);
                percentView = (TextView) view.findViewById(R.id.iv_content);
                titleView = (TextView) view.findViewById(R.id.iv_title);
            }
        }
    }

    private View rootView;
    private FileTypeAdapter typeAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept so that updateSectorGraph can look up the graph view later.
        rootView = inflater.inflate(R.layout.fragment_personal_file_size, container, false);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView fileTypeList = (RecyclerView) rootView.findViewById(R.id.rl_file_type);
        fileTypeList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        typeAdapter = new FileTypeAdapter(getContext());
        fileTypeList.setAdapter(typeAdapter);
        // This first draw runs with totalSize 0, so each float division is 0/0 = NaN and
        // Math.round(NaN) yields 0. Every sector angle and every legend percent starts at 0.
        updateSectorGraph();
        Task.callInBackground(new Callable<Object>() {
            @Override
            public final Object call() throws Exception {
                // The six HistoryStore reads run one after another on the background thread.
                totalSize = HistoryStore.getTotalSize(getContext());
                photoSize = HistoryStore.getPhotoSize(getContext());
                docSize = HistoryStore.getDocSize(getContext());
                musicSize = HistoryStore.getMusicSize(getContext());
                appSize = HistoryStore.getAppSize(getContext());
                videoSize = HistoryStore.getVideoSize(getContext());
                // Other is whatever the five categories leave of the total, e.g. total 1000 minus
                // 200, 100, 50, 150 and 300 leaves 200.
                otherSize = totalSize - photoSize - docSize - musicSize - appSize - videoSize;
                return null;
            }
        }).onSuccess(new Continuation<Object, Object>() {
            @Override
            public final Object then(Task<Object> task) throws Exception {
                updateSectorGraph();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    final void updateSectorGraph() {
        Resources res = getResources();
        StorageSpaceSizeProgressView sectorGraph = (StorageSpaceSizeProgressView) rootView.findViewById(R.id.rl_sector_graph);
        List<StorageSpaceSizeSectorGraph.Sector> sectors = new ArrayList<>();
        List<FileTypeItem> typeItems = new ArrayList<>();
        {
            StorageSpaceSizeSectorGraph.Sector sector = new StorageSpaceSizeSectorGraph.Sector();
            sector.color = res.getColor(R.color.color_05a9f4);
            // The angle is round(share × 360): a photoSize of 250 out of a totalSize of 1000 gives
            // 90 degrees.
            sector.angle = Math.round(photoSize / (float) totalSize * 360);
            sectors.add(sector);
            typeItems.add(new FileTypeItem(sector, res.getString(R.string.photos)));
        }
        {
            StorageSpaceSizeSectorGraph.Sector sector = new StorageSpaceSizeSectorGraph.Sector();
            sector.color = res.getColor(R.color.color_ac03b6);
            sector.angle = Math.round(docSize / (float) totalSize * 360);
            sectors.add(sector);
            typeItems.add(new FileTypeItem(sector, res.getString(R.string.doc)));
        }
        {
            StorageSpaceSizeSectorGraph.Sector sector = new StorageSpaceSizeSectorGraph.Sector();
            sector.color = res.getColor(R.color.color_ff4400);
            sector.angle = Math.round(musicSize / (float) totalSize * 360);
            sectors.add(sector);
            typeItems.add(new FileTypeItem(sector, res.getString(R.string.music)));
        }
        {
            StorageSpaceSizeSectorGraph.Sector sector = new StorageSpaceSizeSectorGraph.Sector();
            sector.color = res.getColor(R.color.color_78c62e);
            sector.angle = Math.round(appSize / (float) totalSize * 360);
            sectors.add(sector);
            typeItems.add(new FileTypeItem(sector, res.getString(R.string.app)));
        }
        {
            StorageSpaceSizeSectorGraph.Sector sector = new StorageSpaceSizeSectorGraph.Sector();
            sector.color = res.getColor(R.color.color_ff9200);
            sector.angle = Math.round(videoSize / (float) totalSize * 360);
            sectors.add(sector);
            typeItems.add(new FileTypeItem(sector, res.getString(R.string.video)));
        }
        {
            StorageSpaceSizeSectorGraph.Sector sector = new StorageSpaceSizeSectorGraph.Sector();
            sector.color = res.getColor(R.color.color_ffea00);
            sector.angle = Math.round(otherSize / (float) totalSize * 360);
            sectors.add(sector);
            typeItems.add(new FileTypeItem(sector, res.getString(R.string.other)));
        }
        // Sectors go to the graph in a fixed order: photos, documents, music, apps, videos, other.
        // The legend list is built in the same order.
        sectorGraph.setSize(sectors);
        // 更新文字
        String _size = FileUtil.formatFileSize(totalSize);
        SpannableString size = new SpannableString(_size);
        // Everything from the first space to the end gets ShrunkTextSpan, e.g. for the text 1.5 GB
        // indexOf returns 3 and the part " GB" is shrunk.
        int begin = _size.indexOf(" ");
        size.setSpan(new ShrunkTextSpan(), begin, _size.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sectorGraph.setCenterContent(getString(R.string.save_traffic_title));
        sectorGraph.setCenterTitle(size);
        // 更新文件列表
        typeAdapter.items.clear();
        typeAdapter.items.addAll(typeItems);
        typeAdapter.notifyDataSetChanged();
    }
}
