// Stand-in for the result-page SDK: event reporter the host supplies.
package unnamed;

import android.os.Bundle;

public interface ResultPageReporter {
    void onEvent(Bundle args);
}
