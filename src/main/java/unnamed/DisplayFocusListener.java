package unnamed;

import android.view.View;

import com.sytetro.dogface.photoeditor.PhotoActivity;

/**
 * The photo gaining focus does what a tap on it does.
 */
public class DisplayFocusListener extends DisplayClickListener implements View.OnFocusChangeListener {
	public DisplayFocusListener(PhotoActivity activity) {
		super(activity);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			onClick(v);
		}
	}
}
