package unnamed;

import android.os.AsyncTask;

import com.swirl.fm.R;

/** The pictures list: the photos of the photo folders, grouped by the folder they are in. */
public final class ImageListFragment extends GroupListFragment {
    /** The folder whose pictures are listed; null for the photo folders of ImageSettings. */
    String folder;

    @Override
    int getTitleRes() {
        return R.string.images;
    }

    @Override
    int getEmptyTextRes() {
        return R.string.no_images;
    }

    @Override
    AsyncTask newLoader() {
        return new FileGroupLoader(this);
    }
}
