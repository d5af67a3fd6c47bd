package common.disk.clean.ui;

/**
 * Colour listener of the animation that readies the header for the clean.
 */
public final class DiskAnalyseResultHeaderView$1 extends CleanColorUpdateListener {

	public DiskAnalyseResultHeaderView$1(DiskAnalyseResultHeaderView view) {
		super(view);
	}
}
