/*
 * Scan progress dialog wired to two sources. It joins AdScanAnimator's progress listeners in the
 * constructor and again on show, and registers ScanCompleteReceiver on show; onStop undoes both.
 * Each progress tick moves the bar and re-runs the checklist adapter's update over
 * ScanController's results. On completion every entry is ticked and the dialog closes 300 ms
 * later, unless the exit confirmation is open, in which case that confirmation's negative button
 * closes it. Its positive button stops the scan, resets the animator and dismisses at once, and
 * the completed flag links these paths.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.swirl.fm.R;
import com.belvoto.transfer.widget.LevelProgressBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows a checklist of the result groups, each ticked as the scan reports it, and the progress fed
 * by AdScanAnimator, and closes itself once "action_scan_completed" arrives.
 */
public final class ScanProgressDialog extends BaseDialog implements View.OnClickListener, AdScanAnimator.ProgressListener {
	/**
	 * Set false by show and true when completion arrives.
	 */
	private boolean dismissible;
	public Context context;
	/** 取消垃圾扫描dialog */
	private AlertDialogBuilder cancelDialog;
	/**
	 * True once the completion broadcast is handled; a progress value below 1 clears it, so the
	 * next completion is handled again.
	 */
	private boolean completed;

	public final ImageView magnifier;

	private final LevelProgressBar progressBar;
	private RecyclerView list;
	public ScanCompleteReceiver scanReceiver;

	public AdScanAnimator scanManager;
	public DismissCallback dismissListener;

	public ScanProgressDialog(Context context) {
		super(context);
		dismissible = true;
		this.context = context;
		Resources res = context.getResources();
		setContentView(R.layout.disk_clean_analysing_dialog);
		View cancelScanButton = findViewById(R.id.rl_cancel_but);
		list = (RecyclerView) findViewById(R.id.rl_list_view);
		progressBar = (LevelProgressBar)findViewById(R.id.progress_bar);
		progressBar.setColors(res.getColor(R.color.color_00ffffff), res.getColor(R.color.color_7fcafff0));
		MagnifierDrawable magnifierDrawable = new MagnifierDrawable(context);
		magnifier = (ImageView) findViewById(R.id.magnifier);
		magnifier.setImageDrawable(magnifierDrawable);
		// start the repeating magnifier sweep unless it is already running
		if (magnifierDrawable.animator == null || !magnifierDrawable.animator.isRunning()) {
			int intrinsicHeight = magnifierDrawable.lens.getIntrinsicHeight();
			// The sweep runs in whole percent of the lens height, from topOffset to height minus
			// bottomOffset; with height 200, topOffset 20 and bottomOffset 40 it goes from 10 to
			// 80.
			magnifierDrawable.animator = ValueAnimator.ofInt((int) (magnifierDrawable.topOffset * 100.0F / intrinsicHeight),
					(int) ((intrinsicHeight - magnifierDrawable.bottomOffset) * 100.0F / intrinsicHeight));
			magnifierDrawable.animator.setDuration(1200L);
			magnifierDrawable.animator.setRepeatCount(ValueAnimator.INFINITE);
			magnifierDrawable.animator.setInterpolator(new AccelerateDecelerateInterpolator());
			magnifierDrawable.animator.addUpdateListener(new MagnifierUpdateListener(magnifierDrawable));
			magnifierDrawable.animator.addListener(new MagnifierAnimatorListener(magnifierDrawable));
			magnifierDrawable.animator.start();
		}
		list.setItemAnimator(new ScanItemAnimator());
		list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		// With the application context, a singleton first created here holds no reference to this
		// dialog's context.
		scanManager = AdScanAnimator.getInstance(getContext().getApplicationContext());
		scanManager.progressListeners.add(this);
		cancelScanButton.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		super.show();
		if (dismissible) {
			dismissible = false;
		}
		if(list != null) {
			// A fresh adapter restarts the checklist on every show, ticking what is already reported.
			ScanTypeAdapter adapter = new ScanTypeAdapter(getContext());
			list.setAdapter(adapter);
			// Entries whose groups were found before this show are ticked at once.
			adapter.update(ScanController.getInstance(context).scannedItems);
		}
		if(progressBar != null) {
			progressBar.setProgress(0.0F);
		}
		// progressListeners is a HashSet, so adding again after the constructor keeps a single
		// entry.
		scanManager.progressListeners.add(this);
		// Registered once per showing; onStop unregisters it and sets it to null, so the next show
		// registers it again.
		if(scanReceiver == null) {
			scanReceiver = new ScanCompleteReceiver();
			LocalBroadcast.getInstance(getContext()).registerReceiver(scanReceiver, new IntentFilter("action_scan_completed"));
		}
	}

	/** A closed dialog hears no more of the scan. */
	@Override
	protected void onStop() {
		super.onStop();
		scanManager.progressListeners.remove(this);
		if (scanReceiver != null) {
			LocalBroadcast.getInstance(getContext()).unregisterReceiver(scanReceiver);
			scanReceiver = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_cancel_but) {
			showCancelDialog();
		}

	}

	private void showCancelDialog() {
		if (cancelDialog == null) {
			cancelDialog = new AlertDialogBuilder(getContext());
			// Dialog's setTitle returns nothing, so the chain starts after it.
			cancelDialog.setTitle(R.string.tips);
			cancelDialog.setMessage(R.string.exit_scan_disk_hit).setNegativeButton(R.string.cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A completion that arrives while this confirmation is open skips the delayed
					// dismissal; choosing cancel then performs it.
					if (completed) {
						dismissAfterDelay();
					}

				}
			}).setPositiveButton(R.string.ok, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stopping first keeps the rest of this scan from reaching the listener; reset
					// then cancels the animation and drops its pending messages.
					ScanController.getInstance(context).stopScan();
					scanManager.reset();
					dismiss();
				}
			});
		}

		DialogHelper.show(cancelDialog);
	}

	@Override
	public void onBackPressed() {
		showCancelDialog();
	}

	private void dismissAfterDelay() {
		// isShowing is checked again because the dialog may already be closed during the 300 ms.
		// dismissListener fires only when this call dismisses it, on the main thread.
		Task.delay(300L).onSuccess(new Continuation() {
			@Override
			public Object then(Task task) throws Exception {
				if (ScanProgressDialog.this.isShowing()) {
					ScanProgressDialog.this.dismiss();
					if(dismissListener != null) {
						dismissListener.onDismiss();
					}
				}

				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	@Override
	public void onProgress(float progress) {
		if (progress < 1.0F) {
			completed = false;
		}

		progressBar.setProgress(progress);
		// Called on every tick; update skips entries already done, so each one schedules its
		// removal only once.
		if (list != null && list.getAdapter() != null) {
			((ScanTypeAdapter) list.getAdapter()).update(ScanController.getInstance(context).scannedItems);
		}
	}

	public interface DismissCallback {
		void onDismiss();
	}

	public final class ScanCompleteReceiver extends BroadcastReceiver {
		ScanCompleteReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only the first completion broadcast is handled until progress below 1 clears
			// completed.
			if (!ScanProgressDialog.this.completed) {
				ScanProgressDialog.this.dismissible = true;
				ScanProgressDialog.this.completed = true;
				ScanProgressDialog.this.progressBar.setProgress(1.0F);
				Context dialogContext = ScanProgressDialog.this.context;
				// Checklist updates and the dismissal are skipped while the owning activity is
				// finishing or, on API 17 and up where isDestroyed exists, destroyed.
				if (dialogContext != null && !((Activity)dialogContext).isFinishing() && !(Build.VERSION.SDK_INT >= 17 && ((Activity)dialogContext).isDestroyed())) {
					if (ScanProgressDialog.this.list != null) {
						ScanTypeAdapter adapter = (ScanTypeAdapter)ScanProgressDialog.this.list.getAdapter();
						if (adapter != null) {
							// Stop the checklist and show every entry as done.
							adapter.handler.removeMessages(1);
							// With pending removals dropped, entries already ticked stay listed
							// instead of leaving 500 ms after being marked.
							adapter.handler.removeCallbacksAndMessages(null );
							Iterator entryIterator = adapter.entries.iterator();

							while(entryIterator.hasNext()) {
								((ScanTypeAdapter.ScanEntry)entryIterator.next()).done = true;
							}

							adapter.notifyDataSetChanged();
						}
					}

					// 检查是否当前有未点击OK的弹窗
					if (cancelDialog == null || !cancelDialog.isShowing()) {
						// 延迟关闭对话框
						dismissAfterDelay();
					}
				}

			}
		}
	}

	/**
	 * The checklist: one entry per result group. An entry turns done when the scan reports its
	 * group, and leaves the list 500 ms later.
	 */
	static final class ScanTypeAdapter extends RecyclerView.Adapter {
		/**
		 * Built without a looper argument, so it uses the looper of the thread that constructs the
		 * adapter; it delivers the delayed removals.
		 */
		Handler handler;
		private LayoutInflater inflater;
		private final int stopCode;
		List<ScanEntry> entries;

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ScanViewHolder holder = (ScanViewHolder) viewHolder;
			ScanEntry entry = this.entries.get(position);
			holder.titleView.setText(entry.titleRes);
			// Holders are recycled, so each branch sets both the icon and the spin animation for
			// its own state.
			if (entry.done) {
				if (holder.iconView.getAnimation() != null) {
					holder.iconView.clearAnimation();
				}

				holder.iconView.setImageResource(R.drawable.scan_disk_ok);
			} else {
				holder.iconView.setImageResource(R.drawable.scan_disk_loading);
				if (holder.iconView.getAnimation() == null) {
					holder.iconView.setAnimation(holder.spinAnimation);
				}
			}

		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ScanViewHolder(inflater.inflate(R.layout.item_scan_type_view, parent, false));
		}

		ScanTypeAdapter(Context context) {
			stopCode = 1;
			handler = new Handler(new Handler.Callback() {
				@Override
				public final boolean handleMessage(Message message) {
					if (message.what == stopCode) {
						// Message 1 removes the entry it carries.
						int index = entries.indexOf(message.obj);
						if (index >= 0) {
							entries.remove(index);
							notifyItemRangeRemoved(index, 1);
						}
					}

					// Returning false lets Handler's own handleMessage run too, which does nothing
					// in Handler itself.
					return false;
				}
			});

			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Titles and groups are paired by index, so groups needs at least as many elements as
			// titles or construction throws.
			int[] scanTypes = DefaultScanTypes.titles;
			int[] groups = CacheConfig.getInstance().getPriorities();
			entries = new ArrayList<ScanEntry>(scanTypes.length);
			for (int i = 0; i < scanTypes.length; i++) {
				entries.add(new ScanEntry(scanTypes[i], groups[i]));
			}
		}

		/** Marks done the entries whose groups are among the reported results. */
		final void update(List<DisplayResult> reported) {
			if (reported == null) {
				return;
			}
			for (DisplayResult result : reported) {
				for (ScanEntry entry : entries) {
					// Example: two results of display type 3 tick the type-3 entry once and queue
					// one removal for 500 ms later; the second match finds done already set.
					if (!entry.done && entry.displayType == result.displayType) {
						entry.done = true;
						handler.sendMessageDelayed(handler.obtainMessage(stopCode, entry), 500L);
					}
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public final int getItemCount() {
			return entries.size();
		}

		final class ScanEntry {
			int titleRes;
			int displayType;
			boolean done;

			ScanEntry(int title, int displayType) {
				titleRes = title;
				this.displayType = displayType;
			}
		}

		final class ScanViewHolder extends RecyclerView.ViewHolder {
			TextView titleView;
			ImageView iconView;
			Animation spinAnimation;

			public ScanViewHolder(View itemView) {
				super(itemView);
				titleView = (TextView)itemView.findViewById(R.id.iv_title);
				iconView = (ImageView)itemView.findViewById(R.id.rl_state);
				spinAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.rotate_loading_anim);
				// New holders start spinning; onBindViewHolder clears the animation for done
				// entries.
				iconView.setAnimation(spinAnimation);
			}
		}
	}
}
