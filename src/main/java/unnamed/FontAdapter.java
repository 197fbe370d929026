/*
 * Extends the stock array adapter so that both the closed spinner row and each drop-down row have
 * their typeface set from the asset named by that row's item. The row layout must produce a
 * TextView, because both methods cast to one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sytetro.dogface.photoeditor.PhotoActivity;

/**
 * Lists the font files, each row showing the font's name in that font.
 */
public class FontAdapter extends ArrayAdapter<String> {
	private final PhotoActivity activity;

	public FontAdapter(PhotoActivity activity, Context context, int layout, String[] fonts) {
		super(context, layout, fonts);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return inFont((TextView) super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return inFont((TextView) super.getDropDownView(position, convertView, parent), position);
	}

	private TextView inFont(TextView row, int position) {
		// A new Typeface is created from the assets on every call, each time a row is bound.
		row.setTypeface(Typeface.createFromAsset(activity.getAssets(), getItem(position)));
		return row;
	}
}
