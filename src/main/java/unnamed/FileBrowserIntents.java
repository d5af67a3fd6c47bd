package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class FileBrowserIntents {

    /**
     * Opens the picture viewer (ImageReaderActivity) on the pictures, at index. checkedCount of
     * them are checked already; bottomType 0 shows a send button and any other value the
     * operation bar; selectable shows a check box per picture; from names the opening page
     * (1 category tab, 2 recent tab). The pictures travel through ImagePreviewCache.
     */
    public static Intent createIntent(Context context, ArrayList<PickItem> items, int index, int checkedCount,
            int bottomType, boolean selectable, int from) {
        // The viewer checks these same items, so the opening list sees its checks.
        ImagePreviewCache.images = new ArrayList<FileRecord>(items);
        // Named rather than referenced: the viewer belongs to the transfer screens.
        Intent intent = new Intent().setClassName(context, "com.belvoto.transfer.ui.activity.ImageReaderActivity");
        intent.putExtra("default_index", index);
        intent.putExtra("count", checkedCount);
        intent.putExtra("extra_bottomType", bottomType);
        intent.putExtra("support_choose", selectable);
        intent.putExtra("from", from);
        return intent;
    }
}
