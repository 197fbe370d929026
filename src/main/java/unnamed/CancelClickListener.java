/*
 * Dismisses the dialog given to its constructor when clicked, and changes nothing in the activity
 * or its photo frame.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.sytetro.dogface.photoeditor.PhotoActivity;

/**
 * Closes the text dialog and adds nothing.
 */
public class CancelClickListener implements View.OnClickListener {
	private final Dialog dialog;

	public CancelClickListener(PhotoActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
