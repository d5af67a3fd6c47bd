/*
 * Shows a grid of pictures handed in through the launching Intent, lets the user tick them one by
 * one or all at once, and returns the ticked paths as a HashSet under "data" when the screen
 * closes. The nested adapter owns each item's checked flag and its own checkedCount. The activity
 * keeps selectedCount, a running total that starts from the caller's "selected_count" and is moved
 * by the change in the adapter's count after each edit. A bottom bar slides in and out by
 * animating translationY between 0 and its measured height. Tapping a cell opens a preview for
 * result, whose reply resyncs the counts and can close this screen as well.
 */
package com.belvoto.transfer.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvatra.common.view.widget.TitleBar;
import com.swirl.fm.R;
import com.belvoto.transfer.TheApplication;
import com.belvoto.transfer.widget.EmptyView;
import com.belvoto.transfer.widget.PaddingCheckBox;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.AnimatorHelper;
import unnamed.CacheCleaner;
import unnamed.ClickGuard;
import unnamed.DimenUtils;
import unnamed.DisplayOptions;
import unnamed.GlideImageLoader;
import unnamed.PickItem;
import unnamed.PreviewIntents;

public class DirectoryPicturesActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PaddingCheckBox.CheckChangedListener {

    private PictureAdapter adapter;
    private PaddingCheckBox selectAllBox;
    private EmptyView emptyView;
    private GridView gridView;
    private View bottomView;
    private TextView sendButton;

    /**
     * 0 makes the send button the bottom bar; any other value uses op_layout instead. The value is
     * also forwarded to the preview screen.
     */
    private int bottomType = 0;
    /**
     * Measured height plus bottom margin: the translationY that pushes the bar fully below its
     * resting place.
     */
    private int bottomViewHeight;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    private ArrayList<PickItem> pictures;
    private PickItem clickedItem; // 当前点击的PickItem
    /**
     * When false, setBottomBarVisible(false) does nothing, so a shown bar stays shown. It is only
     * read from the Intent when the list is non-empty and otherwise stays false.
     */
    private boolean allowHideSend;
    /**
     * 保存图库的选中状态。
     */
    int selectedCount;
    /**
     * 判断当前底部view是否显示
     */
    private boolean bottomVisible;

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.act_directory_pictures);

        findViewById(R.id.ivBack).setOnClickListener(this);

        selectAllBox = findViewById(R.id.cbSelectAll);
        selectAllBox.setOnCheckChangedListener(this);

        gridView = findViewById(R.id.gv);
        adapter = new PictureAdapter(this, getLayoutInflater());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        emptyView = findViewById(R.id.vEmpty);
        sendButton = findViewById(R.id.btnSend);
        // 获取传递的图片信息
        Intent intent = getIntent();
        // All setup below, including the choice of bottom bar, depends on a launching Intent being
        // present.
        if (intent != null) {
            bottomType = intent.getIntExtra("extra_bottomType", 0);
            // sendButton still receives its text from updateSendText in both branches, even when
            // it is hidden.
            if (bottomType == 0) {
                bottomView = findViewById(R.id.btnSend);
                findViewById(R.id.op_layout).setVisibility(View.GONE);
                sendButton.setOnClickListener(this);
            } else {
                bottomView = findViewById(R.id.op_layout);
                findViewById(R.id.btnSend).setVisibility(View.GONE);
                findViewById(R.id.op_turbo_transfer).setOnClickListener(this);
            }
            // 准备bottomView的动画, 先获得布局的总高度
            bottomView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the measuring runs on the first layout pass
                    // only.
                    bottomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    bottomViewHeight = bottomView.getHeight();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bottomView.getLayoutParams();
                    if (lp != null) {
                        // Example: a height of 120 px with a 16 px bottom margin gives an offset
                        // of 136 px.
                        bottomViewHeight += lp.bottomMargin;
                    }
                    // The bar starts hidden; showBottomBar animates from this offset to 0.
                    bottomView.setTranslationY(bottomViewHeight);
                }
            });

            // 图库名称
            String path = intent.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                TitleBar titleBar = findViewById(R.id.titleBar);
                titleBar.setTitle(path);
            }
            // 选中个数
            selectedCount = intent.getIntExtra("selected_count", 0);
            updateSendText();

            // If "pics" is missing, pictures is null and size() throws; that, or a wrong extra
            // type, is caught and the screen finishes.
            try {
                pictures = (ArrayList<PickItem>) intent.getSerializableExtra("pics");
                if (pictures.size() > 0) {
                    // setData counts the items that are already checked and sets the select-all
                    // box to match.
                    adapter.setData(pictures);

                    emptyView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    allowHideSend = intent.getBooleanExtra("allow_hide_send", true);
                    // With "default_send_display" set, the bar is shown at once instead of waiting
                    // for the first tick.
                    if (intent.getBooleanExtra("default_send_display", false)) {
                        showBottomBar();
                    }
                } else {
                    // With an empty list, the empty view stays visible with type 1.
                    emptyView.setEmptyType(1);
                }
            } catch (Exception e) {
                finish();
            }
        }
    }

    private void showBottomBar() {
        // The bottomVisible guard makes repeated calls do nothing. Both animators are cancelled so
        // a half-run hide cannot fight the new show.
        if (!bottomVisible) {
            bottomVisible = true;

            if (hideAnimator != null) {
                hideAnimator.cancel();
            }
            if (showAnimator != null) {
                showAnimator.cancel();
            }
            // Starting from the current translation lets a show that interrupts a hide reverse
            // smoothly.
            showAnimator = ObjectAnimator.ofFloat(bottomView, "translationY",
                    bottomView.getTranslationY(), 0);
            showAnimator.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard rejects are dropped before any handling.
        if (!ClickGuard.canClick()) {
            return;
        }

        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btnSend:
                finishWithResult(RESULT_OK);
                break;
            case R.id.op_turbo_transfer:
                // The turbo transfer button finishes with result code 18 instead of RESULT_OK.
                finishWithResult(18);
                break;
        }
    }

    private void finishWithResult(int resultCode) {
        setResultWithPaths(resultCode);
        finish();
    }

    private void setResultWithPaths(int resultCode) {
        // The paths come from the adapter's checked flags, not from selectedCount, so only this
        // directory's ticked pictures are returned.
        Intent result = new Intent();
        HashSet<String> checkPaths = adapter.getCheckedPaths();
        result.putExtra("data", checkPaths);
        setResult(resultCode, result);
    }

    @Override
    public void onBackPressed() {
        // Going back still returns the ticked paths, only marked RESULT_CANCELED.
        setResultWithPaths(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * 设置全选。
     *
     * @param check 是否全选
     */
    final void setSelectAllChecked(boolean check) {
        // Called by the adapter and by the preview result to keep the box matching whether every
        // item is checked.
        selectAllBox.setCheckedWithNotify(check, false);
    }

    final void setBottomBarVisible(boolean show) {
        if (show) {
            showBottomBar();
        } else if (allowHideSend && bottomVisible) {
            bottomVisible = false;

            if (hideAnimator != null) {
                hideAnimator.cancel();
            }
            if (showAnimator != null) {
                showAnimator.cancel();
            }

            // Animates from wherever the bar is now to the measured offset.
            hideAnimator = ObjectAnimator.ofFloat(bottomView, "translationY",
                    bottomView.getTranslationY(), bottomViewHeight);
            hideAnimator.start();
        }
    }

    final void updateSendText() {
        String sendStr;
        // For example, with selectedCount 3 the label is the send string followed by "( 3 )"; with
        // zero it is the plain send string.
        if (selectedCount == 0) {
            sendStr = TheApplication.appContext.getResources().getString(R.string.send);
        } else {
            sendStr = TheApplication.appContext.getResources().getString(R.string.send)
                    + "( " + selectedCount + " )";
        }
        sendButton.setText(sendStr);
    }

    /**
     * 全选点击监听
     *
     * @param checked 当前是否选中
     */
    @Override
    public final void onCheckChanged(boolean checked) {
        // selectedCount moves by the change in the adapter's count. Example: 10 pictures, 4
        // checked, selectedCount 7; select all makes checkedCount 10, a change of 6, so the total
        // becomes 13.
        int oldCheckedCount = adapter.checkedCount;
        adapter.selectAll(checked);
        selectedCount += adapter.checkedCount - oldCheckedCount;
        updateSendText();
        // Ticking select all shows the bar; unticking hides it if hiding is allowed.
        setBottomBarVisible(checked);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ClickGuard.canClick()) {
            return;
        }

        PickItem pictureItem = (PickItem) adapter.getItem(position);
        // The preview gets the whole list, the tapped position, the current checked count and the
        // bar type, and replies under request code 10.
        Intent intent = PreviewIntents.newIntent(this, adapter.pictureList, position,
                adapter.checkedCount, bottomType);
        startActivityForResult(intent, 10);

        clickedItem = pictureItem;
    }

    /**
     * Holds a recycled cell's views, stored on the cell with setTag.
     */
    static final class ViewHolder {

        public ImageView icon;
        public PaddingCheckBox checkBox;

        public ViewHolder(View root) {
            icon = root.findViewById(R.id.ivItemIcon);
            checkBox = root.findViewById(R.id.itemCB);
        }

    }

    //-------------------------------------------------------------------------
    // Adapter
    //-------------------------------------------------------------------------

    static final class PictureAdapter extends BaseAdapter {

        /** DirectoryPicturesActivity对象*/
        DirectoryPicturesActivity activity;
        /**
         * setData replaces this list with the caller's list itself, so the checked flags read by
         * getCheckedPaths are those of the PickItems received in "pics".
         */
        ArrayList<PickItem> pictureList = new ArrayList<>();

        private LayoutInflater inflater;
        private DisplayOptions displayOptions;
        private final GlideImageLoader imageLoader;
        /**
         * 圖庫選擇已選中的圖片個數
         */
        int checkedCount;

        public PictureAdapter(DirectoryPicturesActivity activity, LayoutInflater inflater) {
            this.activity = activity;
            this.inflater = inflater;

            // Creates a disk cache named "directory" and hands it to the Glide loader used for
            // every cell.
            CacheCleaner.DiskCacheBuilder builder = new CacheCleaner.DiskCacheBuilder(activity.getApplicationContext(),
                    "directory", 0.05f);
            CacheCleaner cacheCleaner = CacheCleaner.create(builder);
            imageLoader = GlideImageLoader.create(activity.getApplicationContext(), cacheCleaner);
            // Square cell edge is (screen width − 6 dp) / 3 with integer division. Example: 1080
            // px wide at density 3 gives (1080 − 18) / 3 = 354 px.
            int wh = (activity.getResources().getDisplayMetrics().widthPixels - DimenUtils.dp2px(activity, 6.0f))
                    / 3;
            displayOptions = new DisplayOptions();
            displayOptions.mode = 2;
            displayOptions.width = wh;
            displayOptions.height = wh;
        }

        public final HashSet<String> getCheckedPaths() {
            // A set drops duplicate paths and does not keep grid order.
            HashSet<String> checkedPaths = new HashSet<>();
            int n = pictureList.size();
            for (int i = 0; i < n; i++) {
                PickItem p = pictureList.get(i);
                if (p.checked) {
                    checkedPaths.add(p.path);
                }
            }
            return checkedPaths;
        }

        final void selectAll(boolean selectAll) {
            int n = pictureList.size();
            for (int i = 0; i < n; i++) {
                pictureList.get(i).checked = selectAll;
            }
            // The count is set directly rather than tallied, because every item now has the same
            // flag.
            checkedCount = selectAll ? getCount() : 0;
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return pictureList.size();
        }

        @Override
        public final Object getItem(int position) {
            return pictureList.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, final ViewGroup parent) {
            View root = convertView;
            ViewHolder holder;

            final PickItem item = pictureList.get(position);

            // A view is inflated only when there is no recycled cell to reuse.
            if (root == null) {
                root = inflater.inflate(R.layout.item_picture_gridview_item, parent, false);
                holder = new ViewHolder(root);
                root.setTag(holder);
            } else {
                holder = (ViewHolder) root.getTag();
            }
            final boolean checked = item.checked;
            // Recycled cells carry an old state, so the box and icon are reset from the item on
            // every bind.
            holder.checkBox.setChecked(checked);
            holder.icon.setSelected(checked);

            // A fresh listener is attached on each bind, capturing this position's item and
            // holder, so a recycled cell never acts on its previous item.
            holder.checkBox.setOnCheckChangedListener(new PaddingCheckBox.CheckChangedListener() {
                @Override
                public void onCheckChanged(boolean checked) {
                    DirectoryPicturesActivity activity = PictureAdapter.this.activity;
                    // 更新为反的点击状态
                    boolean rightCheck = !item.checked;
                    holder.icon.setSelected(rightCheck);
                    holder.checkBox.setChecked(rightCheck);
                    if (item.checked != rightCheck) {
                        if (rightCheck) {
                            // The activity's total and the adapter's checkedCount move by the same
                            // one step.
                            activity.selectedCount++;
                        } else {
                            activity.selectedCount--;
                        }
                        item.checked = rightCheck;
                        int oldCheckedCount = checkedCount;
                        checkedCount += (rightCheck ? 1 : -1);
                        int n = getCount();
                        // Example with 5 items: ticking the 5th sets the select-all box; unticking
                        // one of 5 clears it.
                        if (checkedCount == n) {
                            activity.setSelectAllChecked(true);
                        } else {
                            if (oldCheckedCount == n) {
                                activity.setSelectAllChecked(false);
                            }
                        }
                        // The bar is toggled only when the count moves between 0 and 1 in either
                        // direction.
                        if (oldCheckedCount == 0 || (checkedCount == 0)) {
                            activity.setBottomBarVisible(checkedCount > 0);
                        }
                        PictureAdapter.this.notifyDataSetChanged();
                    }
                    activity.updateSendText();
                }
            });
            imageLoader.display(item.path, displayOptions, holder.icon);
            return root;
        }

        final void setData(ArrayList<PickItem> pictureList) {
            // The list passed in is kept, not copied. setData is only called with a non-empty
            // list, so n of 0 never ticks select-all here.
            this.pictureList = pictureList;
            checkedCount = 0;
            int n = pictureList.size();
            for (int i = 0; i < n; i++) {
                if (pictureList.get(i).checked) {
                    checkedCount += 1;
                }
            }
            activity.setSelectAllChecked(checkedCount == n);
            notifyDataSetChanged();
        }

    }

    //-------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the size of the returned path list is used; the adapter's per-item flags are left
        // as they were.
        if (requestCode == 10 && data != null) {
            ArrayList<String> newCheckedPaths = (ArrayList<String>) data.getSerializableExtra(
                    "result_checked_paths");
            int newCheckedCounts = newCheckedPaths.size();
            // Example: the adapter had 2 checked, the preview returns 5 paths and selectedCount
            // was 7, so the total becomes 10.
            selectedCount += newCheckedCounts - adapter.checkedCount;
            updateSendText();
            adapter.checkedCount = newCheckedCounts;
            setBottomBarVisible(newCheckedCounts > 0);
            if (newCheckedCounts == adapter.getCount()) {
                setSelectAllChecked(true);
            } else {
                setSelectAllChecked(false);
            }
            adapter.notifyDataSetChanged();
            // Result codes 3, 16, 17 and 18 close this screen too. Code 3 becomes RESULT_OK and
            // the others pass through, each with the adapter's checked paths.
            if (resultCode == 3 || resultCode == 16
                    || resultCode == 17 || resultCode == 18) {
                finishWithResult(resultCode == 3
                        ? RESULT_OK : resultCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Animators are released here so none keeps running against the destroyed bar view.
        cancelAnimators();
    }

    private void cancelAnimators() {
        if (hideAnimator != null) {
            AnimatorHelper.release(hideAnimator);
            hideAnimator = null;
        }
        if (showAnimator != null) {
            AnimatorHelper.release(showAnimator);
            showAnimator = null;
        }
    }

}
