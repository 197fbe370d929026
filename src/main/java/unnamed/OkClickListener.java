package unnamed;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sytetro.dogface.photoeditor.PhotoActivity;

/**
 * Lays the typed text over the photo as the text sticker and closes the dialog; with no text it
 * asks for some and keeps the dialog open.
 */
public class OkClickListener implements View.OnClickListener {
	private final PhotoActivity activity;
	private final Dialog dialog;

	public OkClickListener(PhotoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String text = PhotoActivity.getTextInput(activity).getText().toString();
		if (text.isEmpty()) {
			Toast.makeText(activity, "Please enter text", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.text = text;
		activity.stickerText.setText(text);
		PhotoActivity.getFrameLayout(activity).addView(activity.stickerText,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		dialog.dismiss();
	}
}
