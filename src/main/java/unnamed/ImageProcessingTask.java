/*
 * Runs as a plain thread. It scans the activity's asset names, decodes each name that matches the
 * group prefix into a new StickerItem, and posts the finished list through runOnUiThread, because
 * the callback touches views. The show flag is passed through unchanged.
 */
package unnamed;

import android.graphics.BitmapFactory;

import com.sytetro.dogface.photoeditor.PhotoActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes, off the UI thread, the sticker assets of one group (named "<group>_<n>.png") and hands
 * them to the callback on the UI thread.
 */
public class ImageProcessingTask extends Thread {
	private final PhotoActivity activity;
	private final int group;
	private final boolean show;
	private final ImageProcessingCallback callback;

	public ImageProcessingTask(PhotoActivity activity, int group, boolean show,
			ImageProcessingCallback callback) {
		this.activity = activity;
		this.group = group;
		this.show = show;
		this.callback = callback;
	}

	@Override
	public void run() {
		final ArrayList<StickerItem> stickers = new ArrayList<>();
		for (String name : PhotoActivity.getAssetNames(activity)) {
			// A prefix match: for group 1, "1_0.png" is taken, while "10_2.png" is skipped because
			// it does not start with "1_".
			if (!name.startsWith(group + "_")) {
				continue;
			}
			try (InputStream in = activity.getAssets().open(name)) {
				StickerItem sticker = new StickerItem();
				sticker.setBitmap(BitmapFactory.decodeStream(in));
				stickers.add(sticker);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.onStickersLoaded(stickers, show);
			}
		});
	}
}
