package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.transfer.ui.activity.BaseActivity;
import com.swirl.fm.R;

import common.disk.clean.ui.DiskAnalyseResultHeaderView;
import common.disk.clean.ui.DiskCleanResultCard;

import java.util.List;

/**
 * The suggestions shown after a clean. Kind 1 is the card of the space released, and their title; kind 2 a suggestion (count 1 music,
 * 2 videos, 3 images, 4 apps; size holds its icon) that opens that list on the main screen; kind 3
 * the slot of a recommendation, which stays empty here.
 */
public final class CleanDetailAdapter extends HeaderAdapter {
    private final Activity activity;
    private final List<ListItem> items;

    public CleanDetailAdapter(Activity activity, List<ListItem> items) {
        super(activity);
        this.activity = activity;
        this.items = items;
    }

    @Override
    protected int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataItemType(int position) {
        return items.get(position).kind;
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_clean_detail_title, parent, false)) {
            };
        }
        if (viewType == 2) {
            return new CleanRowHolder(inflater.inflate(R.layout.item_clean_row, parent, false));
        }
        return new RecyclerView.ViewHolder(new View(activity)) {
        };
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListItem item = items.get(position);
        if (item.kind == 1 && getHeaderView() instanceof DiskAnalyseResultHeaderView) {
            // The card tells what the clean released, the size the header offered.
            ((DiskCleanResultCard) holder.itemView.findViewById(R.id.result_card))
                    .setReleasedSize(((DiskAnalyseResultHeaderView) getHeaderView()).scanSize);
        }
        if (item.kind == 2) {
            CleanRowHolder row = (CleanRowHolder) holder;
            row.bind(activity.getResources().getDrawable(item.size), item.title, "", 0);
            row.summary.setText(item.label);
            row.summary.setVisibility(View.VISIBLE);
            row.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(item.count);
                }
            });
        }
    }

    /** Shows the list of that kind on the main screen under this one, and closes this one. */
    private void open(int kind) {
        for (Object screen : BaseActivity.activities) {
            if (screen instanceof FileExplorerActivity) {
                FileExplorerActivity main = (FileExplorerActivity) screen;
                if (kind == 1) {
                    main.showMusic(false);
                } else if (kind == 2) {
                    main.showVideos(false);
                } else if (kind == 3) {
                    main.showImages(false);
                } else {
                    main.showApps(false, false);
                }
                activity.finish();
                return;
            }
        }
    }
}
