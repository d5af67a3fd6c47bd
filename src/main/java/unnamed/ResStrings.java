package unnamed;

import com.belvoto.transfer.TheApplication;

public final class ResStrings {

    public static String getString(int resId) {
        return TheApplication.appContext.getString(resId);
    }
}
