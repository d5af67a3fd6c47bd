// Stand-in for the Guru data SDK's operator built from the app's data provider and event handler.
package common.guru;

import android.content.Context;

import unnamed.GuruDataProvider;
import unnamed.GuruEventHandler;

public class GuruLibOperator extends org.guru.core.GuruLibOperator {
    public GuruLibOperator(Context context, GuruDataProvider provider, GuruEventHandler handler) {
    }
}
