/*
 * Takes the item at the tapped position from the activity's items list and records it as
 * currentItem. It then adds a new centred ImageView showing that item's bitmap to the photo frame
 * and hides the sticker grid panel.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sytetro.dogface.photoeditor.PhotoActivity;

/**
 * A tap on a sticker of the grid lays it over the photo and closes the grid.
 */
public class StickerClickListener implements RecyclerItemClickListener.OnItemClickListener {
	private final PhotoActivity activity;

	public StickerClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		activity.currentItem = (StickerItem) activity.items.get(position);
		ImageView sticker = new ImageView(activity);
		sticker.setImageBitmap(activity.currentItem.getBitmap());
		// Each tap adds another view on top of the others, so stickers stack in the frame in the
		// order they were tapped.
		PhotoActivity.getFrameLayout(activity).addView(sticker, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		PhotoActivity.getStickerContentLayout(activity).setVisibility(View.GONE);
	}
}
