package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sytetro.dogface.photoeditor.PhotoActivity;

import java.util.ArrayList;

/**
 * Puts a group's decoded stickers into the grid and, when asked, shows the grid in place of the
 * save bar.
 */
public class ImageProcessingCallback {
	private final PhotoActivity activity;

	public ImageProcessingCallback(PhotoActivity activity) {
		this.activity = activity;
	}

	public void onStickersLoaded(ArrayList<StickerItem> stickers, boolean show) {
		activity.items = stickers;
		RecyclerView grid = PhotoActivity.getGridRecycler(activity);
		grid.setLayoutManager(new GridLayoutManager(activity, 5));
		grid.setAdapter(new StickerGroupAdapter(activity, stickers));
		if (show) {
			PhotoActivity.getStickerContentLayout(activity).setVisibility(View.VISIBLE);
			PhotoActivity.getSaveLayout(activity).setVisibility(View.GONE);
		}
	}
}
