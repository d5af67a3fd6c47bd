/*
 * Robolectric tests of PersonalCenterActivity running under DeviceApp. One test seeds transfer
 * history and reads the totals and percentages shown on the pager header, the pages and the type
 * legend. Others cover the rename dialog's checks, choosing an avatar from the album or the
 * camera, and resetting it. They also check that the nickname and avatar persist through UserPrefs
 * across a new profile instance and show in FileExplorerActivity's drawer header. A final test
 * delivers the camera result after the activity has been recreated.
 */
package com.belvoto.filemanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.swirl.fm.DeviceApp;
import com.swirl.fm.R;
import com.swirl.fm.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LetterAvatarDrawable;
import unnamed.UserPrefs;

import static com.belvoto.transfer.ui.activity.HistoryActivityTest.addHistory;
import static com.belvoto.transfer.ui.activity.HistoryActivityTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApp.class)
public class PersonalCenterTest {

    @Rule
    public final Screens screens = new Screens();

    /**
     * Measures and lays out the decor view at an exact 1080x1920. RecyclerView binds its items
     * only after a layout pass, so without this step the legend has no children to read.
     */
    private PersonalCenterActivity open() throws Exception {
        PersonalCenterActivity profile = screens.startSettled(PersonalCenterActivity.class, PersonalCenterActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication()));
        View root = profile.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return profile;
    }

    /**
     * Collects the text of every TextView with this id, depth-first in child order. Pager pages
     * and list items repeat ids, so findViewById would return only the first match.
     */
    private static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        collect(view, id, texts);
        return texts;
    }

    /**
     * Recurses into every ViewGroup. A view that matches the id is recorded and its children are
     * still searched.
     */
    private static void collect(View view, int id, List<String> texts) {
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    @Test
    public void profilePagesCountAndSizeTheHistory() throws Exception {
        String dir = Environment.getExternalStorageDirectory() + "/FileReceived/";
        // Two entries are marked true and one false, which the pages report as 2 sent and 1
        // received.
        addHistory(dir + "a.jpg", at(2026, 3, 10, 8), 12, true, 3 * 1024, "Moto");
        addHistory(dir + "b.txt", at(2026, 3, 10, 9), 18, true, 1024, "Moto");
        addHistory(dir + "c.mp4", at(2026, 3, 11, 9), 11, false, 4 * 1024, "Pixel");
        PersonalCenterActivity profile = open();

        // Header tabs: sent files and the bytes moved.
        assertEquals("[2, 8.0]", texts(profile.pagerHeader, R.id.iv_title).toString());
        assertEquals("[Files, Saved (KB)]", texts(profile.pagerHeader, R.id.iv_content).toString());
        // Page 0: sent against received.
        assertEquals("2 files", ((TextView) profile.findViewById(R.id.rl_send_files_number)).getText().toString());
        assertEquals("1 files", ((TextView) profile.findViewById(R.id.rl_receiver_files_number)).getText().toString());
        // Page 1: share of each type, in legend order photo, doc, music, app, video, other.
        RecyclerView legend = (RecyclerView) profile.findViewById(R.id.rl_file_type);
        // Shares are by size and drop the fraction: the photo is 3 of 8 KB (37.5 → 37), the doc 1
        // of 8 (12.5 → 12), and the video 4 of 8 (50).
        assertEquals("[37 %, 12 %, 0 %, 0 %, 50 %, 0 %]", texts(legend, R.id.iv_content).toString());
    }

    @Test
    public void nicknameAndAvatarEditsShowAndPersist() throws Exception {
        PersonalCenterActivity profile = open();
        profile.findViewById(R.id.rl_edit_but).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = (EditText) rename.findViewById(android.R.id.edit);
        // The slash makes OK keep the dialog open.
        name.setText("Ann/");
        rename.findViewById(R.id.btnOK).performClick();
        // A name with a path character is refused.
        assertTrue(rename.isShowing());
        name.setText("Ann");
        rename.findViewById(R.id.btnOK).performClick();
        assertFalse(rename.isShowing());
        assertEquals("Ann", ((TextView) profile.findViewById(R.id.nickname)).getText().toString());

        // Writes a real 8x8 PNG, so the album choice points at a file that can be decoded as an
        // image.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        picture.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        profile.findViewById(R.id._edit_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_album).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Answers the chooser with a file Uri; the stored avatar URL is that file's path.
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(picture.getPath(), UserPrefs.getAvatarUrl(profile));

        // After a restart both show on the profile and in the drawer header.
        profile = open();
        assertEquals("Ann", ((TextView) profile.findViewById(R.id.nickname)).getText().toString());
        // Any drawable other than LetterAvatarDrawable means the chosen picture is being shown.
        assertFalse(((ImageView) profile.findViewById(R.id.avatar)).getDrawable() instanceof LetterAvatarDrawable);
        FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
        View header = main.findViewById(R.id.drawer_container);
        assertEquals("Ann", ((TextView) header.findViewById(R.id.nickname)).getText().toString());
        ImageView headerAvatar = (ImageView) header.findViewById(R.id.avatar);
        // The header avatar loads through Glide off the main thread. The loop settles up to 50
        // times until a TransitionDrawable appears; its layer 1 being a GlideDrawable shows that
        // the loaded picture has replaced the placeholder.
        for (int i = 0; i < 50 && !(headerAvatar.getDrawable() instanceof TransitionDrawable); i++) {
            Screens.settle();
        }
        assertTrue(((TransitionDrawable) headerAvatar.getDrawable()).getDrawable(1) instanceof GlideDrawable);

        // A photo from the camera is saved where the profile asked for it.
        profile.findViewById(R.id._edit_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The output Uri is read from the camera request before the result arrives. The result
        // carries no data, because the camera writes to that Uri.
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "file_manager/user_image.jpg").getPath(), output.getPath());
        assertEquals(output.getPath(), UserPrefs.getAvatarUrl(profile));

        // Reset goes back to the letter avatar.
        profile.findViewById(R.id._edit_account).performClick();
        // Reset replaces the picture with the letter avatar.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reset_avatar).performClick();
        assertTrue(((ImageView) profile.findViewById(R.id.avatar)).getDrawable() instanceof LetterAvatarDrawable);
    }

    @Test
    public void okOnAnEmptyNicknameAsksForAName() throws Exception {
        // An empty stored name makes the dialog open with an empty field.
        UserPrefs.setNickname(org.robolectric.RuntimeEnvironment.getApplication(), "");
        PersonalCenterActivity profile = open();
        profile.findViewById(R.id.rl_edit_but).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        rename.findViewById(R.id.btnOK).performClick();
        assertTrue(rename.isShowing());
        // The refusal text appears in the fileExistTip view.
        assertEquals(profile.getString(R.string.input_the_name), ((TextView) rename.findViewById(R.id.fileExistTip)).getText().toString());
    }

    @Test
    public void aPhotoTakenWhileTheProfileWasRecreatedIsSaved() throws Exception {
        // Uses an ActivityController directly because the test needs recreate(), which the Screens
        // rule is not used for here.
        ActivityController<PersonalCenterActivity> controller = Robolectric.buildActivity(PersonalCenterActivity.class,
                PersonalCenterActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup();
        controller.get().findViewById(R.id._edit_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The system recreates the profile while the camera is in front.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "file_manager/user_image.jpg").getPath(),
                UserPrefs.getAvatarUrl(controller.get()));
        // Tears down the controller's activity so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
