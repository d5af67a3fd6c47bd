/*
 * Builds a row of tappable crumbs from a slash-separated path and reports taps through
 * PathClickListener. setStorageInfo supplies the storage roots, which give the first crumb its
 * icon and fill the root popup, so it must be called before setPath for the icon to appear.
 * setPath keeps the split segments, which getDepth and the click handler read later. Each crumb's
 * click passes its own index, so the handler can rebuild the path down to that folder.
 */
package com.belvoto.filemanager.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.DimenUtils;
import unnamed.StorageEntry;

/**
 * The path bar above the file list: one crumb per folder of the shown path, the storage root
 * first with its icon. A tap on a crumb reports that folder's path; a tap on the root while the
 * root is shown offers the other storage roots.
 */
public class FilePathIndicator extends HorizontalScrollView {

    public interface PathClickListener {
        void onPathSelected(String path);
    }

    /**
     * The scroll view's single child, emptied and refilled by each setPath.
     */
    private final LinearLayout crumbs;
    private PathClickListener listener;
    private ArrayList<StorageEntry> storages = new ArrayList<>();
    /**
     * The shown path's folder names, root first; empty until setPath runs.
     */
    private String[] segments = new String[0];

    public FilePathIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        crumbs = new LinearLayout(context);
        crumbs.setGravity(Gravity.CENTER_VERTICAL);
        addView(crumbs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setPathClickListener(PathClickListener listener) {
        this.listener = listener;
    }

    public void setStorageInfo(ArrayList<StorageEntry> storages) {
        this.storages = storages;
    }

    /** Shows a path such as "/Internal storage/Music", the last crumb in view. */
    public void setPath(String path) {
        // Leading and trailing slashes are stripped first, then runs of slashes split: "//Internal
        // storage/Music/" gives ["Internal storage", "Music"], and "/" gives no segments at all.
        segments = TextUtils.split(path.replaceAll("^/+|/+$", ""), "/+");
        crumbs.removeAllViews();
        int padding = DimenUtils.dpToPx(getContext(), 8);
        for (int i = 0; i < segments.length; i++) {
            final TextView crumb = new TextView(getContext());
            crumb.setText(i == 0 ? segments[i] : "›  " + segments[i]);
            crumb.setTextColor(i == segments.length - 1 ? Color.BLACK : Color.GRAY);
            crumb.setGravity(Gravity.CENTER_VERTICAL);
            crumb.setPadding(padding, 0, padding, 0);
            if (i == 0) {
                crumb.setCompoundDrawablePadding(padding / 2);
                // The root's icon comes from the storage whose label text equals the first
                // segment; if several match, the last one's icon stays.
                for (StorageEntry storage : storages) {
                    if (segments[0].equals(getContext().getString(storage.labelRes))) {
                        crumb.setCompoundDrawablesWithIntrinsicBounds(storage.icon, null, null, null);
                    }
                }
            }
            final int depth = i;
            crumb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCrumbClick(crumb, depth);
                }
            });
            crumbs.addView(crumb, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Scrolling is posted because the new crumbs are not laid out yet, so the full width to
        // scroll over is unknown until then.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }

    /** How many folders the shown path lies below its root; 0 at a root. */
    public int getDepth() {
        return Math.max(0, segments.length - 1);
    }

    private void onCrumbClick(View crumb, int depth) {
        if (listener == null) {
            return;
        }
        // The popup appears only for a tap on the root while nothing below it is shown and more
        // than one storage exists; each item's id is its index in storages, which the menu click
        // reads back.
        if (depth == 0 && segments.length == 1 && storages.size() > 1) {
            PopupMenu menu = new PopupMenu(getContext(), crumb);
            for (int i = 0; i < storages.size(); i++) {
                menu.getMenu().add(0, i, i, storages.get(i).labelRes);
            }
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    listener.onPathSelected("/" + getContext().getString(storages.get(item.getItemId()).labelRes));
                    return true;
                }
            });
            menu.show();
        } else {
            // Any other tap reports the segments up to the tapped one: tapping depth 0 of
            // ["Internal storage", "Music"] gives "/Internal storage".
            listener.onPathSelected("/" + TextUtils.join("/", Arrays.copyOf(segments, depth + 1)));
        }
    }
}
