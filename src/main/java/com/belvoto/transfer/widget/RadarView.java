/*
 * Shows discovered devices as avatar items on a radar inside a RelativeLayout. In mode 1 it draws
 * a background with a rotating gradient wedge. Outside mode 1 it draws rings that grow or shrink,
 * and handler messages 1 and 2 add a new ring every second. Each new device is inflated invisible.
 * A layout listener queues it for the background RelayoutWorker, which picks a spot that overlaps
 * no placed item and posts message 4 back to the UI thread to set margins and bounce it in.
 * Picking a sender moves its item to the center, fades the others and reports readiness through
 * message 14; setMode switches between the radar, ring and closing states.
 */
package com.belvoto.transfer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.swirl.fm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.AvatarDrawable;
import unnamed.CallbackHandler;
import unnamed.DensityUtils;
import unnamed.Device;
import unnamed.DimenUtils;
import unnamed.Rotate3dAnimation;
import unnamed.TipPopup;
import unnamed.UserProfile;
import unnamed.Transliterator;

public class RadarView extends RelativeLayout implements View.OnClickListener, TipPopup.Callback, CallbackHandler.HandlerCallback {
   private static final int ringColor;
   private static final String logTag;
   /**
    * Holds 1, 2 or 3 as set by setMode. Mode 1 draws the sweep; any other mode draws the rings.
    */
   int mode;
   /**
    * Mode before the last change; setMode reads it to refuse a switch to 1 while in mode 3 entered
    * from mode 2.
    */
   private int lastMode;
   private boolean radarActive;
   /**
    * Device whose first-device tip popup is open; resetSelection clears it.
    */
   Device pendingDevice;
   TipPopup popupWindow;
   /**
    * Item view the tip popup points at; onTipClosed replays a click on it.
    */
   View popupAnchor;
   public OnDeviceClickListener deviceClickListener;
   /**
    * Device picked for connecting. While non-null, onClick ignores taps, and its item is the one
    * moved to the center and used by the transfer animations.
    */
   public Device connectingSender;
   public ValueAnimator sweepAnimator;
   public boolean connectPending;
   /**
    * When true, the end of the connect animation does not start the progress ring.
    */
   public boolean autoProgress;
   public ValueAnimator likeAnimator;
   /**
    * Distance the rings span outward, derived in onSizeChanged from the center and the content
    * height.
    */
   private float maxRadius;
   /**
    * Horizontal gap from center.x that a randomly placed item's center must exceed.
    */
   private int minDistance;
   /**
    * Lets the sweep's end listener restart it; stopRadar clears it so a cancel does not start a
    * new sweep.
    */
   private boolean repeatSweep = true;
   /**
    * 1 once a sender is being connected, back to 0 on reset or when leaving mode 3.
    */
   private int connectState = 0;
   /**
    * Rings onDraw draws this frame; each Circle removes itself when its animation ends.
    */
   public ArrayList<Circle> circles = new ArrayList<>();
   /**
    * Shared center for the rings and for the connect animation's target, set through setCenter.
    */
   private Point center = new Point();
   public CallbackHandler handler = new CallbackHandler(this);
   private boolean hideCircles = false;
   /**
    * Item view per device; removeDevice matches keys by identity or equal name.
    */
   public HashMap<Device, View> deviceViews = new HashMap<>();
   /**
    * Concurrent because the worker thread reads it while the UI thread writes it. Holds each
    * placed item's rect, plus the host photo rect under this view as key.
    */
   private ConcurrentHashMap<View, Rect> viewRects = new ConcurrentHashMap<>();
   public ArrayList<Device> devices = new ArrayList<>();
   private RectF radarBounds = new RectF();
   private int sweepAngle = 0;
   Point point = new Point();
   /**
    * Filled by item layout listeners in addDevice and drained by RelayoutWorker, which blocks on
    * it.
    */
   public BlockingQueue<RelayoutRequest> relayoutQueue = new LinkedBlockingQueue<>();
   public RelayoutWorker relayoutWorker = new RelayoutWorker();
   private Random random = new Random(System.currentTimeMillis());
   private Rect hostPhotoRect = new Rect();
   /**
    * Devices added while the width was still 0; the constructor's first-layout listener adds them
    * again.
    */
   private LinkedList<Device> pendingDevices = new LinkedList<>();
   /**
    * Finished Circles kept for reuse by addCircle.
    */
   public LinkedList<Circle> circlePool = new LinkedList<>();
   /**
    * Set by the first addDevice that reaches a state listener, so onChangeHeadPosition fires once.
    */
   boolean headMoved = false;
   private OnStateChangeListener stateListener = null;
   private boolean rtl = false;
   /**
    * Second step of the success flip that RadarView$12 starts: it swaps the icon to the success
    * image and flips it back into view.
    */
   Animation.AnimationListener transferSuccessListener = new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
         // Requires connectingSender to still have an item view when the first flip ends.
         ImageView icon = RadarView.this.deviceViews.get(RadarView.this.connectingSender).findViewById(R.id.ivItemIcon);
         int centerX = icon.getWidth() / 2;
         int centerY = icon.getHeight() / 2;
         icon.setBackgroundResource(R.drawable.transfer_button_transparent_background);
         icon.setImageResource(R.drawable.ic_transfer_success);
         Rotate3dAnimation flip = new Rotate3dAnimation(90.0F, 0.0F, centerX, centerY, 0.0F, true);
         flip.setDuration(200L);
         flip.setFillAfter(true);
         flip.setInterpolator(new DecelerateInterpolator());
         flip.setAnimationListener(RadarView.this.finishListener);
         icon.startAnimation(flip);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
   };
   /**
    * Last step of the flip chain: runs the Runnable RadarView$12 stored as the sender item's tag,
    * 100 ms later on the UI thread.
    */
   private Animation.AnimationListener finishListener = new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
         final Runnable onFinished = (Runnable) RadarView.this.deviceViews.get(RadarView.this.connectingSender).getTag();
         Task.delay(100L).onSuccess(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
               onFinished.run();
               return null;
            }
         }, Task.UI_THREAD_EXECUTOR);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
   };
   private Paint circlePaint;
   private int discoverPhotoSize;
   private int minStrokeWidth;
   private int maxStrokeWidth;
   private int myPhotoSize;
   /**
    * Smallest ring radius: half the discovered photo size minus 5 px, so rings meet the avatar
    * edge.
    */
   private int baseRadius;
   private Paint sweepPaint;
   private int sweepEndColor;
   private int sweepStartColor;
   private Drawable radarBackground;

   public final boolean hasDevices() {
      return !this.devices.isEmpty();
   }

   /**
    * Replaces any previous sweep animator after removing its listeners, so its cancel cannot
    * restart the sweep. The new one runs the angle from -270 to 89, a 359 degree turn, every 3 s
    * without end, and each frame stores the angle and requests a redraw.
    */
   private void startSweep() {
      if (this.sweepAnimator != null) {
         this.sweepAnimator.removeAllListeners();
         this.sweepAnimator.removeAllUpdateListeners();
         this.sweepAnimator.cancel();
      }

      this.sweepAnimator = ValueAnimator.ofInt(new int[]{-270, 89}).setDuration(3000L);
      this.sweepAnimator.setInterpolator(new LinearInterpolator());
      this.sweepAnimator.setRepeatCount(-1);
      this.sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public final void onAnimationUpdate(ValueAnimator animator) {
            RadarView.this.sweepAngle = (Integer)animator.getAnimatedValue();
            RadarView.this.postInvalidate();
         }
      });
      // An infinitely repeating animator only ends when cancelled or when its repeat count is
      // lowered, so this restart runs only while repeatSweep is set.
      this.sweepAnimator.addListener(new AnimatorListenerAdapter() {
         @Override
         public final void onAnimationEnd(Animator animator) {
            if (RadarView.this.repeatSweep) {
               RadarView.this.startSweep();
            }

         }
      });
      this.sweepAnimator.start();
   }

   /**
    * Reached through message 14 after the connect animation, or directly when the sender has no
    * placed rect yet; the listener hears onReadyConnect only if the device still has an item view.
    */
   private void setConnectingSender2(Device device) {
      View itemView = this.deviceViews.get(device);
      if (itemView != null) {
         this.invalidate();
         if (this.stateListener != null) {
            this.stateListener.onReadyConnect(device);
         }
      }

   }

   private void notifyAllDeviceLost() {
      if (this.stateListener != null) {
         this.stateListener.onAllDeviceLost();
      }

   }

   static {
      ringColor = Color.parseColor("#80FFFFFF");
      logTag = RadarView.class.getSimpleName();
   }

   public RadarView(Context context) {
      this(context, (AttributeSet)null);
   }

   public RadarView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public RadarView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      // When true, every layout step below writes rightMargin measured from the right edge instead
      // of leftMargin.
      this.rtl = Transliterator.isArabicLocale() && DimenUtils.isRtl();
      // A ViewGroup skips onDraw by default; this enables it. Unclipped children let items scale
      // and move past their bounds.
      this.setWillNotDraw(false);
      this.setClipChildren(false);
      Resources resources = context.getResources();
      this.circlePaint = new Paint(1);
      this.circlePaint.setStyle(Paint.Style.STROKE);
      this.circlePaint.setColor(ringColor);
      this.circlePaint.setStrokeWidth((float)resources.getDimensionPixelSize(R.dimen.radar_circle_stroke_width));
      this.discoverPhotoSize = resources.getDimensionPixelSize(R.dimen.discover_other_photo_size);
      this.minStrokeWidth = DensityUtils.dpToPx(this.getContext(), 3.0F);
      this.maxStrokeWidth = DensityUtils.dpToPx(this.getContext(), 9.0F);
      this.myPhotoSize = resources.getDimensionPixelSize(R.dimen.main_my_photo_size);
      // Example: a 120 px discover photo gives a base ring radius of 55 px.
      this.baseRadius = this.discoverPhotoSize / 2 - 5;
      // Fires once after the first layout. addDevice only places devices once getWidth() is
      // non-zero, so the queued devices go through it again here.
      this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public final void onGlobalLayout() {
            RadarView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (RadarView.this.pendingDevices.size() > 0) {
               while(!RadarView.this.pendingDevices.isEmpty()) {
                  Device device = RadarView.this.pendingDevices.pollFirst();
                  if (device != null) {
                     RadarView.this.addDevice(device);
                  }
               }
            }

         }
      });
      LayoutParams centerParams = new LayoutParams(-2, -2);
      centerParams.addRule(13);
      this.sweepPaint = new Paint(1);
      this.sweepPaint.setStyle(Paint.Style.FILL);
      this.sweepEndColor = resources.getColor(-1612908039);
      this.sweepStartColor = resources.getColor(-1958792464);
      this.radarBackground = this.getResources().getDrawable(R.drawable.ic_transfer_radar_bg);
      // The worker starts here. The later start() calls in the item layout listeners then throw,
      // and those listeners swallow the exception.
      this.relayoutWorker.start();
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if (this.handler != null) {
         this.handler.release();
      }
      // The placement worker ends with the view.
      this.relayoutWorker.stopped = true;
      // Setting stopped before the interrupt matters: take() wakes with an InterruptedException,
      // the worker's catch swallows it, and the loop then sees stopped and exits.
      this.relayoutWorker.interrupt();
   }

   /**
    * Reruns the size math because maxRadius depends on center.x.
    */
   final void setCenter(int x, int y) {
      this.center.set(x, y);
      this.onSizeChanged(this.getWidth(), this.getHeight(), this.getWidth(), this.getHeight());
   }

   /**
    * Stored under this view as key, so random placement keeps items off the host photo.
    */
   void setHostPhotoRect(Rect rect) {
      this.hostPhotoRect.set(rect);
      this.viewRects.put(this, rect);
   }

   /**
    * The wedge is a quarter arc drawn at a fixed place; turning the canvas by sweepAngle around
    * the radar center rotates it. The gradient shader set in onSizeChanged stays fixed relative to
    * the arc because it is drawn inside the same rotation.
    */
   @Override
   protected void onDraw(Canvas canvas) {
      if (this.mode == 1 && this.sweepAnimator.isRunning()) {
         this.radarBackground.draw(canvas);
         canvas.save();
         canvas.rotate((float)this.sweepAngle, this.radarBounds.centerX(), this.radarBounds.centerY());
         canvas.drawArc(this.radarBounds, 0.0F, -90.0F, true, this.sweepPaint);
         canvas.restore();
      }

      if (!this.hideCircles && this.mode != 1) {
         Iterator<Circle> iterator = this.circles.iterator();

         while(iterator.hasNext()) {
            RadarView.Circle circle = iterator.next();
            // setColor also resets alpha, so the ring's alpha must be applied after it.
            this.circlePaint.setColor(circle.color);
            this.circlePaint.setAlpha(circle.alpha);
            canvas.drawCircle((float)this.center.x, (float)this.center.y, circle.radius, this.circlePaint);
         }
      }

   }

   /**
    * Drops every listed device that is the same object or has an equal name. Equal names count as
    * the same device, so removing one entry "x" also removes any other entry named "x".
    */
   public final void removeDevice(Device device) {
      if (device != null) {
         device.setOnRadar(false);
         ArrayList<Device> deviceList = this.devices;
         // Loops over a copy so removing from devices cannot disturb the loop.
         ArrayList<Device> snapshot = new ArrayList<>(deviceList);
         int size = snapshot.size();

         for(int index = 0; index < size; ++index) {
            Device other = snapshot.get(index);
            if (other == device || TextUtils.equals(other.name, device.name)) {
               deviceList.remove(other);
            }
         }

         snapshot.clear();
         // A device whose tip popup is open loses the popup.
         if (Device.isSame(device, this.pendingDevice)) {
            this.resetSelection();
         }

         // Copies the key set because removing from deviceViews while iterating its keys would
         // throw ConcurrentModificationException.
         HashSet<Device> keys = new HashSet<>(this.deviceViews.keySet());
         Iterator<Device> iterator = keys.iterator();

         while(iterator.hasNext()) {
            Device other = iterator.next();
            if (other != device && !TextUtils.equals(device.name, other.name)) {
               continue;
            }

            // Looks up the current map again, since an earlier pass may already have removed the
            // matching entry.
            Device same = findSameDevice(this.deviceViews, device);
            if (same != null) {
               View itemView = this.deviceViews.remove(same);
               if (itemView != null) {
                  this.removeView(itemView);
                  this.viewRects.remove(itemView);
               }
            }
         }

         keys.clear();
         // Removing the connecting sender cancels the connection and notifies both listeners.
         if (Device.isSame(device, this.connectingSender)) {
            this.cancelConnect();
         }

         if (!this.hasDevices()) {
            this.notifyAllDeviceLost();
         }
      }
   }

   /**
    * Returns the first key that is the given device or has an equal name, or null when none
    * matches.
    */
   private static Device findSameDevice(HashMap<Device, View> views, Device device) {
      Iterator<Device> iterator = views.keySet().iterator();

      Device other;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         other = iterator.next();
      } while(other != device && !TextUtils.equals(other.name, device.name));

      return other;
   }

   /**
    * Returns false for a name already listed. Otherwise returns true, either after deferring the
    * device until the first layout or after adding its item view.
    */
   public final boolean addDevice(Device device) {
      boolean known = false;
      Iterator<Device> iterator = this.devices.iterator();

      while(iterator.hasNext()) {
         Device other = iterator.next();
         if (other.name.equals(device.name)) {
            known = true;
            break;
         }
      }

      if (known) {
         return false;
      } else if (this.getWidth() == 0) {
         this.pendingDevices.add(device);
         return true;
      } else {
         if (this.stateListener != null) {
            if (!this.headMoved) {
               this.headMoved = true;
               this.stateListener.onChangeHeadPosition();
            }

            this.stateListener.onAddDevice(device);
         }

         device.setOnRadar(true);
         final View itemView = View.inflate(this.getContext(), R.layout.item_discover_sender, null);
         ImageView icon = itemView.findViewById(R.id.ivItemIcon);
         TextView label = itemView.findViewById(R.id.tvItemName);
         if (device.connecting) {
            icon.setImageResource(R.drawable.icon_default_avatar);
            label.setText(R.string.connecting);
         } else {
            // Only idle devices get an avatar, their name and a click handler; a device already
            // connecting shows the default avatar and a connecting label and cannot be tapped.
            icon.setImageDrawable(new AvatarDrawable(this.getContext(), UserProfile.getAvatarRes(device.avatarIndex), device.name));
            label.setText(device.name);
            itemView.setOnClickListener(this);
         }

         itemView.setTag(device);
         // Invisible until message 4 places it; it becomes visible only if no sender is
         // connecting.
         itemView.setAlpha(0.0F);
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
         // The first device goes at a fixed inset of 13% of the width from the top and the leading
         // side. For example, a 1000 px wide view gives 130 px. Its request keeps that spot and is
         // the only one that shows the tip popup.
         if (this.devices.size() == 0) {
            int margin = (int)((float)this.getWidth() * 0.13F);
            params.topMargin = margin;
            if (this.rtl) {
               params.rightMargin = margin;
            } else {
               params.leftMargin = margin;
            }

            this.addView(itemView, params);
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
               @Override
               @SuppressWarnings("deprecation")
               public final void onGlobalLayout() {
                  // removeOnGlobalLayoutListener only exists from API 16; older versions use the
                  // deprecated name.
                  if (Build.VERSION.SDK_INT > 15) {
                     itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                  } else {
                     itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                  }

                  // The tag marks the item as already queued, so it gets at most one placement
                  // request.
                  if (itemView.getTag(R.id.tvItemName) == null) {
                     itemView.setTag(R.id.tvItemName, true);
                     RadarView.this.relayoutQueue.offer(new RadarView.RelayoutRequest(itemView, false));
                  }

                  if (RadarView.this.relayoutWorker != null) {
                     try {
                        RadarView.this.relayoutWorker.start();
                     } catch (Exception e) {
                        // already running
                     }
                  }

               }
            });
         } else {
            this.addView(itemView, params);
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
               @Override
               @SuppressWarnings("deprecation")
               public final void onGlobalLayout() {
                  if (Build.VERSION.SDK_INT > 15) {
                     itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                  } else {
                     itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                  }

                  if (itemView.getTag(R.id.tvItemName) == null) {
                     itemView.setTag(R.id.tvItemName, true);
                     // Later devices ask for a random spot that avoids items already placed.
                     RadarView.this.relayoutQueue.offer(new RadarView.RelayoutRequest(itemView, true));
                  }

                  if (RadarView.this.relayoutWorker != null) {
                     try {
                        RadarView.this.relayoutWorker.start();
                     } catch (Exception e) {
                        // already running
                     }
                  }

               }
            });
         }

         this.deviceViews.put(device, itemView);
         this.devices.add(device);
         return true;
      }
   }

   /**
    * maxRadius is the distance from the center to a point 3/4 of the content height down. For
    * example, 1000 px content and center.x 300 gives sqrt(750² + 300²) ≈ 808 px.
    */
   @Override
   protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      int contentHeight = height - this.getPaddingTop();
      this.maxRadius = (float)Math.sqrt(Math.pow((double)contentHeight * 0.75D, 2.0D) + Math.pow((double)this.center.x, 2.0D));
      int backgroundWidth = this.radarBackground.getIntrinsicWidth();
      int backgroundHeight = this.radarBackground.getIntrinsicHeight();
      int left = (width - backgroundWidth) / 2;
      // Centers the background horizontally and in the content height, then moves it down by a
      // dimension resource.
      int top = (int)((float)((contentHeight - backgroundHeight) / 2) + this.getResources().getDimension(R.dimen.self_share_dialog_height));
      this.radarBackground.setBounds(left, top, left + backgroundWidth, top + backgroundHeight);
      int halfWidth = backgroundWidth / 2;
      // A square with the background's width as its side (an odd width loses one pixel), so the
      // wedge arc stays circular.
      this.radarBounds.set((float)left, (float)top, (float)(left + halfWidth * 2), (float)(top + halfWidth * 2));
      // Holds the start color for the first 80% of the turn, then blends to the end color at the
      // full turn.
      this.sweepPaint.setShader(new SweepGradient(this.radarBounds.centerX(), this.radarBounds.centerY(), new int[]{this.sweepStartColor, this.sweepStartColor, this.sweepEndColor}, new float[]{0.0F, 0.8F, 1.0F}));
   }

   public void setOnDeviceClickListener(OnDeviceClickListener listener) {
      this.deviceClickListener = listener;
   }

   @Override
   public void onClick(View view) {
      if (this.connectingSender == null) {
         this.handleItemClick(view);
      }

   }

   /**
    * The item's tag holds its Device, set in addDevice; any open popup is dismissed first.
    */
   private void handleItemClick(View view) {
      this.resetSelection();
      Device device = (Device)view.getTag();
      this.connectingSender = device;
      if (device != null && this.deviceClickListener != null) {
         this.deviceClickListener.onClickDevice(device);
      }

   }

   final void resetSelection() {
      if (this.popupWindow != null) {
         if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
         }

         this.popupWindow = null;
      }

      this.pendingDevice = null;
      this.popupAnchor = null;
   }

   /**
    * Marks the sender as connecting. If its item has a placed rect, a 400 ms accelerating
    * animation moves the item to the center, grows the icon from the discover size to the host
    * photo size and thickens its ring stroke from 3 dp to 9 dp. The other items fade out during
    * the move.
    */
   public void setConnectingSender(final Device sender) {
      this.autoProgress = false;
      this.connectingSender = sender;
      this.connectPending = false;
      this.connectState = 1;
      if (this.stateListener != null) {
         this.stateListener.onStartLikeDevice();
      }

      final View itemView = this.deviceViews.get(sender);
      // Without a placed rect there is nothing to move from, so readiness is reported at once.
      if (itemView != null && this.viewRects.containsKey(itemView)) {
         final ImageView icon = itemView.findViewById(R.id.ivItemIcon);
         final Rect startRect = this.viewRects.get(itemView);
         // A second call restarts the move; the old animator's cancel is caught by its listener.
         if (this.likeAnimator != null) {
            this.likeAnimator.cancel();
            this.likeAnimator = null;
         }

         final int strokeColor = this.getResources().getColor(android.R.color.white);
         this.likeAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
         this.likeAnimator.setDuration(400L);
         this.likeAnimator.setInterpolator(new AccelerateInterpolator());
         this.likeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
               float fraction = animator.getAnimatedFraction();
               System.currentTimeMillis();
               int startX = startRect.centerX();
               int startY = startRect.centerY();
               // Linear move from the placed center to the radar center. For example, a start x of
               // 100, a center x of 500 and a fraction of 0.5 give x = 300.
               int x = (int)((float)startX + (float)(RadarView.this.center.x - startX) * fraction);
               int y = (int)((float)startY + fraction * (float)(RadarView.this.center.y - startY));
               RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams)itemView.getLayoutParams();
               FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams)icon.getLayoutParams();
               if (RadarView.this.rtl) {
                  itemParams.rightMargin = RadarView.this.getWidth() - x - startRect.width() / 2 - RadarView.this.getPaddingRight();
               } else {
                  itemParams.leftMargin = x - startRect.width() / 2 - RadarView.this.getPaddingLeft();
               }

               itemParams.topMargin = y - startRect.height() / 2 - RadarView.this.getPaddingTop();
               ((GradientDrawable)icon.getBackground()).setStroke((int)((float)RadarView.this.minStrokeWidth + (float)(RadarView.this.maxStrokeWidth - RadarView.this.minStrokeWidth) * fraction), strokeColor);
               int size = (int)((float)RadarView.this.discoverPhotoSize + (float)(RadarView.this.myPhotoSize - RadarView.this.discoverPhotoSize) * fraction);
               iconParams.height = iconParams.width = size;
               icon.setLayoutParams(iconParams);
               if (RadarView.this.devices != null) {
                  Iterator<Device> iterator = RadarView.this.devices.iterator();

                  while(iterator.hasNext()) {
                     Device device = iterator.next();
                     View otherView = RadarView.this.deviceViews.get(device);
                     if (otherView != null && otherView != itemView) {
                        otherView.setAlpha(1.0F - fraction);
                     }
                  }
               }

            }
         });
         this.likeAnimator.addListener(new AnimatorListenerAdapter() {
            // Per-animation flag, because cancel() also calls onAnimationEnd.
            private boolean cancelled;

            @Override
            public final void onAnimationCancel(Animator animator) {
               this.cancelled = true;
               RadarView.this.likeAnimator = null;
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
               // cancel() also ends the animator; a cancelled connect is not completed.
               if (this.cancelled) {
                  return;
               }

               // Snaps to the exact center using the item's real size, since the per-frame math
               // used the placed rect's size.
               RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams)itemView.getLayoutParams();
               FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams)icon.getLayoutParams();
               if (RadarView.this.rtl) {
                  itemParams.rightMargin = RadarView.this.getWidth() - RadarView.this.center.x - itemView.getWidth() / 2 - RadarView.this.getPaddingRight();
               } else {
                  itemParams.leftMargin = RadarView.this.center.x - itemView.getWidth() / 2 - RadarView.this.getPaddingLeft();
               }

               itemParams.topMargin = RadarView.this.center.y - itemView.getHeight() / 2 - RadarView.this.getPaddingTop();
               View iconView = itemView.findViewById(R.id.ivItemIcon);
               if (!RadarView.this.autoProgress) {
                  CircleProgressBar progressBar = itemView.findViewById(R.id.rl_progress);
                  progressBar.setVisibility(View.VISIBLE);
                  // Fills the ring to 60; RadarView$12 later continues it from 60 when not
                  // starting fresh.
                  progressBar.animateProgress(0, 60, 500L);
                  iconView.setBackgroundDrawable(null);
               }

               iconParams.width = RadarView.this.myPhotoSize;
               iconParams.height = RadarView.this.myPhotoSize;
               icon.setLayoutParams(iconParams);
               if (RadarView.this.devices != null) {
                  Iterator<Device> iterator = RadarView.this.devices.iterator();

                  while(iterator.hasNext()) {
                     Device device = iterator.next();
                     View otherView = RadarView.this.deviceViews.get(device);
                     if (otherView != null && otherView != itemView) {
                        otherView.setAlpha(0.0F);
                        otherView.setVisibility(View.GONE);
                     }
                  }
               }

               RadarView.this.likeAnimator = null;
               // Message 14 reaches setConnectingSender2 after 100 ms, which reports
               // onReadyConnect.
               RadarView.this.handler.sendMessageDelayed(RadarView.this.handler.obtainMessage(14, sender), 100L);
            }
         });
         this.likeAnimator.start();
      } else {
         this.setConnectingSender2(sender);
      }

   }

   /**
    * Empties the placement queue and the rects first, so queued work is dropped. This also removes
    * the host photo rect registered by setHostPhotoRect. The listener then hears onAllDeviceLost
    * even when there were no devices.
    */
   public final void clearDevices() {
      this.relayoutQueue.clear();
      this.viewRects.clear();

      for (Device device : this.devices) {
         device.setOnRadar(false);
      }

      this.devices.clear();
      Iterator<View> iterator = this.deviceViews.values().iterator();

      while(iterator.hasNext()) {
         View itemView = iterator.next();
         this.removeView(itemView);
      }

      this.deviceViews.clear();
      this.resetSelection();
      this.connectingSender = null;
      this.notifyAllDeviceLost();
   }

   /**
    * Undoes the connect animation: every item is shown again at full alpha. The sender's item
    * returns to its placed rect at discover size with its photo background, and its ring is
    * hidden.
    */
   public final void resetDevices() {
      if (this.likeAnimator != null) {
         this.likeAnimator.cancel();
         this.likeAnimator = null;
      }

      if (this.devices != null) {
         for (Device device : this.devices) {
            View itemView = this.deviceViews.get(device);
            if (itemView != null) {
               itemView.setAlpha(1.0F);
               itemView.setVisibility(View.VISIBLE);
               if (device == this.connectingSender) {
                  Rect rect = this.viewRects.get(itemView);
                  if (rect != null) {
                     RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams)itemView.getLayoutParams();
                     if (this.rtl) {
                        // Converts the stored left and right edges back into margins, mirrored for
                        // RTL.
                        itemParams.rightMargin = this.getWidth() - rect.right - this.getPaddingRight();
                     } else {
                        itemParams.leftMargin = rect.left - this.getPaddingLeft();
                     }

                     itemParams.topMargin = rect.top - this.getPaddingTop();
                     itemView.setLayoutParams(itemParams);
                     ImageView icon = itemView.findViewById(R.id.ivItemIcon);
                     FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams)icon.getLayoutParams();
                     iconParams.width = this.discoverPhotoSize;
                     iconParams.height = this.discoverPhotoSize;
                     icon.setLayoutParams(iconParams);
                     icon.setBackgroundResource(R.drawable.bg_transfer_other_photo);
                     ((CircleProgressBar)itemView.findViewById(R.id.rl_progress)).setVisibility(View.GONE);
                  }
               }
            }
         }
      }

      this.connectingSender = null;
      this.connectState = 0;
      if (this.stateListener != null) {
         this.stateListener.onResetLikeDevice();
      }
   }

   @Override
   public void setVisibility(int visibility) {
      super.setVisibility(visibility);
   }

   public int getMode() {
      return this.mode;
   }

   int getLastMode() {
      return this.lastMode;
   }

   /**
    * Does nothing when the mode is unchanged, or when asked for mode 1 while in mode 3 entered
    * from mode 2. Mode 1 clears devices and starts the sweep. Mode 2 stops the sweep and keeps
    * rings that shrink. Mode 3 clears everything and hides the view after 500 ms.
    */
   public final void setMode(int newMode) {
      if (this.mode != 3 || this.lastMode != 2 || newMode != 1) {
         if (newMode != this.mode) {
            this.lastMode = this.mode;
            switch(newMode) {
            case 1:
               this.mode = 1;
               this.clearDevices();
               this.startRadar();
               break;
            case 2:
               this.mode = 2;
               this.stopRadar(true);
               // Coming from mode 3 or higher, the connecting sender is removed, which also
               // cancels its connection.
               if (this.lastMode >= 3) {
                  this.connectState = 0;
                  this.removeDevice(this.connectingSender);
                  if (this.mode == 1) {
                     this.startRadar();
                  }

                  final View itemView = this.deviceViews.get(this.connectingSender);
                  if (itemView != null) {
                     final int top = itemView.getTop();
                     final int left = itemView.getLeft();
                     ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(500L);
                     animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                           float fraction = valueAnimator.getAnimatedFraction();
                           int startX = RadarView.this.center.x - itemView.getWidth() / 2;
                           int startY = RadarView.this.center.y - itemView.getHeight() / 2;
                           int x = (int)((float)startX + fraction * (float)(left - startX));
                           int y = (int)((float)startY + fraction * (float)(top - startY));
                           RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams)itemView.getLayoutParams();
                           if (RadarView.this.rtl) {
                              itemParams.rightMargin = RadarView.this.getWidth() - x - itemView.getWidth() / 2 - RadarView.this.getPaddingRight();
                           } else {
                              itemParams.leftMargin = x - itemView.getWidth() / 2 - RadarView.this.getPaddingLeft();
                           }

                           itemParams.topMargin = y - itemView.getHeight() / 2 - RadarView.this.getPaddingTop();
                           itemView.setLayoutParams(itemParams);
                        }
                     });
                     animator.start();
                  }
               }
               break;
            case 3:
               this.mode = 3;
               this.connectPending = false;
               this.clearDevices();
               this.resetSelection();
               this.stopRadar(false);
               this.relayoutQueue.clear();
               // Clears devices again when the delay ends, catching any added during those 500 ms,
               // then hides the radar.
               ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(500L);
               animator.addListener(new AnimatorListenerAdapter() {
                  @Override
                  public final void onAnimationEnd(Animator animation) {
                     RadarView.this.clearDevices();
                     RadarView.this.setVisibility(View.GONE);
                  }
               });
               animator.start();
               break;
            default:
               break;
            }

            this.connectPending = false;
         }
      }

   }

   /**
    * Does nothing while active. Pending ring messages and existing rings are dropped because mode
    * 1 draws the sweep instead.
    */
   final void startRadar() {
      if (!this.radarActive) {
         this.handler.removeMessages(2);
         this.handler.removeMessages(1);
         this.circles.clear();
         this.radarActive = true;
         this.repeatSweep = true;
         this.startSweep();
         this.invalidate();
      }

   }

   /**
    * With keepCircles outside mode 3, queues message 2 in mode 2, which makes shrinking rings, or
    * message 1 otherwise, which makes growing rings. Each handled message adds a ring and
    * schedules the next one a second later, until removeMessages stops the chain. Always returns
    * true.
    */
   public final boolean stopRadar(boolean keepCircles) {
      int what = 2;
      this.handler.removeMessages(1);
      this.handler.removeMessages(2);
      if (keepCircles && this.mode != 3) {
         if (this.mode != 2) {
            what = 1;
         }

         this.handler.sendEmptyMessage(what);
      }

      if (!keepCircles) {
         this.circles.clear();
      }

      if (this.radarActive) {
         this.radarActive = false;
         this.repeatSweep = false;
         // Lowering the repeat count and clearing repeatSweep together keep the sweep's end
         // listener from starting a new sweep.
         this.sweepAnimator.setRepeatCount(0);
         this.sweepAnimator.cancel();
      }

      return true;
   }

   /**
    * Same shutdown as stopRadar without starting any rings. It needs a sweep animator, which
    * exists only after startRadar has run.
    */
   public final boolean forceStopRadar() {
      this.handler.removeMessages(1);
      this.handler.removeMessages(2);
      this.circles.clear();
      this.radarActive = false;
      this.repeatSweep = false;
      this.sweepAnimator.setRepeatCount(0);
      this.sweepAnimator.cancel();
      return true;
   }

   @Override
   public final void onTipClosed(PopupWindow window) {
      // Replays a click on the popup's item only while a sender is set.
      if (this.connectingSender != null && this.popupAnchor != null) {
         this.handleItemClick(this.popupAnchor);
      }

      this.resetSelection();
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         this.addCircle(true);
         break;
      case 2:
         this.addCircle(false);
         break;
      case 4:
         // Message 4 comes from RelayoutWorker with a rect in parent coordinates, converted here
         // into margins.
         final RadarView.Relayout relayout = (RadarView.Relayout)message.obj;
         final View itemView = relayout.getView();
         Rect rect = relayout.getRect();
         RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams)itemView.getLayoutParams();
         if (this.rtl) {
            itemParams.rightMargin = this.getRight() - rect.right - this.getPaddingRight();
         } else {
            itemParams.leftMargin = rect.left - this.getLeft() - this.getPaddingLeft();
         }

         itemParams.topMargin = rect.top - this.getPaddingTop();
         itemView.setLayoutParams(itemParams);
         if (this.connectingSender == null) {
            itemView.setAlpha(1.0F);
         }

         // True only for the first-device request, the one that kept its laid-out spot.
         final boolean showTip = relayout.animate;
         if (itemView.getParent() != null) {
            // Bounces the item's scale from 0 to 1 over 500 ms.
            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(500L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
               @Override
               public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                  float scale = (Float)valueAnimator.getAnimatedValue();
                  itemView.setScaleX(scale);
                  itemView.setScaleY(scale);
               }
            });
            animator.addListener(new AnimatorListenerAdapter() {
               @Override
               public final void onAnimationEnd(Animator animation) {
                  Device device = (Device)itemView.getTag();
                  // Shows the tip only if the device is idle, the radar is not closing, the device
                  // is still listed and the Activity is not finishing. In every other case any
                  // open tip is closed.
                  if (showTip && !device.connecting && RadarView.this.mode != 3) {
                     if (itemView != null && itemView.getLayoutParams() != null && RadarView.this.devices.contains(device)) {
                        RadarView.this.pendingDevice = device;
                        RadarView.this.popupAnchor = itemView;
                        Context context = RadarView.this.getContext();
                        if (!(context instanceof Activity) || !((Activity)context).isFinishing()) {
                           if (RadarView.this.popupWindow == null) {
                              RadarView.this.popupWindow = new TipPopup(context);
                              RadarView.this.popupWindow.setText(context.getString(R.string.tshare_home_popup_text_for_first_avatar));
                              RadarView.this.popupWindow.callback = RadarView.this;
                           }

                           int[] location = new int[2];
                           itemView.getLocationOnScreen(location);
                           View contentView = RadarView.this.popupWindow.getContentView();
                           // Measuring with 0 for both specs means UNSPECIFIED, which gives the
                           // popup's natural size before it is shown.
                           contentView.measure(0, 0);
                           int measuredWidth = contentView.getMeasuredWidth();
                           int measuredHeight = contentView.getMeasuredHeight();
                           // Centers the popup above the item. For example, an item at (200, 500)
                           // that is 100 px wide with a 300×80 popup puts it at (100, 420).
                           RadarView.this.popupWindow.showAtLocation(itemView, 0, location[0] + itemView.getWidth() / 2 - measuredWidth / 2, location[1] - measuredHeight);
                        }
                     }
                  } else {
                     RadarView.this.resetSelection();
                  }

               }
            });
            animator.setInterpolator(new BounceInterpolator());
            animator.start();
         }

         return;
      case 14:
         this.setConnectingSender2((Device)message.obj);
      }

   }

   /**
    * Reuses a pooled Circle when there is one. Growing rings run from the base radius at alpha 96
    * to maxRadius at alpha 0, and shrinking rings run the reverse, each over 6 s. With a new ring
    * every second, about six are on screen at once.
    */
   private void addCircle(boolean expanding) {
      this.hideCircles = false;
      RadarView.Circle circle = this.circlePool.poll();
      if (circle == null) {
         circle = new RadarView.Circle();
      } else {
         circle.reset();
      }

      this.circles.add(circle);
      ObjectAnimator animator;
      if (expanding) {
         animator = ObjectAnimator.ofFloat(circle, "progress", new float[]{0.0F, 1.0F});
      } else {
         animator = ObjectAnimator.ofFloat(circle, "progress", new float[]{1.0F, 0.0F});
      }

      animator.setDuration(6000L);
      // Kept so the circle's end handler can clear the animator's listeners.
      circle.animator = animator;
      animator.addListener(circle);
      animator.start();
      this.handler.sendEmptyMessageDelayed(expanding ? 1 : 2, 1000L);
   }

   /**
    * Both listeners get the old sender before it is cleared; it may be null.
    */
   public final void cancelConnect() {
      if (this.deviceClickListener != null) {
         this.deviceClickListener.onClickCancelConnect(this.connectingSender);
      }

      if (this.stateListener != null) {
         this.stateListener.onCancelConnect(this.connectingSender);
      }

      this.connectingSender = null;
   }

   void setOnStateChangeListener(OnStateChangeListener listener) {
      this.stateListener = listener;
   }

   /**
    * Placement result carried by message 4 from the worker to the UI thread; animate is true when
    * the tip should be shown.
    */
   class Relayout {
      private View view;
      private Rect rect;
      private boolean animate;

      Relayout(View view, Rect rect, boolean animate) {
         this.view = view;
         this.rect = rect;
         this.animate = animate;
      }

      public View getView() {
         return this.view;
      }

      public Rect getRect() {
         return this.rect;
      }
   }

   /**
    * Animated through the "progress" property by ObjectAnimator, which finds setProgress and
    * getProgress by name, so those names must stay. Every change updates radius and alpha and
    * redraws.
    */
   public class Circle extends AnimatorListenerAdapter {
      public float radius;
      public int alpha;
      public Animator animator;
      public int color;
      private float startRadius;
      private float radiusRange;
      private float startAlpha;
      private int alphaRange;
      private float progress;

      Circle() {
         this.color = ringColor;
         this.reset();
      }

      @Override
      public void onAnimationEnd(Animator animation) {
         // Runs on the UI thread that started the animator. The circle is removed from the drawn
         // list and returned to the pool.
         RadarView.this.circles.remove(this);
         RadarView.this.circlePool.add(this);
         this.animator.removeAllListeners();
         this.animator = null;
      }

      /**
       * Rereads maxRadius, which may have changed with the size, and rederives radius and alpha
       * from the stored progress.
       */
      private void reset() {
         this.startRadius = RadarView.this.maxRadius;
         this.startAlpha = 0.0F;
         this.alphaRange = 96;
         this.radiusRange = this.startRadius - (float)RadarView.this.baseRadius;
         this.setProgress(this.getProgress());
      }

      public float getProgress() {
         return this.progress;
      }

      public void setProgress(float progress) {
         this.progress = progress;
         // Alpha falls from 96 at progress 0 to 0 at progress 1.
         this.alpha = (int)(this.startAlpha + (float)this.alphaRange * (1.0F - progress));
         this.radius = (float)RadarView.this.baseRadius + this.radiusRange * progress;
         RadarView.this.invalidate();
      }
   }

   /**
    * Single background thread that blocks on relayoutQueue, works out each item's rect and hands
    * it to the UI thread.
    */
   public class RelayoutWorker extends Thread {
      public boolean stopped = false;

      @Override
      public void run() {
         // After a detach, take() throws InterruptedException, which the catch swallows; that
         // clears the interrupt flag, so stopped is what ends this loop.
         while(!this.stopped) {
            if (!this.isInterrupted()) {
               try {
                  RadarView.RelayoutRequest request = RadarView.this.relayoutQueue.take();
                  View itemView = request.view;
                  // Items already removed from the layout are skipped.
                  if (itemView.getParent() != null) {
                     Rect current = new Rect();
                     current.left = itemView.getLeft();
                     current.right = itemView.getRight();
                     current.top = itemView.getTop();
                     current.bottom = itemView.getBottom();
                     Rect target = new Rect(current);
                     if (request.randomPlacement) {
                        // Free room along each axis for the item. For example, a 1080 px wide view
                        // without padding and a 200 px item gives offsets 0 to 879.
                        int rangeX = RadarView.this.getWidth() - RadarView.this.getPaddingLeft() - RadarView.this.getPaddingRight() - current.width();
                        int rangeY = RadarView.this.getHeight() - RadarView.this.getPaddingTop() - RadarView.this.getPaddingBottom() - current.height();
                        // Random.nextInt needs a positive bound: a zero free range in either axis
                        // drops that request and the worker goes on to the next one, while a
                        // negative range throws, the catch below swallows it, and that request is
                        // dropped too.
                        if (rangeX == 0 || rangeY == 0) {
                           continue;
                        }

                        // Retry random spots until one is off the center line and overlaps no placed
                        // view; after 100 tries the last spot is taken, so a full radar still places it.
                        boolean retry;
                        int tries = 0;
                        do {
                           retry = false;
                           target.set(current);
                           int offsetX = RadarView.this.random.nextInt(rangeX);
                           int offsetY = RadarView.this.random.nextInt(rangeY);
                           // In RTL the offset moves the item leftward from where layout put it.
                           if (RadarView.this.rtl) {
                              offsetX = -offsetX;
                           }

                           target.offset(offsetX, offsetY);
                           if (Math.abs(target.centerX() - RadarView.this.center.x) > RadarView.this.minDistance) {
                              Iterator<Rect> iterator = RadarView.this.viewRects.values().iterator();

                              while(iterator.hasNext()) {
                                 Rect taken = iterator.next();
                                 // The item's own rect is not recorded yet, so it cannot block
                                 // itself; the host photo rect counts as taken.
                                 if (Rect.intersects(taken, target)) {
                                    retry = true;
                                    break;
                                 }
                              }
                           } else {
                              retry = true;
                           }
                        } while(retry && ++tries < 100);
                     }

                     // Rects of ImageView requests are not recorded, so later spots are not kept
                     // off them.
                     if (!(itemView instanceof ImageView)) {
                        RadarView.this.viewRects.put(itemView, target);
                     }

                     // Layout params must be changed on the UI thread, so the result goes through
                     // the handler. Only a kept-in-place request asks for the tip.
                     RadarView.this.handler.sendMessage(RadarView.this.handler.obtainMessage(4, new RadarView.Relayout(itemView, target, !request.randomPlacement)));
                  }
               } catch (Throwable e) {
                  // keep serving the queue
               }
            } else {
               // Ends the worker if the interrupt flag is set while it is not blocked in take().
               return;
            }
         }

      }

      private RelayoutWorker() {
      }

   }

   /**
    * randomPlacement false keeps the item where layout put it.
    */
   class RelayoutRequest {
      public View view;
      boolean randomPlacement;

      RelayoutRequest(View view, boolean randomPlacement) {
         this.view = view;
         this.randomPlacement = randomPlacement;
      }

      @Override
      public String toString() {
         return "RelayoutRequest{view=" + this.view + ", relayout=" + this.randomPlacement + '}';
      }
   }

   /**
    * onClickDevice is called from an item tap; onClickCancelConnect is called when the connection
    * is cancelled.
    */
   public interface OnDeviceClickListener {
      void onClickDevice(Device device);

      void onClickCancelConnect(Device device);
   }

   interface OnStateChangeListener {
      void onAllDeviceLost();

      void onAddDevice(Device device);

      void onReadyConnect(Device device);

      void onStartLikeDevice();

      void onResetLikeDevice();

      void onCancelConnect(Device device);

      void onChangeHeadPosition();
   }
}
