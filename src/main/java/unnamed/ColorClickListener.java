package unnamed;

import android.graphics.Color;
import android.view.View;

import com.sytetro.dogface.photoeditor.PhotoActivity;

/**
 * Each tap takes the next colour of the palette for the typed text, the text sticker and the
 * colour button.
 */
public class ColorClickListener implements View.OnClickListener {
	private static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
			Color.MAGENTA, Color.WHITE, Color.BLACK };
	private final PhotoActivity activity;
	private int next;

	public ColorClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int color = COLORS[next];
		next = (next + 1) % COLORS.length;
		PhotoActivity.getTextInput(activity).setTextColor(color);
		activity.stickerText.setTextColor(color);
		activity.colorButton.setBackgroundColor(color);
	}
}
