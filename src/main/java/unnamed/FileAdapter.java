/*
 * Binds a folder's FileItems to list or grid rows, showing a folder icon for directories and a
 * thumbnail for files. The selection lives in two collections borrowed from the activity,
 * selectedItems keyed by path and selectedPaths. setItemSelected, selectAll and clearChecked keep
 * these two in step, redraw the affected rows and then call the activity's onSelectionChanged.
 * Taps and long presses on a row go to the click listeners by adapter position. Attaching the
 * adapter to a RecyclerView makes it the activity's fileAdapter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.swirl.fm.R;
import com.belvoto.filemanager.FileExplorerActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The rows of one folder, as a list or a grid. The selection is the activity's own (its
 * selectedFileMap and selectedPaths), so it is the same in every list; while anything is
 * selected, or the activity is in select mode, each row shows its check box.
 */
public class FileAdapter extends GridAdapterBase {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int position);
    }

    /** Told after each change of the selection. */
    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * The rows in display order; every position given to the listeners and the notify calls
     * indexes into this list.
     */
    public final ArrayList<FileItem> items = new ArrayList<>();
    /** The selected items by path. */
    public final Map<String, FileItem> selectedItems;
    /**
     * Kept in step with selectedItems; onBindViewHolder reads each row's check mark from here.
     */
    private final HashSet<String> selectedPaths;
    FileExplorerActivity activity;
    SelectionListener selectionListener;
    ItemClickListener itemClickListener;
    ItemLongClickListener itemLongClickListener;
    private final Context context;
    private final boolean isList;
    private final DisplayOptions thumbOptions = new DisplayOptions();
    private final GlideImageLoader imageLoader;

    public FileAdapter(Context context, FileExplorerActivity activity, boolean isList) {
        this.context = context;
        imageLoader = GlideImageLoader.getInstance(context);
        this.activity = activity;
        this.isList = isList;
        selectionListener = activity;
        selectedItems = activity.selectedFileMap;
        selectedPaths = activity.selectedPaths;
        // Mode 1 makes GlideImageLoader.display center-crop. The square is 40 dp in a list and 64
        // dp in a grid, converted to pixels.
        thumbOptions.mode = 1;
        thumbOptions.width = thumbOptions.height = DimenUtils.dpToPx(context, isList ? 40 : 64);
    }

    public FileItem getItem(int position) {
        // Returns null outside the list, for example for -1 from a row that is no longer bound.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setItems(List<FileItem> files) {
        items.clear();
        items.addAll(files);
        notifyDataSetChanged();
    }

    public void removeItem(FileItem item) {
        // indexOf relies on FileItem.equals, so the first item with the same path is removed even
        // if it is a different object.
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * A negative position means the row is unknown. The row is then redrawn only when the whole
     * list is redrawn.
     */
    public void setItemSelected(FileItem item, boolean selected, int position) {
        if (selected) {
            selectedItems.put(item.getPath(), item);
            selectedPaths.add(item.getPath());
        } else {
            selectedItems.remove(item.getPath());
            selectedPaths.remove(item.getPath());
        }
        // The check boxes of all rows come and go with the first and the last selected row.
        if (selectedItems.size() <= 1 && (activity == null || !activity.isInSelectMode())) {
            notifyDataSetChanged();
        } else if (position >= 0) {
            notifyItemChanged(position);
        }
        notifySelection();
    }

    public void selectAll() {
        for (FileItem item : items) {
            // An item that is already selected is put again; the map and the set hold each path
            // once.
            selectedItems.put(item.getPath(), item);
            selectedPaths.add(item.getPath());
        }
        notifyDataSetChanged();
        notifySelection();
    }

    public void clearChecked() {
        selectedItems.clear();
        selectedPaths.clear();
        notifyDataSetChanged();
        notifySelection();
    }

    private void notifySelection() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (activity != null) {
            // The activity always points at the adapter that was attached most recently.
            activity.fileAdapter = this;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(isList ? R.layout.filemanager_file_list_item : R.layout.filemanager_file_grid_item, parent, false);
        final Holder holder = new Holder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is -1 while the row is being removed or rebound; taps in that
                // state are dropped.
                if (itemClickListener != null && holder.getAdapterPosition() >= 0) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null && holder.getAdapterPosition() >= 0) {
                    itemLongClickListener.onItemLongClick(holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        FileItem item = items.get(position);
        boolean directory = item.isDirectory();
        holder.name.setText(item.getName());
        // info is null when the inflated layout has no tvFileInfo view.
        if (holder.info != null) {
            // Files show their formatted size, four spaces, then detail; folders show only detail.
            holder.info.setText(directory ? item.detail : FileUtil.formatFileSize(item.getSize()) + "    " + item.detail);
        }
        if (directory) {
            // Cancels any thumbnail load still aimed at this recycled view, so it cannot replace
            // the folder icon later.
            Glide.clear(holder.icon);
            holder.icon.setImageResource(R.drawable.icon_file_folder);
        } else {
            ThumbnailLoader.load(item, holder.icon, imageLoader, thumbOptions, context);
        }
        // This is the same rule setItemSelected uses to decide when every row must redraw.
        boolean selecting = !selectedItems.isEmpty() || (activity != null && activity.isInSelectMode());
        holder.check.setVisibility(selecting ? View.VISIBLE : View.GONE);
        holder.check.setChecked(selectedPaths.contains(item.getPath()));
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView info;
        final CheckBox check;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.ivFileIcon);
            name = (TextView) view.findViewById(R.id.tvFileName);
            info = (TextView) view.findViewById(R.id.tvFileInfo);
            check = (CheckBox) view.findViewById(R.id.cbFileSelect);
        }
    }
}
