/*
 * Stand-in for a photo filter of an image-filter library that no registry serves: a colour
 * matrix of the given saturation and red, green and blue scales, applied for real.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class Filter {
	private final ColorMatrix matrix = new ColorMatrix();

	public Filter(float saturation, float red, float green, float blue) {
		matrix.setSaturation(saturation);
		ColorMatrix scale = new ColorMatrix();
		scale.setScale(red, green, blue, 1);
		matrix.postConcat(scale);
	}

	/** Returns a filtered copy of the image. */
	public Bitmap processFilter(Bitmap image) {
		Bitmap filtered = Bitmap.createBitmap(image.getWidth(), image.getHeight(),
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(filtered).drawBitmap(image, 0, 0, paint);
		return filtered;
	}
}
