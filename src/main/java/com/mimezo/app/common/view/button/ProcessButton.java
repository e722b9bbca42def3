package com.mimezo.app.common.view.button;

import android.content.Context;
import android.util.AttributeSet;

import com.mimezo.app.widget.processbutton.SubmitProcessButton;

/**
 * The progress button driven by this package's ProgressGenerator; the same button as
 * widget.processbutton.SubmitProcessButton.
 */
public class ProcessButton extends SubmitProcessButton {

	public ProcessButton(Context context) {
		super(context);
	}

	public ProcessButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
