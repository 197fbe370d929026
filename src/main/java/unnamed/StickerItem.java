package unnamed;

import android.graphics.Bitmap;

/**
 * A sticker group's icon (image resource and group id) or, for the stickers of a group, the
 * decoded sticker image.
 */
public class StickerItem {
	private int imageResource;
	private int id;
	private Bitmap bitmap;

	public int getImageResource() {
		return imageResource;
	}

	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
