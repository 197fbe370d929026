package unnamed;

import android.view.View;

import com.sytetro.dogface.photoeditor.PhotoActivity;

/**
 * A tap on the photo closes the sticker panels and brings the save bar back.
 */
public class DisplayClickListener implements View.OnClickListener {
	private final PhotoActivity activity;

	public DisplayClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PhotoActivity.getStickerGroupLayout(activity).setVisibility(View.GONE);
		PhotoActivity.getStickerContentLayout(activity).setVisibility(View.GONE);
		PhotoActivity.getSaveLayout(activity).setVisibility(View.VISIBLE);
	}
}
