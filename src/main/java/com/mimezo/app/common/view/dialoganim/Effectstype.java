package com.mimezo.app.common.view.dialoganim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 对话框出场动画类型
 */
public enum Effectstype {

	/** 从大到小落下 */
	Fall {
		@Override
		protected void addAnimations(AnimationSet set) {
			set.addAnimation(new ScaleAnimation(2f, 1f, 2f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		}
	},

	/** 从左侧滑入 */
	Sidefill {
		@Override
		protected void addAnimations(AnimationSet set) {
			set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f));
		}
	};

	private static final long DURATION = 400;

	protected abstract void addAnimations(AnimationSet set);

	/** 生成该效果的动画，都带淡入 */
	public Animation getAnimation() {
		AnimationSet set = new AnimationSet(true);
		addAnimations(set);
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.setInterpolator(new DecelerateInterpolator());
		set.setDuration(DURATION);
		return set;
	}
}
