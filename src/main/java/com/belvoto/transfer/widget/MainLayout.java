/*
 * Runs the send or receive screen around a radar scan. The constructor sets up mode 1 (send) or
 * mode 2 (receive). A one-shot layout pass then places the radar and the transfer list, and in
 * mode 1 it arms a 15-second scan timeout. Timer ticks, the timeout and a radar mode switch all
 * arrive as messages 3, 2 and 1 on the shared CallbackHandler, and handleMessage applies them. If
 * no receiver shows up, the retry view replaces the photo; startTransfer slides the radar away to
 * reveal the transfer list. showHotpotEnabled starts a chain of animation listeners that flips the
 * photo to a success icon and then back to the user's avatar.
 */
package com.belvoto.transfer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.swirl.fm.R;
import com.belvoto.transfer.TheApplication;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppContextHolder;
import unnamed.AvatarDrawable;
import unnamed.AvatarTransformation;
import unnamed.CacheStrategy;
import unnamed.CallbackHandler;
import unnamed.DimenUtils;
import unnamed.HostClickEvent;
import unnamed.Device;
import unnamed.ImageRequests;
import unnamed.Rotate3dAnimation;
import unnamed.StatusBarUtils;
import unnamed.UserProfile;
import unnamed.WaitingDrawable;

public class MainLayout
        extends RelativeLayout
        implements View.OnClickListener, RadarView.OnStateChangeListener, CallbackHandler.HandlerCallback {
    public Context context;
    public RadarView radarView;
    public View retryView;
    public View infoView;
    public HostPhotoClickListener hostPhotoClickListener;
    public CallbackHandler handler;
    public Timer timer;
    public TextView hostNameText;
    public ImageView centerPhoto;
    /**
     * showingHint is read and cleared by MainLayoutResetCallback; hostClickPending makes the next
     * retry or name click post a HostClickEvent instead of retrying, and that click consumes it.
     */
    public boolean showingHint, likeActive, hostClickPending;
    /**
     * While false, setLikeActive can still deactivate but never starts the tick task.
     */
    public boolean sendDataEnabled = true;
    public View connectionInfoView;
    public String hostName;
    TextView connectionInfoText, connectionInfoSubText;
    View centerPhotoView;
    /**
     * mode is 1 for send and 2 for receive; sendDataTime counts processed message-3 ticks;
     * titleBarBottom is captured in the layout pass and is the target edge for the radar slide in
     * startTransfer.
     */
    private int mode = 1, sendDataTime, titleBarBottom;
    private ShadowLayout centerPhotoLayout;
    private View titleBar, transferView;
    /**
     * retryEnabled gates whether the scan timeout may show the retry view; sendDataPending turns
     * true once a tick has been counted since the last activation.
     */
    private boolean retryEnabled = true, sendDataPending;
    /**
     * 1 while scanning or waiting, 2 once startTransfer has run; nothing here sets it back to 1.
     */
    private int state = 1;
    private SendTimerTask sendTask;
    /**
     * Set when the retry view is shown or when resetWaitState cancels a pending timeout; a click
     * on retry or the name only calls retryConnect while it is set.
     */
    private boolean receiverNotFound = false;
    /**
     * Makes showPendingRetry act once per reset: it clears this flag before doing anything else.
     */
    private boolean awaitingReset;
    /**
     * Second step of the success animation: once the first rotation ends, the photo shows the
     * success icon and a second rotation on the same centre brings it back into view.
     */
    private Animation.AnimationListener flipEndListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            int pivotX = centerPhoto.getWidth() / 2;
            int pivotY = centerPhoto.getHeight() / 2;
            centerPhoto.setImageResource(R.drawable.ic_transfer_success);
            Rotate3dAnimation flip = new Rotate3dAnimation(90f, 0f, pivotX, pivotY, 0, true);
            flip.setDuration(200);
            flip.setFillAfter(true);
            flip.setInterpolator(new DecelerateInterpolator());
            flip.setAnimationListener(scaleOutListener);
            centerPhoto.startAnimation(flip);
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * Third step: holds the success icon for 500 ms, then scales the photo out.
     */
    private Animation.AnimationListener scaleOutListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // The continuation touches views, so it is posted to the UI thread executor; onSuccess
            // skips it if the delay task fails.
            Task.delay(500).onSuccess(new Continuation() {
                @Override
                public final Object then(Task voidTask) throws Exception {
                    Animation scaleOut = AnimationUtils.loadAnimation(getContext(), R.anim.scale_out);
                    scaleOut.setAnimationListener(scaleInStartListener);
                    scaleOut.setDuration(300);
                    scaleOut.setFillAfter(true);
                    centerPhoto.startAnimation(scaleOut);
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    };
    private Animation.AnimationListener scaleInStartListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(Animation animation) {
        }

        /**
         * 此时头像变换为当前自己的实际头像大小
         */
        @Override
        public final void onAnimationEnd(Animation animation) {
            int length = (int) getResources().getDimension(R.dimen.scan_other_like_photo_size);
            centerPhoto.setBackgroundResource(R.drawable.bg_transfer_other_photo);
            String userImageId = UserProfile.getPhotoPath(getContext());
            if (!TextUtils.isEmpty(userImageId)) {
                ImageRequests.with(getContext()).load(userImageId)
                        .cacheStrategy(CacheStrategy.SOURCE)
                        .centerCrop()
                        .transform(new BitmapTransformation[]{new AvatarTransformation(getContext())}).into(centerPhoto);
            } else {
                centerPhoto.setImageDrawable(new AvatarDrawable(getContext(),
                        UserProfile.getAvatarRes(UserProfile.getAvatarIndex(context)),
                        UserProfile.getNickname(context)));
            }
            // The size is changed while the photo is scaled out, so the jump in size is never
            // visible.
            ViewGroup.LayoutParams pm = centerPhoto.getLayoutParams();
            pm.height = length;
            pm.width = length;
            hostNameText.setVisibility(View.INVISIBLE);
            centerPhoto.setLayoutParams(pm);
            Animation scaleIn = AnimationUtils.loadAnimation(getContext(), R.anim.scale_in);
            scaleIn.setDuration(300);
            scaleIn.setFillAfter(true);
            scaleIn.setAnimationListener(scaleInEndListener);
            centerPhoto.startAnimation(scaleIn);
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * Last step: the radar goes back to mode 2 and only the connection sub-text stays visible.
     */
    private Animation.AnimationListener scaleInEndListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(Animation animation) {
        }

        /**
         * 到此流程完毕，显示 hostNameText。
         */
        @Override
        public final void onAnimationEnd(Animation animation) {
            // Unlike the constructor, the nickname is shown here without quotes.
            String hostName = UserProfile.getNickname(TheApplication.appContext);
            hostNameText.setText(hostName);
            hostNameText.setVisibility(VISIBLE);
            connectionInfoText.setVisibility(View.INVISIBLE);
            connectionInfoView.setVisibility(View.VISIBLE);
            connectionInfoSubText.setText(R.string.transfer_receiver_state_sub_title);
            radarView.setVisibility(View.VISIBLE);
            radarView.setMode(2);
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    };

    public MainLayout(Context context, int i) {
        this(context, null, i);
    }

    public MainLayout(Context context, AttributeSet set, int n) {
        this(context, set, n, (byte) 0);
    }

    /**
     * Every public constructor ends here; the mode argument picks send or receive setup.
     */
    private MainLayout(Context context, AttributeSet set, int mode, byte unused) {
        super(context, set, 0);
        this.handler = new CallbackHandler(this);
        this.mode = mode;
        this.context = context;
        // Inflates the layout with this view as the parent, so every findViewById below searches
        // these children.
        inflate(context, -1471413995, this);
        setFitsSystemWindows(true);
        this.setBackgroundResource(R.drawable.bg_transfer_default_background);
        titleBar = findViewById(R.id.rl_title_bar);
        centerPhoto = findViewById(R.id.ivCenterPhoto);
        retryView = findViewById(R.id.ivRetry);
        retryView.setOnClickListener(this);
        infoView = findViewById(R.id.ivInfo);
        // 动态数据
        TextView title = findViewById(R.id.tvTitle); // 标题：接收/发送
        hostNameText = findViewById(R.id.tvHostName); // 大头像下方文字
        hostNameText.setOnClickListener(this);
        // 头像底下有阴影
        centerPhotoLayout = findViewById(R.id.vCenterPhotoLayout);
        transferView = findViewById(R.id.lvTrans);
        centerPhotoView = findViewById(R.id.vCenterPhoto);
        radarView = findViewById(R.id.vRadarView);
        radarView.setOnStateChangeListener(this);
        getResources();
        String userImageUrl = UserProfile.getPhotoPath(getContext());
        if (!TextUtils.isEmpty(userImageUrl)) {
            ImageRequests.with(getContext()).load(userImageUrl)
                    .cacheStrategy(CacheStrategy.SOURCE)
                    .centerCrop().transform(new BitmapTransformation[]{new AvatarTransformation(getContext())}).into(centerPhoto);
        } else {
            centerPhoto.setImageDrawable(new AvatarDrawable(getContext(), UserProfile.getAvatarRes(UserProfile.getAvatarIndex(context)), UserProfile.getNickname(context)));
        }
        hostName = UserProfile.getNickname(context);
        // The name is wrapped in quotes; showRetry(false) restores the same quoted form.
        hostNameText.setText("\"" + hostName + "\"");
        connectionInfoView = findViewById(R.id.vConnectionInfo);
        connectionInfoText = findViewById(R.id.tvConnectionInfo);
        connectionInfoSubText = findViewById(R.id.tvConnectionInfoSub);
        if (2 == this.mode) {
            title.setText(getResources().getString(R.string.receive));
            connectionInfoView.setVisibility(View.GONE);
            centerPhotoLayout.setShowShadow(false);
        } else {
            // Only send mode starts with awaitingReset set, so the first timeout can run
            // showPendingRetry's reschedule.
            awaitingReset = true;
            centerPhotoLayout.setShowShadow(true);
            title.setText(getResources().getString(R.string.send));
            centerPhoto.setBackgroundResource(R.drawable.bg_transfer_other_photo);
        }
        state = 1;
        // Sizes and positions are known only after layout, so this listener removes itself and
        // runs just once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Moves the connection info a third of the screen height down, plus one dimension
                // resource.
                connectionInfoView.setTranslationY(getHeight() / 3 + getResources().getDimension(R.dimen.self_share_dialog_height));
                if (1 == MainLayout.this.mode) {
                    // 发送时第一步显示 connectionInfoView
                    connectionInfoView.setVisibility(View.VISIBLE);
                }
                // Passes the photo bounds in parent coordinates, taken from getLeft/getTop, not
                // screen coordinates.
                radarView.setHostPhotoRect(new Rect(centerPhotoView.getLeft(), centerPhotoView.getTop(), centerPhotoView.getRight(), centerPhotoView.getBottom()));
                Rect rect = new Rect();
                Rect rect2 = new Rect();
                centerPhotoLayout.getGlobalVisibleRect(rect);
                getGlobalVisibleRect(rect2);
                // Converts to this view's coordinates: a photo centred at y=600 on screen with
                // this view's top at 100 gives 500; with a translucent status bar of 24 px it
                // becomes 476.
                int centerY = rect.centerY() - rect2.top;
                if (DimenUtils.isStatusBarTranslucent()) {
                    centerY -= StatusBarUtils.getStatusBarHeight(getContext());
                }
                radarView.setCenter(rect.centerX(), centerY);
                titleBarBottom = titleBar.getBottom();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) transferView.getLayoutParams();
                // Example: with a height of 1920 and a title bar bottom of 150, the transfer list
                // gets 1770 px, filling everything below the title bar.
                lp.height = getHeight() - titleBarBottom;
                transferView.setLayoutParams(lp);
                // 开始扫描
                if (1 == MainLayout.this.mode) {
                    // Removing first keeps a single timeout queued; each restart elsewhere uses
                    // the same pair of calls.
                    MainLayout.this.handler.removeMessages(2);
                    MainLayout.this.handler.sendEmptyMessageDelayed(2, 15000);
                }
            }
        });
        timer = new Timer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing the handler and nulling the timer means later setLikeActive calls schedule
        // nothing, since a cancelled Timer rejects new tasks.
        if (handler != null) {
            handler.release();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Number of ticks counted by handleMessage while the like state was active, plus one for each
     * short activation that produced no tick.
     */
    public int getSendDataTime() {
        return sendDataTime;
    }

    // 传输文件
    public final boolean startTransfer() {
        // Runs only once per layout and returns false if a transfer is already showing.
        if (state != 2) {
            titleBar.setBackgroundColor(Color.parseColor("#4677ff"));
            // Restarts the radar through showRetry(false) and cancels any pending scan timeout
            // before the screen switches.
            resetWaitState(false);
            connectionInfoView.setVisibility(View.GONE); // 隐藏提示
            state = 2;
            {
                radarView.setMode(3);
                float translationY = radarView.getTranslationY();
                // Example: with a title bar bottom of 150, a radar bottom of 900 and no
                // translation, the radar moves up 750 px so its bottom meets the title bar.
                float end = (titleBarBottom - radarView.getBottom()) - translationY;
                transferView.setVisibility(View.VISIBLE);
                // The 0-to-1 integer values are ignored; RadarSlideListener uses only the animated
                // fraction, over 200 ms after a 150 ms delay.
                ValueAnimator anim = ValueAnimator.ofInt(0, 1).setDuration(200);
                anim.addUpdateListener(new RadarSlideListener(this, translationY, end));
                anim.addListener(new RadarHideListener(this));
                anim.setStartDelay(150);
                anim.start();
            }
            return true;
        }
        return false;
    }

    /**
     * Acts only on a change. Enabling while scanning re-arms the 15 s timeout. Disabling cancels
     * the timeout and hides the retry view, which also restarts the radar.
     */
    public void setRetryButtonEnabled(boolean enabled) {
        if (enabled != retryEnabled) {
            retryEnabled = enabled;
            if (enabled) {
                if (state == 1) {
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 15000);
                }
            } else {
                handler.removeMessages(2);
                showRetry(false);
            }
        }
    }

    /**
     * 处理扫描超时的情况，显示 retryView
     */
    public final void showRetry(boolean show) {
        // Showing the retry also hides the photo and puts up its placeholder view. Hiding it
        // restarts the radar and restores the photo and the quoted name, but leaves
        // receiverNotFound as it is.
        retryView.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            receiverNotFound = true;
            centerPhoto.setVisibility(GONE);
            centerPhotoLayout.setShowShadow(false);
            centerPhotoView.setVisibility(VISIBLE);
            // Marks the radar head as moved the first time and hides the connection info, through
            // onChangeHeadPosition.
            if (!radarView.headMoved) {
                radarView.headMoved = true;
                onChangeHeadPosition();
            }
            // When a reset is pending this calls showRetry(true) again; awaitingReset is cleared
            // first, so the inner call goes no deeper.
            showPendingRetry();
            hostNameText.setText(R.string.no_receiver_found_click_retry);
            if (1 == mode) {
                connectionInfoView.setVisibility(View.GONE);
                radarView.stopRadar(false);
            }
        } else {
            radarView.startRadar();
            centerPhotoLayout.setShowShadow(true);
            centerPhoto.setVisibility(VISIBLE);
            hostNameText.setText("\"" + hostName + "\"");
        }
    }

    /**
     * Fires only when both flags are set, and then re-arms the 15 s timeout so the retry view can
     * be shown again later.
     */
    public final void showPendingRetry() {
        if (receiverNotFound && awaitingReset) {
            awaitingReset = false;
            showRetry(true);
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 15000);
        }
    }

    /**
     * With show true the radar is force-stopped and the retry view stays as it is; with false the
     * retry view is hidden and the radar restarts.
     */
    public final void resetWaitState(boolean show) {
        awaitingReset = true;
        if (show) {
            radarView.forceStopRadar();
        } else {
            showRetry(false);
        }
        // A queued timeout counts as "no receiver yet": it is cancelled and receiverNotFound is
        // set so that clicks can retry.
        if (handler.hasMessages(2)) {
            receiverNotFound = true;
            handler.removeMessages(2);
        }
    }

    public void setOnClickHostPhotoListener(HostPhotoClickListener listener) {
        hostPhotoClickListener = listener;
    }

    public void setSendDataAndTimeEnabled(boolean enabled) {
        // Affects only later activations; a tick task that is already running keeps going until
        // setLikeActive(false).
        if (sendDataEnabled != enabled) {
            sendDataEnabled = enabled;
        }
    }

    /**
     * Synchronized because it swaps sendTask, which the Timer thread uses. Example: active for 350
     * ms gives ticks at 100, 200 and 300 ms, so sendDataTime rises by 3. Active for 50 ms gives no
     * tick, so deactivation sends one message 3 and the count rises by 1.
     */
    public final synchronized void setLikeActive(boolean active) {
        // Deactivation always passes; activation needs sendDataEnabled.
        if (sendDataEnabled || !active) {
            if (likeActive != active) {
                likeActive = active;
                // Any running task is cancelled on every change, so only one tick task exists at a
                // time.
                if (sendTask != null) {
                    sendTask.cancel();
                    sendTask = null;
                }
                if (active) {
                    sendDataPending = false;
                    if (timer != null) {
                        sendTask = new SendTimerTask();
                        timer.schedule(sendTask, 100, 100);
                    }
                } else if (!sendDataPending) {
                    handler.sendEmptyMessage(3);
                }
            }
        }
    }

    @Override
    public void onReadyConnect(Device m) {
    }

    @Override
    public void onAllDeviceLost() {
        // Only in send mode and before any timeout has set receiverNotFound: the photo gets the
        // scan size and the "looking for receivers" texts return.
        if (!receiverNotFound && 1 == this.mode) {
            int n = (int) getResources().getDimension(R.dimen.scan_other_like_photo_size);
            ViewGroup.LayoutParams lp = centerPhoto.getLayoutParams();
            lp.width = n;
            lp.height = n;
            centerPhoto.setLayoutParams(lp);
            connectionInfoText.setText(R.string.look_for_receivers);
            connectionInfoSubText.setText(R.string.transfer_send_state_sub_title);
            connectionInfoSubText.setVisibility(View.VISIBLE);
            connectionInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancelConnect(Device m) {
        connectionInfoView.setVisibility(View.GONE);
    }

    @Override
    public void onAddDevice(Device m) {
        connectionInfoView.setVisibility(View.GONE);
    }

    @Override
    public void onStartLikeDevice() {
        radarView.forceStopRadar();
        centerPhotoView.setVisibility(View.GONE);
    }

    @Override
    public void onResetLikeDevice() {
        radarView.startRadar();
        centerPhotoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onChangeHeadPosition() {
        connectionInfoView.setVisibility(View.GONE);
    }

    /**
     * Clears every queued message on the WaitingDrawable's handler so its animation stops
     * advancing; any other drawable is left alone.
     */
    public final void stopDrawableAnimation() {
        if (centerPhoto.getDrawable() != null &&
                centerPhoto.getDrawable() instanceof WaitingDrawable) {
            WaitingDrawable drawable = (WaitingDrawable) centerPhoto.getDrawable();
            drawable.handler.removeMessages(1);
            drawable.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Starts the success animation. The photo shows a WaitingDrawable, and after 500 ms a rotation
     * begins whose end hands over to flipEndListener.
     */
    public final void showHotpotEnabled() {
        retryView.setVisibility(View.GONE);
        hostNameText.setVisibility(View.VISIBLE);
        // Cancels any Glide request on the photo so that a late avatar load cannot replace the
        // WaitingDrawable.
        Glide.clear(centerPhoto);
        centerPhoto.setVisibility(View.VISIBLE);
        centerPhoto.setImageDrawable(new WaitingDrawable(getContext()));
        Task
                .delay(500)
                .continueWith(new Continuation() {
                    @Override
                    public Object then(Task voidTask) throws Exception {
                        connectionInfoView.setVisibility(View.GONE);
                        hostNameText.setText(R.string.hotpot_enabled);
                        int pivotX = centerPhoto.getWidth() / 2;
                        int pivotY = centerPhoto.getHeight() / 2;
                        Rotate3dAnimation flip = new Rotate3dAnimation(360f, 270f, pivotX, pivotY, 0, false);
                        flip.setDuration(200);
                        flip.setFillAfter(true);
                        flip.setInterpolator(new DecelerateInterpolator());
                        flip.setAnimationListener(flipEndListener);
                        centerPhoto.startAnimation(flip);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    public final boolean isTransferring() {
        return state == 2;
    }

    @Override
    public void onClick(View v) {
        if (hostPhotoClickListener != null) {
            switch (v.getId()) {
                case R.id.ivRetry:
                case R.id.tvHostName:
                    if (hostClickPending) {
                        hostClickPending = false;
                        AppContextHolder.getInstance().post(new HostClickEvent());
                    } else if (receiverNotFound) {
                        retryConnect();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the retry view, re-arms the 15 s timeout and asks the listener to rescan. In send mode
     * it also restores the search texts. The listener must be non-null.
     */
    public final void retryConnect() {
        showRetry(false);
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 15000);
        hostPhotoClickListener.onClickHostPhoto();
        if (1 == mode) {
            connectionInfoText.setText(R.string.look_for_receivers);
            connectionInfoSubText.setText(R.string.transfer_send_state_sub_title);
            connectionInfoSubText.setVisibility(View.VISIBLE);
            connectionInfoView.setVisibility(View.VISIBLE);
        }
    }

    public RadarView getRadarView() {
        return radarView;
    }

    /**
     * Message 2 is the scan timeout and shows the retry view only while retry is enabled, scanning
     * is running and the radar has no devices; message 3 is a tick from SendTimerTask or
     * setLikeActive.
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                radarView.setMode(2);
                break;
            case 2:
                if (retryEnabled && state == 1 && !radarView.hasDevices()) {
                    showRetry(true);
                }
                break;
            case 3:
                ++sendDataTime;
                sendDataPending = true;
                break;
            default:
                break;
        }
    }

    public interface HostPhotoClickListener {
        void onClickHostPhoto();
    }

    /**
     * Runs on the Timer's own thread and only posts message 3, so the counter changes only in
     * handleMessage.
     */
    final class SendTimerTask extends TimerTask {
        @Override
        public final void run() {
            MainLayout.this.handler.sendEmptyMessage(3);
        }
    }

    /** Slides the radar from startY to endY as the transfer list takes the screen. */
    static class RadarSlideListener implements ValueAnimator.AnimatorUpdateListener {
        private final MainLayout layout;
        private final float startY;
        private final float endY;

        public RadarSlideListener(MainLayout layout, float startY, float endY) {
            this.layout = layout;
            this.startY = startY;
            this.endY = endY;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // Linear interpolation: at a fraction of 0.5 with startY 0 and endY -750, the
            // translation is -375.
            layout.radarView.setTranslationY(startY + (endY - startY) * animator.getAnimatedFraction());
        }
    }

    /** Once the radar slid away, the transfer list stands alone. */
    static class RadarHideListener extends AnimatorListenerAdapter {
        private final MainLayout layout;

        public RadarHideListener(MainLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Runs when the slide ends and removes the radar from layout.
            layout.radarView.setVisibility(View.GONE);
        }
    }
}
