/*
 * Lets the user pick one of four signal levels on a seek bar and save it. When the finger lifts,
 * the bar snaps to 5, 34, 65 or 95, and each level has its own image and text. The saved level
 * lives in the private preference file "signal" under "seekProgress". It is read when the view is
 * built and written only when the save button is pressed.
 */
package com.mimezo.app.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mimezo.app.R;

public class SignalFragment extends Fragment {
	
	@ViewInject(R.id.seekBar)
	private SeekBar seekBar;	
	@ViewInject(R.id.img_signal)
	private ImageView img_signal;
	@ViewInject(R.id.tv_signal)
	private TextView tv_signal;
	@ViewInject(R.id.btn_signal)
	private Button btn_signal;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Raw bar value read on release; setSeek holds the snapped level that the save button writes.
	 */
	private int seekProgress;
	private int setSeek;
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_signal, container, false);
		ViewUtils.inject(this, view);
		sharedPreferences = getActivity().getSharedPreferences("signal", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Defaults to 5, the lowest level, when nothing has been saved.
		setSeek = sharedPreferences.getInt("seekProgress", 5);
		seekBar.setProgress(setSeek);	
		// Only the four snap values set the image and text; any other stored number leaves
		// whatever the layout shows.
		if(setSeek == 5){
			img_signal.setImageResource(R.drawable.img_xhtz_1);
			tv_signal.setText(getActivity().getResources().getString(R.string.signal_1));
		}else if(setSeek == 34){
			img_signal.setImageResource(R.drawable.img_xhtz_2);
			tv_signal.setText(getActivity().getResources().getString(R.string.signal_2));
		}else if(setSeek == 65){
			img_signal.setImageResource(R.drawable.img_xhtz_3);
			tv_signal.setText(getActivity().getResources().getString(R.string.signal_3));
		}else if(setSeek == 95){
			img_signal.setImageResource(R.drawable.img_xhtz_4);
			tv_signal.setText(getActivity().getResources().getString(R.string.signal_4));
		}
		seekBar.setOnSeekBarChangeListener(seekbarChangeListener);
        btn_signal.setOnClickListener(onClickListener);
		return view;
	}

	private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		// Snapping waits until the finger lifts. The other two callbacks do nothing, so the
		// setProgress call inside seekBar() triggers no further work.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			seekBar();
		}
	};
	
	/**
	 * Maps the raw value to a level: below 20 gives 5, 20 to 49 gives 34, 50 to 81 gives 65, and
	 * 82 or more gives 95. For example, releasing at 60 moves the thumb to 65 and shows the third
	 * image and text.
	 */
	private void seekBar(){
		seekProgress = seekBar.getProgress();
		if(seekProgress < 20){
			setSeek = 5;
			seekBar.setProgress(setSeek);
			img_signal.setImageResource(R.drawable.img_xhtz_1);
			tv_signal.setText(getActivity().getResources().getString(R.string.signal_1));
		}else if(seekProgress >= 16 && seekProgress < 50){
			setSeek = 34;
			seekBar.setProgress(setSeek);
			img_signal.setImageResource(R.drawable.img_xhtz_2);
			tv_signal.setText(getActivity().getResources().getString(R.string.signal_2));
		}else if(seekProgress >=50 && seekProgress < 82){
			setSeek = 65;
			seekBar.setProgress(setSeek);
			img_signal.setImageResource(R.drawable.img_xhtz_3);
			tv_signal.setText(getActivity().getResources().getString(R.string.signal_3));
		}else if(seekProgress >=82){
			setSeek = 95;
			seekBar.setProgress(setSeek);
			img_signal.setImageResource(R.drawable.img_xhtz_4);
			tv_signal.setText(getActivity().getResources().getString(R.string.signal_4));
		}
	}
	
	private android.view.View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
				// Stores the snapped level, not the raw value; moves made without pressing save
				// are lost when the view is built again.
				editor.putInt("seekProgress", setSeek);
				editor.commit();
				Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_LONG).show();		
		}
	};
}
