/*
 * Backs a RecyclerView with a list of StickerItems. Each cell is built in code as a fixed-size
 * square ImageView and is filled when bound. The list is kept by reference and is not copied.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each item as an ImageView: its bitmap when it has one, else its image resource.
 */
public class StickerGroupAdapter extends RecyclerView.Adapter<StickerGroupAdapter.Holder> {
	private final Context context;
	private final ArrayList<StickerItem> items;

	public StickerGroupAdapter(Context context, ArrayList<StickerItem> items) {
		this.context = context;
		this.items = items;
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(ImageView view) {
			super(view);
		}
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView view = new ImageView(context);
		// Converts 56 dp to pixels: at density 2.0 the cell is 112 by 112 px, and the int cast
		// drops any fraction.
		int size = (int) (56 * context.getResources().getDisplayMetrics().density);
		view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
		// The padding is given in raw pixels, not dp, so it does not scale with density.
		view.setPadding(4, 4, 4, 4);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		StickerItem item = items.get(position);
		ImageView view = (ImageView) holder.itemView;
		// Both branches replace the image, so a recycled cell never keeps its previous item's
		// picture.
		if (item.getBitmap() != null) {
			view.setImageBitmap(item.getBitmap());
		} else {
			view.setImageResource(item.getImageResource());
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
