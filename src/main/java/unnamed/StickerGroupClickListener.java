package unnamed;

import android.view.View;

import com.sytetro.dogface.photoeditor.PhotoActivity;

/**
 * A tap on a sticker group makes it the current one and loads its stickers into the grid.
 */
public class StickerGroupClickListener implements RecyclerItemClickListener.OnItemClickListener {
	private final PhotoActivity activity;

	public StickerGroupClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		activity.currentItem = (StickerItem) PhotoActivity.getThumbnails(activity).get(position);
		PhotoActivity.setStickerGroup(activity, activity.currentItem.getId());
		PhotoActivity.processImage(activity, true);
	}
}
