package com.sytetro.dogface.photoeditor.sticker;

import android.content.Context;
import android.widget.TextView;

/**
 * The text sticker laid over the photo; its callers set its text, font and colour.
 */
public class StickerTextView extends TextView {
	public StickerTextView(Context context) {
		super(context);
	}
}
