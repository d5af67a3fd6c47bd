/*
 * Drives LoadingActivity through its lifecycle with Robolectric, opening it with and without a
 * UnionAdCampaign extra. With a campaign, it shows the loading view and finishes once the main
 * looper runs the loader's pending work. Without one, it finishes during create. Pausing before
 * the loader answers also finishes it.
 */
package com.tools.g3.loading;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tools.g3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.UnionAdCampaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private static Intent opened(boolean withCampaign) {
        // As the union-ad SDK opens it: the campaign rides in the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class);
        // The extra key is the literal "UnionAdCampaign", so the activity is expected to read that
        // exact key.
        return withCampaign ? intent.putExtra("UnionAdCampaign", new UnionAdCampaign()) : intent;
    }

    @Test
    public void campaignShowsTheSpinnerUntilTheLoaderFinishes() {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class, opened(true)).create().start().resume();
        LoadingActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
        // Running the queued main-thread work delivers the loader's result, and only after that
        // should the activity be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutCampaignClosesAtOnce() {
        // Only create() is called, so the finish must already happen in onCreate.
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class, opened(false)).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void leavingCancelsTheLoad() {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class, opened(true)).create().start().resume();
        // The looper is never idled here, so the loader has not answered when pause and stop
        // arrive.
        controller.pause().stop();
        // Closed before the loader answered.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
