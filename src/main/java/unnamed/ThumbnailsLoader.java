package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sytetro.dogface.photoeditor.PhotoActivity;

import java.util.ArrayList;

/**
 * Fills the filter list with a thumbnail of the photo through each filter; a tap on one hands
 * that filter to the activity. The first filter leaves the photo as it is.
 */
public class ThumbnailsLoader implements Runnable, RecyclerItemClickListener.OnItemClickListener {
	private final PhotoActivity activity;
	private final Application application;
	private final Filter[] filters = { new Filter(1, 1, 1, 1), new Filter(0, 1, 1, 1),
			new Filter(1, 1.3f, 1, 0.7f), new Filter(1, 0.7f, 1, 1.3f) };

	public ThumbnailsLoader(PhotoActivity activity, Application application) {
		this.activity = activity;
		this.application = application;
	}

	@Override
	public void run() {
		Bitmap thumbnail = ThumbnailUtils.extractThumbnail(PhotoActivity.getBitmap(activity), 96, 96);
		ArrayList<StickerItem> thumbnails = new ArrayList<>();
		for (Filter filter : filters) {
			StickerItem item = new StickerItem();
			item.setBitmap(filter.processFilter(thumbnail));
			thumbnails.add(item);
		}
		RecyclerView filterRecycler = PhotoActivity.getFilterRecycler(activity);
		filterRecycler.setAdapter(new StickerGroupAdapter(application, thumbnails));
		filterRecycler.addOnItemTouchListener(new RecyclerItemClickListener(application,
				filterRecycler, this));
	}

	@Override
	public void onItemClick(View view, int position) {
		activity.onFilterClick(filters[position]);
	}
}
