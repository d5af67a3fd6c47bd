package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bolts.Task;

import com.swirl.fm.R;

import common.widget.StorageSpaceSizeProgressView;
import common.widget.StorageSpaceSizeSectorGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * 显示已发送与已接收文件数量的图表
 */
public final class FileNumberFragment extends Fragment {

    /**
     * Floats, so the sector angles below divide without integer truncation.
     */
    float sentCount, receivedCount;
    private View rootView;
    private TextView sendFilesText, receiveFilesText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_personal_file_number, container, false);

        return rootView;
    }

    private StorageSpaceSizeProgressView sizeProgressView;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sendFilesText = (TextView) rootView.findViewById(R.id.rl_send_files_number);
        receiveFilesText = (TextView) rootView.findViewById(R.id.rl_receiver_files_number);
        sizeProgressView = (StorageSpaceSizeProgressView) rootView.findViewById(R.id.rl_sector_graph);

        // First drawn with zero counts, then redrawn once the counts arrive.
        updateChart();

        Task.callInBackground(new Callable<int[]>() {
            @Override
            public int[] call() throws Exception {
                int sent = HistoryStore.countSentFiles(getContext());
                int received = HistoryStore.countReceivedFiles(getContext());
                return new int[]{sent, received};
            }
        }).onSuccess(new iv() {
            @Override
            public Object then(Task task) throws Exception {
                if (task != null && task.getResult() != null) {
                    int[] files = (int[]) task.getResult();
                    // Index 0 holds sent files and index 1 received files, as built in call().
                    sentCount = files[0];
                    receivedCount = files[1];
                }
                updateChart();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    final void updateChart() {
        float totalCount = sentCount + receivedCount;

        List<StorageSpaceSizeSectorGraph.Sector> list = new ArrayList<StorageSpaceSizeSectorGraph.Sector>();

        StorageSpaceSizeSectorGraph.Sector entry = new StorageSpaceSizeSectorGraph.Sector();
        entry.color = getResources().getColor(R.color.color_00bdd4);
        // Each angle is rounded on its own, so the two may not sum to 360: 1 sent and 15 received
        // give 23 + 338 = 361. With both counts 0, 0/0 is NaN and Math.round gives 0 for both
        // sectors.
        entry.angle = Math.round(sentCount / totalCount * 360);
        list.add(entry);

        StorageSpaceSizeSectorGraph.Sector entry2 = new StorageSpaceSizeSectorGraph.Sector();
        entry2.color = getResources().getColor(R.color.color_8bc34a);
        entry2.angle = Math.round(receivedCount / totalCount * 360);
        list.add(entry2);

        sizeProgressView.setSize(list);

        String title = getResources().getString(R.string.files);
        String formatTitle = String.format(Locale.US, "%.0f " + title, totalCount);
        SpannableString spannableString = new SpannableString(formatTitle);
        // The span runs from the first space to the end, so for 12 everything after "12" is styled
        // and the number is not.
        int indexOfCount = formatTitle.indexOf(" ");
        spannableString.setSpan(new ShrunkTextSpan(),
                indexOfCount, formatTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeProgressView.setCenterContent(getString(R.string.file_transfer_title));
        sizeProgressView.setCenterTitle(spannableString);
        sendFilesText.setText(String.format(Locale.US, "%.0f " + title, sentCount));
        receiveFilesText.setText(String.format(Locale.US, "%.0f " + title, receivedCount));
    }
}
