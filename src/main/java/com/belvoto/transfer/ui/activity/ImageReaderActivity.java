/*
 * Shows pictures full screen in a ViewPager, either a single path from the launching intent or the
 * shared ImagePreviewCache list, and may insert one native ad page just after the current page
 * once the shared NativeAdSlot holds an ad. The title bar and bottom bar slide in and out by
 * animating translationY. Tapping a picture toggles them, ad pages hide them, and the page
 * checkbox shows the bottom bar when the current picture is checked. Every exit returns the
 * checked paths to the caller, with a result code that depends on the button used. onDestroy
 * detaches from the shared ad slot and cancels the animators, task and dialogs.
 */
package com.belvoto.transfer.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.swirl.fm.R;
import com.belvoto.transfer.widget.PaddingCheckBox;
import com.belvoto.transfer.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AdErrorCode;
import unnamed.AdImage;
import unnamed.AdImageLoader;
import unnamed.AdRequestOptions;
import unnamed.AlertDialogBuilder;
import unnamed.AnimatorHelper;
import unnamed.ClickGuard;
import unnamed.DefaultStrategies;
import unnamed.DialogHelper;
import unnamed.DisplayOptions;
import unnamed.FileRecord;
import unnamed.FileShareTracker;
import unnamed.GlideImageLoader;
import unnamed.ImagePreviewCache;
import unnamed.ImageReaderAdConfig;
import unnamed.LoadingDialog;
import unnamed.NativeAd;
import unnamed.NativeAdInfo;
import unnamed.NativeAdListener;
import unnamed.NativeAdLoader;
import unnamed.NativeAdSlot;
import unnamed.NativeSlotListener;
import unnamed.NativeViewBinder;
import unnamed.ScheduleHelper;
import unnamed.SfmTracker;

/**
 * Listens to its own pager for page changes and to its own checkbox for check changes, so both
 * callbacks read the same adapter and counter.
 */
public class ImageReaderActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, PaddingCheckBox.CheckChangedListener {
    private FrameLayout rootLayout;
    private PaddingCheckBox checkBox;
    private View titleBar;
    private View bottomBar;
    private TextView sendButton;
    /**
     * Holds its own list, which can hold an ad page as well as pictures, so pager positions are
     * positions in the adapter's list and not in items.
     */
    private ImageReaderActivity.ImagePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ObjectAnimator titleHideAnimator;
    private ObjectAnimator titleShowAnimator;
    private ObjectAnimator bottomHideAnimator;
    private ObjectAnimator bottomShowAnimator;
    /**
     * May be replaced by the ImagePreviewCache.images list itself, while setItems copies entries
     * into the adapter's list, so an inserted ad never enters this list.
     */
    private ArrayList<FileRecord> items = new ArrayList();
    /**
     * Seeded from the "count" extra and then moved by one on each check change; it is never
     * recounted from the records.
     */
    private int selectedCount;
    private boolean supportSend;
    private boolean supportWallpaper;
    private int source;
    /**
     * Measured bar height plus its bottom margin, the translationY that parks the bar fully below
     * the screen; for example 120 px high with a 16 px margin gives 136.
     */
    private int bottomHeight;
    private boolean checkedAtStart;
    /**
     * Both shown flags record the target state and are set before the animation starts, so a
     * repeated show or hide call is a no-op.
     */
    private boolean bottomShown;
    private boolean titleShown = true;
    private AlertDialogBuilder pendingRequest;
    private LoadingDialog pendingLoad;
    private AsyncTask<Uri, Void, ArrayList<Uri>> loadTask;
    /**
     * 0 selects the send-button layout and needs sendButton; any other value selects the operation
     * layout, where sendButton stays null and updateSendButton skips it.
     */
    private int bottomType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_reader);
        this.findViewById(R.id.ivBack).setOnClickListener(this);
        this.rootLayout = this.findViewById(R.id.act_image_reader);
        this.checkBox = this.findViewById(R.id.cb);
        this.titleBar = this.findViewById(R.id.vTitleBar);
        TextView setAsWallpaperView = this.findViewById(R.id.tv_set_as_wallpaper);
        View dividerView = this.findViewById(R.id.divider);
        this.viewPager = this.findViewById(R.id.vp);
        // The adapter starts empty; its items are set below, once the intent has been read.
        this.pagerAdapter = new ImageReaderActivity.ImagePagerAdapter(this.context, this);
        this.viewPager.addOnPageChangeListener(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        Intent intent = this.getIntent();
        if (intent != null) {
            this.bottomType = intent.getIntExtra("extra_bottomType", 0);
        }

        if (this.bottomType == 0) {
            this.bottomBar = this.findViewById(R.id.vSendButtonLayout);
            this.sendButton = this.findViewById(R.id.btnSend);
            this.sendButton.setOnClickListener(this);
            this.findViewById(R.id.op_layout).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.vSendButtonLayout).setVisibility(View.GONE);
            this.bottomBar = this.findViewById(R.id.op_layout);
            this.findViewById(R.id.op_turbo_transfer).setOnClickListener(this);
        }

        // The bar's height is only known after layout, so it is read in the first global-layout
        // pass and the listener removes itself so this runs once.
        this.bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                ImageReaderActivity.this.bottomBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ImageReaderActivity.this.bottomHeight = ImageReaderActivity.this.bottomBar.getHeight();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ImageReaderActivity.this.bottomBar.getLayoutParams();
                if (params != null) {
                    ImageReaderActivity.this.bottomHeight += params.bottomMargin;
                }

                // With neither wallpaper mode nor a picture checked at start, the bar is pushed
                // off-screen by bottomHeight; otherwise it stays where the layout put it and is
                // marked shown, so later show calls do not animate it again.
                if (!ImageReaderActivity.this.supportWallpaper && !ImageReaderActivity.this.checkedAtStart) {
                    ImageReaderActivity.this.bottomBar.setTranslationY(ImageReaderActivity.this.bottomHeight);
                } else {
                    ImageReaderActivity.this.bottomShown = true;
                }

            }
        });
        // A non-empty "path" extra gives a one-picture viewer whose check state comes from
        // "checked"; otherwise the shared preview list is used.
        if (intent != null) {
            String image = intent.getStringExtra("path");
            if (!TextUtils.isEmpty(image)) {
                FileRecord record = new FileRecord();
                record.path = image;
                record.checked = intent.getBooleanExtra("checked", false);
                this.items.add(record);
                this.pagerAdapter.setItems(this.items);
            } else {
                // If the shared list is null, items becomes null and the pager stays empty;
                // onPageSelected checks for this.
                this.items = ImagePreviewCache.images;
                if (this.items != null) {
                    this.pagerAdapter.setItems(this.items);
                }
            }

            this.supportSend = intent.getBooleanExtra("support_send", false);
            int defaultIndex = intent.getIntExtra("default_index", 0);
            // The pager already starts at page 0, so only a non-zero index needs a jump, done
            // without animation.
            if (defaultIndex != 0) {
                this.viewPager.setCurrentItem(defaultIndex, false);
            }

            this.supportWallpaper = intent.getBooleanExtra("support_set_wallpaper", false);
            // Wallpaper mode shows the wallpaper action, recolours the top bar and hides the
            // divider, while the checkbox stays hidden; choose mode is used only when wallpaper
            // mode is off.
            if (this.supportWallpaper) {
                setAsWallpaperView.setVisibility(View.VISIBLE);
                setAsWallpaperView.setOnClickListener(this);
                this.findViewById(R.id.vTopBar).setBackgroundColor(this.getResources().getColor(-2096425996));
                dividerView.setVisibility(View.GONE);
            } else if (intent.getBooleanExtra("support_choose", false)) {
                boolean checked = intent.getBooleanExtra("checked", false);
                this.checkBox.setVisibility(View.VISIBLE);
                this.checkBox.setCheckedWithNotify(checked, false);
                this.checkBox.setOnCheckChangedListener(this);
                // Remembered so the layout listener above keeps the bottom bar visible when the
                // picture starts checked.
                this.checkedAtStart = checked;
            }

            this.selectedCount = intent.getIntExtra("count", 0);
            this.updateSendButton();
            // Called directly so the checkbox, title bar and background match the starting page
            // before any swipe.
            this.onPageSelected(defaultIndex);
            this.source = intent.getIntExtra("from", 0);
            String category = "";
            // Source 1 logs the category tab and 2 the recent tab; any other value leaves category
            // empty and nothing is logged.
            switch (this.source) {
                case 0:
                default:
                    break;
                case 1:
                    category = "category_tab";
                    break;
                case 2:
                    category = "recent_tab";
            }

            if (!TextUtils.isEmpty(category)) {
                SfmTracker.logClick("image_preview_ui", category, null, null);
            }

            // The slot is a shared instance, so each viewer replaces its listener here and clears
            // it in onDestroy.
            NativeAdSlot nativeAdSlot = NativeAdSlot.getInstance(this.context);
            nativeAdSlot.listener = new NativeAdListener() {
                @Override
                public final void onAdLoaded(NativeAd ad) {
                    if (ImageReaderActivity.this.pagerAdapter != null) {
                        // Place the loaded ad right after the page being viewed
                        ImageReaderActivity.this.pagerAdapter.checkAndUpdateAd(ImageReaderActivity.this.viewPager.getCurrentItem() + 1);
                    }

                }

                @Override
                public final void onAdFailed(AdErrorCode errorCode) {
                }
            };

            ImageReaderAdConfig enableConfig = ImageReaderAdConfig.getInstance(nativeAdSlot.context);
            int enableDefault = enableConfig.getProperty("image_reader_ad_enable", 1);
            // Ads are requested only when the remote value (local default 1) is above zero and the
            // slot's loader is not already loading.
            if (enableConfig.remoteConfig.getInt(enableConfig.context, "KPBDVqh", enableDefault) > 0
                    && !(nativeAdSlot.loader != null && nativeAdSlot.loader.isLoading())) {
                // A still-valid ad is delivered at once through the listener just set.
                // checkAndUpdateAd inserts only before an existing page, so with one picture and
                // page 0 it gets position 1, 1 > 1 fails, and no ad page is added.
                if (nativeAdSlot.hasValidAd()) {
                    if (nativeAdSlot.listener != null) {
                        nativeAdSlot.listener.onAdLoaded(nativeAdSlot.ad);
                    }
                } else {
                    ImageReaderAdConfig strategyConfig = ImageReaderAdConfig.getInstance(nativeAdSlot.context);
                    String localStrategy = strategyConfig.getProperty("image_reader_ad_id_strategy", "");
                    // Strategy falls back in order: local property, then the bundled default when
                    // that is empty, and the remote value overrides both.
                    String defaultStrategy = TextUtils.isEmpty(localStrategy)
                            ? DefaultStrategies.get(strategyConfig.context).get("image_reader_ad_id_strategy")
                            : localStrategy;
                    String strategy = strategyConfig.remoteConfig.getString(strategyConfig.context, "WGTQdM8", "3PEV1Bk", defaultStrategy);
                    if (strategyConfig.debug) {
                        Log.d("ImageReaderAdProp", "getAdStrategy() :" + strategy);
                    }

                    ImageReaderAdConfig timeoutConfig = ImageReaderAdConfig.getInstance(nativeAdSlot.context);
                    long timeoutDefault = timeoutConfig.getProperty("image_reader_ad_timeout_sec", 20L);
                    long timeoutSec = timeoutConfig.remoteConfig.getLong(timeoutConfig.context, "la34ZK", timeoutDefault);
                    if (timeoutConfig.debug) {
                        Log.d("ImageReaderAdProp", "getAdTimeOut: " + timeoutSec);
                    }
                    // Seconds become milliseconds; the default of 20 gives 20000.
                    long timeoutMillis = timeoutSec * 1000L;

                    ImageReaderAdConfig waitConfig = ImageReaderAdConfig.getInstance(nativeAdSlot.context);
                    int waitDefault = waitConfig.getProperty("image_reader_ad_best_wainting_sec", 5);
                    // The int is multiplied by a long literal, so the product is computed as long;
                    // the default of 5 gives 5000.
                    long bestWaitingMillis = waitConfig.remoteConfig.getInt(waitConfig.context, "EHIoDCq", waitDefault) * 1000L;

                    ImageReaderAdConfig parallelConfig = ImageReaderAdConfig.getInstance(nativeAdSlot.context);
                    int parallelDefault = parallelConfig.getProperty("image_reader_ad_is_parallel", 0);
                    // These two flags are on only when the remote value is exactly 1; any other
                    // number leaves them off.
                    boolean parallel = parallelConfig.remoteConfig.getInt(parallelConfig.context, "CHQZchW", parallelDefault) == 1;

                    ImageReaderAdConfig facebookCheckConfig = ImageReaderAdConfig.getInstance(nativeAdSlot.context);
                    int facebookCheckDefault = facebookCheckConfig.getProperty("image_reader_ad_is_fb_check", 0);
                    boolean facebookCheck = facebookCheckConfig.remoteConfig.getInt(facebookCheckConfig.context, "AHpgIyy", facebookCheckDefault) == 1;

                    ImageReaderAdConfig expireConfig = ImageReaderAdConfig.getInstance(nativeAdSlot.context);
                    String expireDefault = expireConfig.getProperty("image_reader_ad_expire_time", "");
                    String expireTime = expireConfig.remoteConfig.getString(expireConfig.context, "3a3hSDt", expireDefault);

                    // The loader is stored on the slot before load starts, so the isLoading check
                    // above keeps a second viewer from starting another request while this one
                    // runs.
                    NativeAdLoader.Builder loaderBuilder = new NativeAdLoader.Builder(nativeAdSlot.context, "SLFM-PicturePre-Native-0019")
                            .setStrategy(strategy, timeoutMillis);
                    AdRequestOptions.Builder optionsBuilder = new AdRequestOptions.Builder();
                    // Icon and banner images are not prepared ahead; the ad page loads its icon
                    // itself in instantiateItem.
                    optionsBuilder.prepareIcon = false;
                    optionsBuilder.prepareBanner = false;
                    optionsBuilder.parallel = parallel;
                    optionsBuilder.bestWaitingMillis = bestWaitingMillis;
                    optionsBuilder.facebookCheck = facebookCheck;
                    nativeAdSlot.loader = loaderBuilder.setOptions(optionsBuilder.setExpireTime(expireTime).build()).build();
                    nativeAdSlot.loader.setListener(new NativeSlotListener(nativeAdSlot));
                    nativeAdSlot.loader.load();
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the viewer with any picture checked brings the title bar back, and
        // showTitleBar also shows the bottom bar if the checkbox is checked.
        if (this.pagerAdapter != null && this.pagerAdapter.getCheckedPaths().size() > 0) {
            this.showTitleBar();
        }

    }

    /**
     * Only send mode with the send-button layout changes the label: a count of 3 gives the send
     * text followed by " (3)", and 0 or less gives the plain send text.
     */
    private void updateSendButton() {
        if (this.supportSend) {
            if (this.selectedCount > 0) {
                if (this.bottomType == 0) {
                    this.sendButton.setText(this.getString(R.string.send) + " (" + this.selectedCount + ")");
                }
            } else if (this.bottomType == 0) {
                this.sendButton.setText(R.string.send);
            }
        }

    }

    /**
     * Both animators are cancelled first so a half-finished slide cannot fight the new one. The
     * slide starts from the current translation, so reversing midway does not jump, and ends at
     * bottomHeight, off-screen.
     */
    private void hideBottomBar() {
        if (this.bottomShown) {
            this.bottomShown = false;
            if (this.bottomShowAnimator != null) {
                this.bottomShowAnimator.cancel();
            }

            if (this.bottomHideAnimator != null) {
                this.bottomHideAnimator.cancel();
            }

            this.bottomShowAnimator = ObjectAnimator.ofFloat(this.bottomBar, "translationY", new float[]{this.bottomBar.getTranslationY(), this.bottomHeight});
            this.bottomShowAnimator.start();
        }

    }

    /**
     * Mirror of hideBottomBar: it slides from the current translation back to 0, the laid-out
     * position.
     */
    private void showBottomBar() {
        if (!this.bottomShown) {
            this.bottomShown = true;
            if (this.bottomShowAnimator != null) {
                this.bottomShowAnimator.cancel();
            }

            if (this.bottomHideAnimator != null) {
                this.bottomHideAnimator.cancel();
            }

            this.bottomHideAnimator = ObjectAnimator.ofFloat(this.bottomBar, "translationY", new float[]{this.bottomBar.getTranslationY(), 0.0F});
            this.bottomHideAnimator.start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slot outlives this screen, so an unused, unexpired ad stays in it for the next
        // viewer; an expired or already shown one is unhooked, destroyed and cleared so a fresh
        // one is loaded next time.
        NativeAdSlot nativeAdSlot = NativeAdSlot.getInstance(this.context);
        nativeAdSlot.listener = null;
        if (nativeAdSlot.ad != null && (nativeAdSlot.ad.isExpired() || nativeAdSlot.ad.isImpressed())) {
            nativeAdSlot.ad.setEventListener(null);
            nativeAdSlot.ad.destroy();
            nativeAdSlot.ad = null;
        }

        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }

        if (this.pendingLoad != null) {
            DialogHelper.dismiss(this.pendingLoad);
            this.pendingLoad = null;
        }

        if (this.pendingRequest != null) {
            DialogHelper.dismiss(this.pendingRequest);
            this.pendingRequest = null;
        }

        if (this.titleHideAnimator != null) {
            AnimatorHelper.cancel(this.titleHideAnimator);
            this.titleHideAnimator = null;
        }

        if (this.titleShowAnimator != null) {
            AnimatorHelper.cancel(this.titleShowAnimator);
            this.titleShowAnimator = null;
        }

        if (this.bottomShowAnimator != null) {
            AnimatorHelper.cancel(this.bottomShowAnimator);
            this.bottomShowAnimator = null;
        }

        if (this.bottomHideAnimator != null) {
            AnimatorHelper.cancel(this.bottomHideAnimator);
            this.bottomHideAnimator = null;
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when ClickGuard allows them; otherwise the tap is dropped.
        if (ClickGuard.isClickAllowed()) {
            super.onClick(v);
            int viewId = v.getId();
            switch (viewId) {
                case R.id.ivBack:
                    this.onBackPressed();
                    break;
                // Send finishes with result code 3 and the checked paths, but only when the
                // counter is positive; otherwise the tap does nothing.
                case R.id.btnSend:
                    if (this.selectedCount > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("result_checked_paths", this.pagerAdapter.getCheckedPaths());
                        this.setResult(3, intent);
                        this.finish();
                    }
                    break;
                // The file is inserted into the MediaStore images table to get a content URI,
                // which ACTION_ATTACH_DATA hands to an app the user picks. Any failure during
                // insertion, parsing or launch is swallowed, so the tap just does nothing.
                case R.id.tv_set_as_wallpaper: {
                    FileRecord record = this.pagerAdapter.getItem(this.viewPager.getCurrentItem());
                    if (record != null) {
                        String path = record.path;
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        // The receiving app can read the content URI.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        attachIntent.putExtra("mimeType", "image/*");
                        try {
                            String uriStr = MediaStore.Images.Media.insertImage(this.getContentResolver(), path, null, null);
                            attachIntent.setData(Uri.parse(uriStr));
                            this.startActivity(attachIntent);
                        } catch (Throwable ignored) {
                        }
                    }
                    break;
                }
                // Every other view lands here with a result intent carrying the checked paths; in
                // practice this is the operation button of the second bottom layout.
                default: {
                    Intent intent = new Intent();
                    intent.putExtra("result_checked_paths", this.pagerAdapter.getCheckedPaths());
                    switch (viewId) {
                        case R.id.op_turbo_transfer:
                            // In wallpaper mode the current picture alone is logged and scheduled
                            // for transfer and the transfer session opens; break leaves only the
                            // inner switch, so the finish check below still runs.
                            if (this.supportWallpaper) {
                                FileRecord fileRecord = this.pagerAdapter.getItem(this.viewPager.getCurrentItem());
                                if (fileRecord != null) {
                                    ArrayList fileList = new ArrayList();
                                    fileList.add(fileRecord);
                                    FileShareTracker.logSendFiles("image_preview_ui", Collections.singleton(fileRecord));
                                    ScheduleHelper.getInstance().schedule(fileList);
                                }

                                TransferSessionActivity.launch(this);
                                break;
                            }
                            // Outside wallpaper mode the caller gets result code 18 with the
                            // checked paths.
                            this.setResult(18, intent);
                            break;
                        default:
                            break;
                    }
                    // The screen closes only when the counter is positive; with nothing selected
                    // the result is set but the viewer stays open.
                    if (this.selectedCount > 0) {
                        this.finish();
                    }
                    break;
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK with the current checked paths, and any exception from the
        // default back handling is swallowed.
        Intent intent = new Intent();
        intent.putExtra("result_checked_paths", this.pagerAdapter.getCheckedPaths());
        this.setResult(RESULT_OK, intent);

        try {
            super.onBackPressed();
        } catch (Exception ignored) {
        }

    }

    @Override
    public final void onCheckChanged(boolean checked) {
        // The page is looked up in the pager's own list, which also holds the ad page.
        FileRecord record = this.pagerAdapter.getItem(this.viewPager.getCurrentItem());
        if (record != null) {
            record.checked = checked;
        }

        if (checked) {
            if (this.supportSend) {
                this.showBottomBar();
            }

            ++this.selectedCount;
        } else {
            if (this.supportSend) {
                this.hideBottomBar();
            }

            --this.selectedCount;
        }

        this.updateSendButton();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Positions outside the pager are ignored. Ad pages get a grey background and
        // hidden bars, and image pages restore the title bar.
        if (this.items != null && this.pagerAdapter.getCount() > position) {
            FileRecord record = this.pagerAdapter.getItem(position);
            boolean isChecked = record != null && record.checked;
            this.checkBox.setCheckedWithNotify(isChecked, false);
            ImageReaderActivity.ImagePagerAdapter adapter = this.pagerAdapter;
            boolean isAd = false;
            // Only the adapter's list knows where the ad page is, since items holds pictures
            // alone.
            if (position >= 0 && position < adapter.items.size()) {
                isAd = adapter.items.get(position) instanceof NativeAd;
            }

            if (isAd) {
                if (this.titleShown) {
                    this.hideTitleBar();
                }

                this.rootLayout.setBackgroundColor(Color.parseColor("#444444"));
            } else {
                if (!this.titleShown) {
                    this.showTitleBar();
                }

                this.rootLayout.setBackgroundColor(Color.BLACK);
            }
        }

    }

    /**
     * Hiding the title always hides the bottom bar as well; the title slides up by its own height.
     */
    private void hideTitleBar() {
        this.hideBottomBar();
        if (this.titleShown) {
            this.titleShown = false;
            if (this.titleHideAnimator != null) {
                this.titleHideAnimator.cancel();
            }

            if (this.titleShowAnimator != null) {
                this.titleShowAnimator.cancel();
            }

            this.titleHideAnimator = ObjectAnimator.ofFloat(this.titleBar, "translationY", new float[]{this.titleBar.getTranslationY(), -this.titleBar.getHeight()});
            this.titleHideAnimator.start();
        }

    }

    /**
     * The bottom bar comes back only when the current picture is checked or wallpaper mode is on;
     * the title bar always returns to translation 0.
     */
    private void showTitleBar() {
        if (this.checkBox.isChecked() || this.supportWallpaper) {
            this.showBottomBar();
        }

        if (!this.titleShown) {
            this.titleShown = true;
            if (this.titleHideAnimator != null) {
                this.titleHideAnimator.cancel();
            }

            if (this.titleShowAnimator != null) {
                this.titleShowAnimator.cancel();
            }

            this.titleShowAnimator = ObjectAnimator.ofFloat(this.titleBar, "translationY", new float[]{this.titleBar.getTranslationY(), 0.0F});
            this.titleShowAnimator.start();
        }

    }

    /**
     * Pages come from a mixed list of FileRecord and NativeAd entries, so inserting or removing
     * the ad shifts the positions of every later picture.
     */
    final class ImagePagerAdapter extends PagerAdapter {
        ArrayList<Object> items = new ArrayList();
        Context context;
        private final GlideImageLoader imageLoader;
        private final DisplayOptions displayOptions = new DisplayOptions();
        ImageReaderActivity host;
        /**
         * Last ad taken from the slot or bound to a page; checkAndUpdateAd overwrites it, and sets
         * it to null when the slot has no valid ad.
         */
        NativeAd currentAd;

        /**
         * Inserts the slot's ad at the given position when it is not already listed, not expired,
         * and the position is inside the list. With five pages and page 2 showing, it goes in at 3
         * and the pictures at 3 and 4 move to 4 and 5. It is never appended after the last page.
         */
        final void checkAndUpdateAd(int position) {
            NativeAdSlot nativeAdSlot = NativeAdSlot.getInstance(this.context);
            this.currentAd = nativeAdSlot.hasValidAd() ? nativeAdSlot.ad : null;
            if (this.currentAd != null && !this.items.contains(this.currentAd) && !this.currentAd.isExpired() && this.items.size() > position) {
                this.items.add(position, this.currentAd);
                this.notifyDataSetChanged();
            }

        }

        /**
         * Collects the paths of checked records in pager order and skips ad entries; the result is
         * a new list on each call.
         */
        final ArrayList<String> getCheckedPaths() {
            ArrayList list = new ArrayList();
            int i = 0;

            for (int size = this.items.size(); i < size; ++i) {
                if (this.items.get(i) instanceof FileRecord) {
                    FileRecord imageRecord = (FileRecord) this.items.get(i);
                    if (imageRecord.checked) {
                        list.add(imageRecord.path);
                    }
                }
            }

            return list;
        }

        ImagePagerAdapter(Context context, ImageReaderActivity host) {
            this.context = context;
            this.imageLoader = GlideImageLoader.getInstance(context);
            // Pictures are decoded at about screen size: large enough to zoom, small enough to keep.
            this.displayOptions.width = context.getResources().getDisplayMetrics().widthPixels;
            this.displayOptions.height = context.getResources().getDisplayMetrics().heightPixels;
            this.host = host;
        }

        @Override
        public final int getCount() {
            return this.items.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Builds the page for either type and returns the view itself as the page key, which
            // isViewFromObject compares by identity.
            final Object item = this.items.get(position);
            View view = null;
            if (item instanceof NativeAd) {
                this.currentAd = (NativeAd) item;
                NativeAdInfo adInfo = this.currentAd.getAdInfo();
                view = ImageReaderActivity.this.getLayoutInflater().inflate(R.layout.image_reader_ad_view, container, false);
                ImageView imageView_icon = view.findViewById(R.id.imageView_icon);
                TextView textView_title = view.findViewById(R.id.textview_title);
                Button button_install = view.findViewById(R.id.button_install);
                FrameLayout cancel_ad_layout = view.findViewById(R.id.cancel_ad_layout);
                textView_title.setText(adInfo.title);
                // An empty call-to-action falls back to the app's OK string so the button is never
                // blank.
                if (!TextUtils.isEmpty(adInfo.callToAction)) {
                    button_install.setText(adInfo.callToAction);
                } else {
                    button_install.setText(ImageReaderActivity.this.context.getString(R.string.ok));
                }

                AdImage image = adInfo.icon;
                if (image != null) {
                    String imageUrl = image.url;
                    if (!TextUtils.isEmpty(imageUrl)) {
                        AdImageLoader.load(imageUrl, imageView_icon);
                    }
                }

                cancel_ad_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The position is the one captured when this page was built. The first
                        // page is never removed, and after removal the pager moves to the page
                        // before it.
                        if (ImagePagerAdapter.this.items.size() > position && position > 0) {
                            ImagePagerAdapter.this.items.remove(position);
                            ImagePagerAdapter.this.notifyDataSetChanged();
                            ImageReaderActivity.this.viewPager.setCurrentItem(position - 1);
                        }

                    }
                });
                ViewGroup ad_root = view.findViewById(R.id.ad_root);
                // The binder tells the ad which child views hold its media, icon, choice mark,
                // title and action button.
                NativeViewBinder.Builder builder = new NativeViewBinder.Builder(ad_root);
                builder.mediaViewId = R.id.mediaview_banner;
                builder.iconViewId = R.id.imageView_icon;
                builder.adChoiceViewId = R.id.ad_choice;
                builder.titleViewId = R.id.textview_title;
                builder.callToActionViewId = R.id.button_install;
                NativeViewBinder nativeAdView = builder.build();
                this.currentAd.prepareView(nativeAdView);
                container.addView(view);
            } else if (item instanceof FileRecord) {
                FileRecord record = (FileRecord) item;
                ScaleImageView imageView = new ScaleImageView(this.context);
                view = imageView;
                container.addView(imageView);
                // The loader shows a cached bitmap at once, and otherwise decodes the file on its
                // executor and sets it when done, unless the view was given another picture.
                this.imageLoader.display(record.path, this.displayOptions, imageView);

                // Tapping an image toggles the title and bottom bars
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ImageReaderActivity activity = ImagePagerAdapter.this.host;
                        if (activity.titleShown) {
                            activity.hideTitleBar();
                        } else {
                            activity.showTitleBar();
                        }

                    }
                });
            }

            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Copies the records into the adapter's own list after clearing it, so an inserted ad is
         * dropped and the caller's list is left as it is.
         */
        public final void setItems(ArrayList<FileRecord> images) {
            this.items.clear();
            this.items.addAll(images);
            this.notifyDataSetChanged();
        }

        @Override
        public final int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged,
            // which the shifting positions after inserting or removing the ad require.
            return POSITION_NONE;
        }

        /**
         * Returns null for out-of-range positions and for the ad page, so callers must check for
         * null before touching the record.
         */
        public final FileRecord getItem(int position) {
            return position >= 0 && position < this.items.size() ? (this.items.get(position) instanceof FileRecord ? (FileRecord) this.items.get(position) : null) : null;
        }
    }
}
