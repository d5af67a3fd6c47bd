/*
 * Profile screen showing the avatar, the nickname and two stat tabs: sent-file count and traffic.
 * onCreate builds the views and a two-page pager, then loads stats with Bolts in the background
 * and rebuilds the header titles on the UI thread once they arrive. refreshUserInfo redraws the
 * avatar and nickname; it runs at start and after each edit (nickname dialog, avatar reset, album
 * pick, camera capture). Avatar picks return through onActivityResult, which stores a file path in
 * UserPrefs. imageUri is shared by onTakePhoto, onSaveInstanceState and onActivityResult.
 */
package com.belvoto.filemanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.swirl.fm.R;
import com.belvoto.transfer.TheApplication;
import com.belvoto.transfer.ui.activity.BaseActivity;
import com.belvoto.transfer.widget.PagerHeader;
import com.belvoto.transfer.widget.SafeViewPager;
import com.belvoto.transfer.widget.TitleRefreshRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.AvatarTransformation;
import unnamed.CacheStrategy;
import unnamed.DialogHelper;
import unnamed.EditAccountDialog;
import unnamed.ExternalStorage;
import unnamed.FileNumberFragment;
import unnamed.FileUtil;
import unnamed.ImageRequests;
import unnamed.LetterAvatarDrawable;
import unnamed.PersonalFileSizeFragment;
import unnamed.RenameDialog;
import unnamed.TransferStats;
import unnamed.UiUtils;
import unnamed.UriUtil;
import unnamed.UserInfo;
import unnamed.UserPrefs;
import unnamed.UserSession;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PersonalCenterActivity extends BaseActivity {

    private ImageView avatarView;
    private TextView nicknameView;
    PagerHeader pagerHeader;
    /**
     * Set by the background stats load and shown by the tab 0 title. It stays 0 until that load
     * succeeds.
     */
    int sendFileCount;
    /**
     * Byte total shown by the tab 1 title after FileUtil.formatFileSize. It stays 0 until the
     * stats load succeeds.
     */
    long trafficBytes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target, so a capture that returns to a recreated activity can still
        // be read.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        setContentView(R.layout.act_personal_center);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nicknameView = (TextView) findViewById(R.id.nickname);

        pagerHeader = (PagerHeader) findViewById(R.id.pagerHeader);
        SafeViewPager viewPager = (SafeViewPager) findViewById(R.id.viewpager);

        ImageView avatarEdit = (ImageView) findViewById(R.id._edit_account);
        ImageView edit = (ImageView) findViewById(R.id.rl_edit_but);

        edit.setImageDrawable(UiUtils.tintDrawable(this, R.drawable.icon_edit, Color.WHITE));
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new FileNumberFragment());
        fragmentList.add(new PersonalFileSizeFragment());
        // Page order sets the title indices: page 0 is FileNumberFragment and page 1 is
        // PersonalFileSizeFragment.
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));

        pagerHeader.setTitleViewCreator(new PagerHeader.TitleViewCreator() {
            @Override
            public View createTitleView(final int i, View view, ViewGroup viewGroup) {
                // A recycled view is reused as is; only a null view is inflated.
                if (view == null) {
                    view = inflater.inflate(R.layout.layout_personal_tab_view, viewGroup, false);
                }
                TextView title = (TextView) view.findViewById(R.id.iv_title);
                TextView content = (TextView) view.findViewById(R.id.iv_content);
                if (i == 0) {
                    title.setText(sendFileCount + "");
                    content.setText(R.string.transfer_send_file_num);
                } else if (i == 1) {
                    String sizeString = FileUtil.formatFileSize(trafficBytes);
                    // Expects the value and the unit separated by one space. For example, "1.5 MB"
                    // gives a title of "1.5" and puts "MB" into transfer_save_traffic; a result
                    // with no space makes index 1 throw.
                    String[] sizeArray = sizeString.split(" ");
                    title.setText(sizeArray[0]);
                    content.setText(getResources().getString(R.string.transfer_save_traffic, sizeArray[1]));
                }
                return view;
            }
        });
        pagerHeader.setViewPager(viewPager);

        // Both edit icons route to this activity's onClick, which tells them apart by view id.
        edit.setOnClickListener(this);
        avatarEdit.setOnClickListener(this);
        refreshUserInfo();

        // Stats are read off the UI thread; the continuation applies them on the UI thread.
        Task.callInBackground(new Callable() {
            @Override
            public Object call() throws Exception {
                return TransferStats.loadStats(PersonalCenterActivity.this);
            }
        }).onSuccess(new Continuation() {

            @Override
            public Object then(Task task) throws Exception {
                // A null result leaves both counts at 0 and the titles unchanged.
                if (task == null || task.getResult() == null) return null;
                List stats = (List) task.getResult();
                // Expects an Integer count at index 0 and a Long byte total at index 1; any other
                // shape fails the cast.
                sendFileCount = (Integer) stats.get(0);
                trafficBytes = (Long) stats.get(1);
                // Posting to the header rebuilds the titles through createTitleView, which reads
                // the fields just set.
                pagerHeader.post(new TitleRefreshRunnable(pagerHeader));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * Uses the session user's avatar and nickname only when a UserInfo exists and the session
     * reports logged in. Otherwise it uses local prefs: the stored avatar path, or a letter avatar
     * from the account id and nickname when the path is empty.
     */
    final void refreshUserInfo() {
        Context app = TheApplication.appContext;
        UserInfo info = UserSession.getUser(app);
        if (info != null && UserSession.isLoggedIn(app)) {
            ImageRequests.with(this).load(info.avatarUrl).into(avatarView);
            nicknameView.setText(info.nickname);
        } else {
            String avatar = UserPrefs.getAvatarUrl(this);
            if (!TextUtils.isEmpty(avatar)) {
                ImageRequests.with(this).load(avatar).cacheStrategy(CacheStrategy.SOURCE)
                        .centerCrop()
                        .transform(new BitmapTransformation[]{new AvatarTransformation(this)})
                        .into(avatarView);
            } else
                avatarView.setImageDrawable(new LetterAvatarDrawable(this, UserPrefs.getAccountId(this), UserPrefs.getNickname(this)));

            nicknameView.setText(UserPrefs.getNickname(this));
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, PersonalCenterActivity.class);
    }

    private RenameDialog editNameDialog;

    private EditAccountDialog editAccountDialog;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_edit_but) { // 编辑昵称
            // Dismisses any earlier dialog before the field is overwritten, so an old one is never
            // left showing without a reference.
            if (editNameDialog != null) {
                DialogHelper.dismiss(editNameDialog);
            }
            editNameDialog = new RenameDialog(this, nicknameView.getText().toString(),
                    new RenameDialog.OnNameConfirmListener() {
                        @Override
                        public void onConfirm(String name) {
                            // While logged in, refreshUserInfo shows the session nickname, so this
                            // saved name appears only when logged out.
                            UserPrefs.setNickname(PersonalCenterActivity.this, name);
                            refreshUserInfo();
                        }
                    });
            DialogHelper.show(editNameDialog);
        } else if (id == R.id._edit_account) { // 更改头像
            if (editAccountDialog != null) {
                DialogHelper.dismiss(editAccountDialog);
            }

            editAccountDialog = new EditAccountDialog(this);
            editAccountDialog.listener = new EditAccountDialog.Listener() {
                @Override
                public void onAvatarReset() {
                    // With the stored path cleared, refreshUserInfo falls back to the letter
                    // avatar when logged out.
                    UserPrefs.setAvatarUrl(PersonalCenterActivity.this, null);
                    refreshUserInfo();
                }

                @Override
                public void onPickFromAlbum() {
                    try {
                        Intent intent = new Intent();
                        intent.setType("image/*");//选择图片
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        //Intent.ACTION_GET_CONTENT = "android.intent.action.GET_CONTENT"
                        String albumHint = getResources().getString(R.string.choose_from_album);
                        // The pick returns to onActivityResult under REQUEST_PICK_ALBUM; if
                        // starting the chooser throws, the tap does nothing.
                        startActivityForResult(Intent.createChooser(intent, albumHint), REQUEST_PICK_ALBUM);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onTakePhoto() {
                    try {
                        //调用手机的摄像头
                        Intent intent = new Intent();
                        //"android.media.action.IMAGE_CAPTURE"
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        //用于保存调用相机拍照后所生成的文件
                        File dir = new File(ExternalStorage.phonePath, "file_manager");
                        // The return value of mkdirs is ignored, so a folder that can't be created
                        // surfaces only as a failed capture.
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // Kept in a field (and the saved state) because the camera's result intent is not read;
                        // onActivityResult uses this URI instead.
                        imageUri = Uri.fromFile(new File(dir, "user_image.jpg"));
                        //跳转到调用系统相机
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        // Any exception here is swallowed, leaving the avatar unchanged.
                        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                    } catch (Exception e) {
                    }
                }
            };
            DialogHelper.show(editAccountDialog);
        }
    }

    /**
     * The two request codes let onActivityResult tell the album result from the camera result.
     */
    private static final int REQUEST_PICK_ALBUM = 1;
    private static final int REQUEST_TAKE_PHOTO = 2;


    Uri imageUri;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for a camera that returns after this activity was recreated.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or failed picks change nothing.
        if (resultCode == -1) {
            if (requestCode == REQUEST_PICK_ALBUM) { // 相册返回
                // The album result is read from the returned intent's data Uri and converted to a
                // file path before it is stored.
                String path = UriUtil.toFilePath(this, data.getData());
                UserPrefs.setAvatarUrl(this, path);
                refreshUserInfo();
            } else if (requestCode == REQUEST_TAKE_PHOTO) { // 相机返回
                // The camera result ignores data and resolves the stored imageUri, which the
                // camera wrote to.
                String path = UriUtil.toFilePath(this, imageUri);
                UserPrefs.setAvatarUrl(this, path);
                refreshUserInfo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still held, so none is left attached to the destroyed window.
        if (editAccountDialog != null) {
            DialogHelper.dismiss(editAccountDialog);
        }
        if (editNameDialog != null) {
            DialogHelper.dismiss(editNameDialog);
        }
    }

    /**
     * Serves pages straight from a fixed list; getCount reports 0 for a null list and getItem
     * indexes into it.
     */
    static final class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        FragmentAdapter(FragmentManager fm, List<Fragment> fra) {
            super(fm);
            this.fragments = fra;
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public final int getCount() {
            return fragments != null ? fragments.size() : 0;
        }
    }
}
