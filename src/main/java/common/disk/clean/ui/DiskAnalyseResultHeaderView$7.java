package common.disk.clean.ui;

/**
 * Colour listener of the header's finish animation.
 */
public final class DiskAnalyseResultHeaderView$7 extends CleanColorUpdateListener {

	public DiskAnalyseResultHeaderView$7(DiskAnalyseResultHeaderView view) {
		super(view);
	}
}
