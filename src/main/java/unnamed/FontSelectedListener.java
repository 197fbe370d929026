/*
 * On a spinner selection, loads the font file at that position and gives the same Typeface to the
 * sticker text and to the dialog's input.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import com.sytetro.dogface.photoeditor.PhotoActivity;

/**
 * Sets the chosen font on the text sticker and on the text being typed.
 */
public class FontSelectedListener implements AdapterView.OnItemSelectedListener {
	private final PhotoActivity activity;

	public FontSelectedListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes fontFiles, so the spinner's items must follow that array's order.
		Typeface font = Typeface.createFromAsset(activity.getAssets(), activity.fontFiles[position]);
		activity.stickerText.setTypeface(font);
		PhotoActivity.getTextInput(activity).setTypeface(font);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
