/*
 * Lists each file of a transfer session with its progress and, when sending ends, how many got
 * through. The list is the session list held by the ScheduleHelper singleton, and the adapter
 * reads it directly. Bus event 33 only asks the screen to redraw that list, and event 34 asks it
 * to sum it up. Opened through launch, the screen clears the list and starts the send itself;
 * otherwise it shows what other code puts in the list.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.swirl.fm.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import unnamed.AppContextHolder;
import unnamed.EventMessage;
import unnamed.ScheduleHelper;

/**
 * The transfer session: each file sent or received, with its progress, and the end. Opened by
 * launch it sends the queued files to the joined receiver; opened after a connect request was
 * allowed it shows the files arriving. When the files are sent, the history opens on them.
 */
public class TransferSessionActivity extends BaseActivity {
    /**
     * This is the helper's own list object, so each redraw shows whatever the helper holds in it
     * at that moment.
     */
    private final List<ScheduleHelper.Transfer> session = ScheduleHelper.getInstance().session;
    private SessionAdapter adapter;
    private TextView stateText;

    /** Opens the session screen, which sends the files queued with ScheduleHelper.schedule. */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, TransferSessionActivity.class).putExtra("send", true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transfer_session);
        findViewById(R.id.ivBack).setOnClickListener(this);
        stateText = findViewById(R.id.tvSessionState);
        adapter = new SessionAdapter();
        ((ListView) findViewById(R.id.lvSession)).setAdapter(adapter);
        AppContextHolder.getBus().register(this);
        // Only on first creation: a screen rebuilt from saved state, such as after rotation, would
        // otherwise clear the session and send the files a second time.
        if (savedInstanceState == null && getIntent().getBooleanExtra("send", false)) {
            session.clear();
            ScheduleHelper.getInstance().send(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the bus from calling into a destroyed screen.
        AppContextHolder.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so any click closes the screen.
        finish();
    }

    /** Event 33: a file of the session moved on; 34: the sending ended. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event.type == 33) {
            adapter.notifyDataSetChanged();
        } else if (event.type == 34) {
            adapter.notifyDataSetChanged();
            @SuppressWarnings("unchecked")
            List<ScheduleHelper.Transfer> sent = (List<ScheduleHelper.Transfer>) event.data;
            // Joins the history ids of the transfers that ended in state 2, separated by commas:
            // done transfers with ids 5 and 9 give "5,9", and a failed one between them adds
            // nothing.
            StringBuilder ids = new StringBuilder();
            int done = 0;
            for (ScheduleHelper.Transfer transfer : sent) {
                if (transfer.state == 2) {
                    done++;
                    ids.append(ids.length() == 0 ? "" : ",").append(transfer.historyId);
                }
            }
            stateText.setText(getString(R.string.transfer_session_end, done, sent.size()));
            // The history opens only if at least one file got through; with none, only the end
            // text changes.
            if (done > 0) {
                startActivity(new Intent(this, HistoryActivity.class).putExtra("extra_history_ids", ids.toString()));
            }
        }
    }

    final class SessionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return session.size();
        }

        @Override
        public ScheduleHelper.Transfer getItem(int position) {
            return session.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row gets its name, bar and state set again below, so nothing from its old
            // transfer stays.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_transfer_session, parent, false);
            }
            ScheduleHelper.Transfer transfer = getItem(position);
            // Percent of bytes done, where an empty file counts as complete; for example, 512 of
            // 2048 bytes gives 25.
            int percent = transfer.size == 0 ? 100 : (int) (transfer.done * 100 / transfer.size);
            ((TextView) view.findViewById(R.id.tvItemName)).setText(transfer.name);
            ((ProgressBar) view.findViewById(R.id.pbItem)).setProgress(percent);
            TextView state = view.findViewById(R.id.tvItemState);
            if (transfer.state == 2) {
                state.setText(R.string.transfer_done);
            } else if (transfer.state == 3) {
                state.setText(R.string.transfer_failed);
            } else {
                state.setText(getString(R.string.transfer_percent, percent));
            }
            return view;
        }
    }
}
