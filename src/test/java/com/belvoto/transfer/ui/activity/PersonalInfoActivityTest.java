/*
 * Tests for the profile editor. The first test covers loading the stored nickname, drawing the
 * avatar after the name, picking an avatar from the grid, editing the name through the edit box
 * and tick, and pressing Done. Done saves the profile, finishes the screen with RESULT_OK, sends a
 * local broadcast and sets a "changed" preference flag. The second test shows that a name cleared
 * before Done is not stored. Native graphics mode lets drawables be rendered and compared pixel by
 * pixel.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.swirl.fm.DeviceApp;
import com.swirl.fm.R;
import com.swirl.fm.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AvatarDrawable;
import unnamed.SharedPrefs;
import unnamed.UserPrefs;
import unnamed.UserProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = DeviceApp.class)
public class PersonalInfoActivityTest {

    @Rule
    public final Screens screens = new Screens();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Renders any drawable into a fixed 96 by 96 ARGB bitmap, so two drawables can be compared
     * with sameAs whatever their intrinsic sizes.
     */
    private static Bitmap drawn(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 96, 96);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void avatarAndNameEditsSaveTheOneUserAndTellTheApp() throws Exception {
        // The nickname is set before the screen starts because the screen reads it while starting.
        UserPrefs.setNickname(app, "Ann");
        final List<String> heard = new ArrayList<>();
        // The receiver is registered before the screen opens, so the broadcast sent on Done is
        // caught; heard keeps the actions in the order they arrive.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("com.belvoto.intent.action.personal_info_changed"));
        PersonalInfoActivity info = screens.start(PersonalInfoActivity.class, new Intent(app, PersonalInfoActivity.class));
        assertEquals("Ann", ((TextView) info.findViewById(R.id.tvName)).getText().toString());
        // The avatar is drawn with the name's letter, so after the name is loaded.
        Drawable avatar = ((ImageView) info.findViewById(R.id.ivCenterPhoto)).getDrawable();
        // The shown avatar must differ from the index-0 avatar built with null as its third
        // argument, so something beyond that plain avatar has been drawn.
        assertFalse(drawn(avatar).sameAs(drawn(new AvatarDrawable(app, UserProfile.getAvatarRes(0), null))));

        GridView grid = (GridView) info.findViewById(R.id.gv);
        // There is one grid cell for each entry of UserProfile.avatars.
        assertEquals(UserProfile.avatars.length, grid.getAdapter().getCount());
        // Choosing position 3 must leave 3 as the saved avatar index once Done is pressed.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        // The name label opens the edit box, and settling lets the box appear before its text is
        // set.
        info.findViewById(R.id.vNameTV).performClick();
        Screens.settle();
        ((EditText) info.findViewById(R.id.etName)).setText("Bea");
        // The tick updates the label at once, but nothing is stored until Done.
        info.findViewById(R.id.ivTick).performClick();
        assertEquals("Bea", ((TextView) info.findViewById(R.id.tvName)).getText().toString());
        Screens.settle();
        info.findViewById(R.id.tvDone).performClick();
        Screens.settle();

        assertTrue(info.isFinishing());
        // Done finishes with RESULT_OK and stores both the avatar index and the nickname.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals(3, UserProfile.getAvatarIndex(app));
        // The profile screen and the drawer read the same user.
        assertEquals("Bea", UserPrefs.getNickname(app));
        // Exactly one broadcast is heard, carrying the personal-info-changed action.
        assertEquals("[com.belvoto.intent.action.personal_info_changed]", heard.toString());
        // The flag is set to true in shared preferences as well as the broadcast being sent.
        assertTrue(SharedPrefs.getBoolean(app, "my_user_info_changed"));
    }

    @Test
    public void aClearedNameIsNotSaved() throws Exception {
        UserPrefs.setNickname(app, "Ann");
        PersonalInfoActivity info = screens.start(PersonalInfoActivity.class, new Intent(app, PersonalInfoActivity.class));
        info.findViewById(R.id.vNameTV).performClick();
        Screens.settle();
        ((EditText) info.findViewById(R.id.etName)).setText("");
        // Done is pressed straight after clearing the box, with no tick; the screen still
        // finishes, but the old nickname stays stored.
        info.findViewById(R.id.tvDone).performClick();
        assertTrue(info.isFinishing());
        assertEquals("Ann", UserPrefs.getNickname(app));
    }
}
