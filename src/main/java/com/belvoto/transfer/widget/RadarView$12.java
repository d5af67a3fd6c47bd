/*
 * Runs the last stage of a transfer on the radar item of the view's connecting sender: it hides
 * the icon's background, shows and runs its progress ring, then after 600 ms on the UI thread
 * hides the ring, restores the photo background and starts a flip whose end listener in RadarView
 * chains a second flip. That chain ends by running the Runnable this task stores as the item
 * view's tag.
 */
package com.belvoto.transfer.widget;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import bolts.Continuation;
import bolts.Task;

import com.swirl.fm.R;

import unnamed.Rotate3dAnimation;

public class RadarView$12 implements Runnable {
   final RadarView radarView;
   final boolean fromStart;
   final Runnable onFinished;

   public RadarView$12(RadarView radarView, boolean fromStart, Runnable onFinished) {
      this.radarView = radarView;
      this.fromStart = fromStart;
      this.onFinished = onFinished;
   }

	@Override
   public void run() {
       final View itemView = this.radarView.deviceViews.get(this.radarView.connectingSender);
       final ImageView icon = itemView.findViewById(R.id.ivItemIcon);
       final CircleProgressBar progressBar = itemView.findViewById(R.id.rl_progress);
       icon.setBackgroundDrawable(null);
       // When fromStart is false, the ring resumes from 60, the value where RadarView's connect
       // animation left it.
       if(this.fromStart) {
          progressBar.animateProgress(0, 101, 500L);
       } else {
    	   progressBar.animateProgress(60, 101, 500L);
       }
       if(progressBar.getVisibility() != View.VISIBLE) {
          progressBar.setVisibility(View.VISIBLE);
       }
       Task.delay(600L).onSuccess(new Continuation<Void, Void>() {
		@Override
		public Void then(Task<Void> task) throws Exception {
		          progressBar.setVisibility(View.GONE);
		          icon.setBackgroundResource(R.drawable.bg_transfer_other_photo);
		          Rotate3dAnimation flip = new Rotate3dAnimation(360.0F, 270.0F, icon.getWidth() / 2, icon.getHeight() / 2, 0.0F, false);
		          flip.setDuration(200L);
		          flip.setFillAfter(true);
		          flip.setInterpolator(new DecelerateInterpolator());
		          flip.setAnimationListener(RadarView$12.this.radarView.transferSuccessListener);
		          icon.startAnimation(flip);
		          // finishListener reads this tag when the second flip ends. The tag is set in the
		          // same UI-thread turn that starts the flip, so it is in place before that flip
		          // can end.
		          itemView.setTag(RadarView$12.this.onFinished);
		       
		       return null;
		}
       
       }, Task.UI_THREAD_EXECUTOR);
      }
}
