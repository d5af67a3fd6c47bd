package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A home-tab list that asks for the double-tap guide when the user drags it down past its top,
 * as one does to refresh.
 */
public class GuideListView extends ListView {
    private HomeFragment.HomeTipListener guideListener;

    public GuideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A null listener turns the guide off. */
    public void setGuideListener(HomeFragment.HomeTipListener listener) {
        guideListener = listener;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (isTouchEvent && deltaY < 0 && guideListener != null) {
            guideListener.onGuideRequested();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
