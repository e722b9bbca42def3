/*
 * Gates the password box behind a gesture pattern kept in the private "GestureLock" preferences,
 * where "GLPW" holds the pattern and "state" tracks the flow (1 first use, 2 changing, 3 verified,
 * and 1 when unset). Each gesture from the SudokuView arrives in onDate, which rereads both keys
 * and then stores a first pattern, checks the pattern, or checks the old pattern during a change.
 * The title-bar button starts a change by writing state 2. A matching pattern outside a change
 * writes state 3 and moves on to PosswordSettingActivity.
 */
package com.mimezo.app.activity.tool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mimezo.app.R;
import com.mimezo.app.common.view.CustomDialog;
import com.mimezo.app.common.view.CustomDialog.Builder;
import com.mimezo.app.common.view.SudokuView;
import com.mimezo.app.common.view.SudokuView.OnGestureLockViewListener;

/**
 * 密码箱
 * */
public class PosswordBoxActivity extends Activity {

	@ViewInject(R.id.tv_title)
	private TextView mTitle;
	@ViewInject(R.id.btn_back)
	private ImageView btn_back;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.sudoku)
	private SudokuView sudokuView;
	@ViewInject(R.id.tv_pwHint)
	private TextView tv_pwHint;
	
	private Context mContext;
	
	/**
	 * Both handlers reread this object instead of caching values, so onDate sees whatever the
	 * click handler and earlier gestures committed.
	 */
	private SharedPreferences sharedPreferences;
	private String possword;
	private int state;//1初次使用 2修改密码 3通过身份验证
	/**
	 * One editor is made here and reused for later writes; each write is followed by commit, so
	 * the value is on disk before the next read.
	 */
	private Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_possword_box);
		ViewUtils.inject(this);
		mContext = this;
		mTitle.setText("密码箱");
		sharedPreferences = this.getSharedPreferences("GestureLock", Activity.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// A password change left unfinished (state 2) ends when the box opens again.
		if (sharedPreferences.getInt("state", 1) == 2) {
			editor.putInt("state", 3).commit();
		}
		tv_right.setOnClickListener(onClickListener); 
		btn_back.setOnClickListener(onClickListener); 
		sudokuView.setOnGestureLockViewListener(onGestureLockViewListener);
	}
	/**
	 * 按钮点击监听器
	 * */
	OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_right:
				//修改密码
				editor.putInt("state", 2).commit();
				tv_pwHint.setText("请输入旧密码");
				tv_pwHint.setTextColor(Color.WHITE);
				break;
			case R.id.btn_back:
				// Leaving while state is still 1 wipes the whole file, so a pattern drawn once but
				// never confirmed by a second matching draw is discarded. For example, draw once,
				// see the confirm hint, press back, and the next visit starts again with no
				// pattern.
				state = sharedPreferences.getInt("state", 1);
				if(state == 1){
					editor.clear().commit();
				}
				finish();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * sudokuView
	 * */
	OnGestureLockViewListener onGestureLockViewListener = new OnGestureLockViewListener() {
		
		@Override
		public void onDate(String strPW) {
			// An empty string means no pattern is saved, so the reminder dialog below shows before
			// the first pattern is stored, including right after a change clears the old one.
			possword = sharedPreferences.getString("GLPW", "");
			state = sharedPreferences.getInt("state", 1);
			
			if(possword.equals("")){
				Builder dialogBuild = new CustomDialog.Builder(mContext);
				dialogBuild.setTitle("提示");
				dialogBuild.setMessage("请牢记密码手势，忘记不可找回哦!");
				dialogBuild.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialogBuild.create().show();
			}
			
			if(state == 2){//首先检验旧密码是否正确
				// The fresh editor's clear removes both GLPW and state, and state is then written
				// back as 1, so the next gesture takes the first-use branch and becomes the new
				// pattern. Clearing after the write would erase the state as well.
				if(possword.equals(strPW)){
					sharedPreferences.edit().clear().commit();//清空上一次设置的密码
					editor.putInt("state", 1).commit();//将状态设为1
					tv_pwHint.setText("重新设置手势密码");
					tv_pwHint.setTextColor(Color.WHITE);
				}else{
					Animation shakeAnim = AnimationUtils.loadAnimation(mContext, R.anim.shake_x);
					tv_pwHint.startAnimation(shakeAnim);
					tv_pwHint.setText("手势密码错误");
					tv_pwHint.setTextColor(Color.RED);
					// A wrong old pattern hides the button, and state stays 2, so the next gesture
					// is again checked as the old pattern.
					tv_right.setVisibility(View.INVISIBLE);
					tv_right.setTextSize(14);
				}
			}else{
				// The first draw only saves the pattern and leaves state at 1. The second draw is
				// the confirmation and reaches the matching branch below.
				if(possword.equals("")){//设置密码时
					tv_pwHint.setText("确认手势密码");
					tv_pwHint.setTextColor(Color.WHITE);
					editor.putString("GLPW", strPW);//记住手势密码
					editor.commit();
				}else if(possword.equals(strPW)){
					// This is written before leaving, so a later read of state gives 3 and the
					// back button no longer clears the saved pattern.
					editor.putInt("state", 3).commit();
					Intent intent = new Intent(PosswordBoxActivity.this, PosswordSettingActivity.class);
					startActivity(intent);
					finish();
				}else{//验证密码时
					Animation shakeAnim = AnimationUtils.loadAnimation(mContext, R.anim.shake_x);
					tv_pwHint.startAnimation(shakeAnim);
					tv_pwHint.setText("手势密码错误");
					tv_pwHint.setTextColor(Color.RED);
					// A mismatch on the verify path offers the change button, and pressing it
					// still requires the old pattern.
					tv_right.setVisibility(View.VISIBLE);
					tv_right.setText("修改密码");
					tv_right.setTextSize(14);
				}
			}
		}
	};
}
