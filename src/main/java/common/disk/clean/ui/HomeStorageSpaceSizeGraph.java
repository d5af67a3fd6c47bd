/*
 * Shows storage use on the home screen. refresh reads used and total bytes and fills the used and
 * free labels. It sets the ring's centre title to the used percentage, with the "%" part shrunk.
 * It then passes two sectors, used then free, to the ring view. The constructor only sets the
 * ring's fixed style, so the figures appear only once refresh is called.
 */
package common.disk.clean.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.swirl.fm.R;

import common.widget.StorageSpaceSizeProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.DensityUtils;
import unnamed.FileUtil;
import unnamed.ShrunkTextSpan;
import unnamed.StringRes;

/**
 * 存储空间的扇环图以及用户操作按钮
 */
public class HomeStorageSpaceSizeGraph extends FrameLayout {
    private StorageSpaceSizeProgressView sectorGraph;
    private TextView usedTitleView;
    private TextView unusedTitleView;
    private Button bottomButton;

    public HomeStorageSpaceSizeGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_storage_space_graph, this);

        sectorGraph = (StorageSpaceSizeProgressView) findViewById(R.id.storage_space_size_sector_graph);
        usedTitleView = (TextView) findViewById(R.id.iv_used_title);
        unusedTitleView = (TextView) findViewById(R.id.iv_unused_title);
        bottomButton = (Button) findViewById(R.id.bottom_button);
        sectorGraph.setCenterTitleSize(18);
        sectorGraph.setCenterContentSize(12);
        sectorGraph.setStrokeWidth(DensityUtils.dpToPx(context, 12));
        sectorGraph.setCenterContent(StringRes.getString(R.string.used_disk_title));
        sectorGraph.setContentContentTopMargin(0);
    }

    public void setOnClickAnalysisListener(OnClickListener onClickListener) {
        bottomButton.setOnClickListener(onClickListener);
    }

    public final void refresh() {
        if (sectorGraph != null) {
            Context context = getContext();
            final Resources resources = context.getResources();

            // 计算扇环数据
            List<common.widget.StorageSpaceSizeSectorGraph.Sector> sectorDatas = new ArrayList<common.widget.StorageSpaceSizeSectorGraph.Sector>();
            // Index 0 holds used bytes and index 1 the total.
            long[] sizes = FileUtil.getStorageUsage();
            long total = sizes[1];
            long used = sizes[0];
            long unused = total - used;

            float percent;
            // Zero use gives 0 without dividing.
            if (used == 0) {
                percent = 0.0f;
            } else {
                percent = (float) ((double) used / (double) total);
            }
            usedTitleView.setText(FileUtil.formatFileSize(sizes[0]));
            unusedTitleView.setText(FileUtil.formatFileSize(unused));

            // Truncates: 30 GB used of 64 GB is 0.46875, shown as "46 %". The format always
            // contains a space, so the span below always covers " %".
            String text = String.format(Locale.US, "%d %%", (int) (percent * 100f));
            SpannableString string = new SpannableString(text);
            int star = text.indexOf(" ");
            int end = text.length();
            string.setSpan(new ShrunkTextSpan(), star, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sectorGraph.setCenterTitle(string);

            common.widget.StorageSpaceSizeSectorGraph.Sector sector = new common.widget.StorageSpaceSizeSectorGraph.Sector();
            sector.color = resources.getColor(R.color.color_f46535);
            // Each angle is rounded separately: 0.46875 and 0.53125 of 360 give 169 and 191. The
            // two can sum to 361 when both fall exactly on .5. With both totals 0, each division
            // gives NaN, which Math.round turns into 0.
            sector.angle = (int) Math.round((double) used / total * 360.0);
            sectorDatas.add(sector);

            // 可用空间
            sector = new common.widget.StorageSpaceSizeSectorGraph.Sector();
            sector.color = resources.getColor(R.color.color_8dcd24);
            sector.angle = (int) Math.round((double) unused / total * 360.0);
            sectorDatas.add(sector);

            // List order matters: the used sector comes first, then free space.
            sectorGraph.setSize(sectorDatas);
        }
    }
}
