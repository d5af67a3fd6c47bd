package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/** The picture viewer opened from a folder's grid: the pictures can be checked and sent. */
public final class PreviewIntents {

    public static Intent newIntent(Context context, ArrayList<PickItem> pictures, int index, int checkedCount,
            int bottomType) {
        return FileBrowserIntents.createIntent(context, pictures, index, checkedCount, bottomType, true, 0)
                .putExtra("support_send", true).putExtra("checked", pictures.get(index).checked);
    }
}
