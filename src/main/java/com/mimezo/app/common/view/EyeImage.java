/*
 * Shows or hides an EditText's password each time the image is tapped, swapping the image's
 * background between two drawables; setEditText must be called first, since it stores the field
 * and registers the click listener.
 */
package com.mimezo.app.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mimezo.app.R;

public class EyeImage extends ImageView implements View.OnClickListener{

	private EditText mEditText;
	private int[] picture = { R.drawable.img_wifisz_kj, R.drawable.img_wifisz_bkj };
	private int index = 0;
	
	public EyeImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEditText(EditText editText) {
		mEditText = editText;
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// index alternates 0, 1, 0 and so on: the first tap hides the text, the second shows it,
		// the third hides it again.
		if(index == 2)
			index = 0;
		if (index == 1){
			setBackgroundResource(picture[0]);
			mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// The cursor is moved back to the end of the text after the input type changes.
			Editable etable = mEditText.getText();  
			Selection.setSelection(etable, etable.length()); 
		}
		else{
			setBackgroundResource(picture[1]);
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			Editable etable = mEditText.getText();  
			Selection.setSelection(etable, etable.length()); 
		}
		
		index++;  
	}
}
