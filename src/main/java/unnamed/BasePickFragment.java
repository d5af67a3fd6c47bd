/*
 * Base fragment that captures a FileExplorerActivity host on attach, reads an isFromDrawer
 * argument on create, and offers hooks such as startLoad, refresh and the selection flags for
 * subclasses to override. scheduleLoad calls startLoad either at once or 300 ms later through the
 * wrapped handler. The title, refresh and path helpers forward to the host only while one is
 * attached, and some also skip a finishing host. onDetach drops the host reference and onDestroy
 * releases the handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belvoto.filemanager.FileExplorerActivity;

import java.util.ArrayList;

public abstract class BasePickFragment extends Fragment {
	
	/**从drawer打开*/
	private boolean fromDrawer = false;
	protected FileExplorerActivity activity;
	/**需要时用这个封装的handler*/
	private CallbackHandler handler = new CallbackHandler();
	/**Fragment的标题*/
	private String title;
	protected Context context;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Another host (the history screen) leaves it null. Only the application context is kept,
		// and it outlives the activity.
		this.activity = activity instanceof FileExplorerActivity ? (FileExplorerActivity) activity : null;
		this.context = activity.getApplicationContext();
	}
	
	public boolean hasBackNavigation() {
		return true;
	}

	/**加载内容的方法*/
	public void startLoad() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			fromDrawer = args.getBoolean("isFromDrawer", false);
		}
		// The handler is bound to the hosting activity here and released again in onDestroy.
		handler.attach(getActivity());
	}
	
	/**
	 * With isFromDrawer true, startLoad is posted through the handler to run 300 ms later;
	 * otherwise it runs at once on the caller's thread.
	 */
	final void scheduleLoad() {
		// opened from the drawer: load a little later
		if (fromDrawer) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startLoad();
				}
			}, 300);
		} else {
			startLoad();
		}
	}
	
	final void notifyRefresh() {
		if (this.activity != null && !this.activity.isFinishing()) {
			this.activity.refreshList();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// From here on, notifyRefresh, flagRefresh, sendPath and postToUi see null and do nothing
		// until the next onAttach.
		activity = null;
	}
	
	public boolean isOptionsEnabled() {
		return true;
	}
	
	/**是否是多选*/
	public boolean isMultiSelect() {
		return false;
	}

	/**是否可以搜索过滤*/
	public boolean isFilterable() {
		return false;
	}

	public boolean isSelectable() {
		return true;
	}

	/** Reloads what the page shows. */
	public void refresh() {}

	/** Whether the page is picking items rather than opening them. */
	public boolean isSelectMode() {
		return false;
	}
	
	protected final void flagRefresh() {
		if (this.activity != null ) {
			this.activity.needRefresh = true;
		}
	}

	/**
	 * The host title changes on every call, but only the first title is kept: setTitle("A") then
	 * setTitle("B") shows B while getTitle still returns "A".
	 */
	protected final void setTitle(CharSequence title) {
		if (activity != null) {
			activity.setTitle(title);
		}
		
		//Set title once only
		if (this.title == null) {
			this.title = title.toString();
		}
	}
	
	public String getTitle() {
		return this.title;
	}

	protected final void setTitleRes(int titleRes) {
		// This resolves through Fragment.getString, which needs the fragment to be attached to a
		// host.
		setTitle((CharSequence) getString(titleRes));
	}

	/**
	 * Receiver for pick results: a single CheckableFile target through onTargetSelected, or a
	 * batch of PickItem values with an int type flag through onItemsSelected, plus queries on the
	 * current selection.
	 */
	public static interface PickListener {

		boolean hasSelection();

		boolean isSelectable();

		boolean isAllSelected();

		void onTargetSelected(CheckableFile file);

		void onItemsSelected(ArrayList<PickItem> items, int typeFlag);
	}
	
	final void sendPath(final String path) {
		if (activity != null) {
			activity.openPath(path);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.release();
		}
	}
	
	/**
	 * When the host is null or finishing, the runnable is dropped and never runs.
	 */
	protected void postToUi(Runnable runnable) {
		if (this.activity != null && !this.activity.isFinishing()) {
			this.activity.runOnUiThread(runnable);
		}
	}

}
