package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a single tap on a child of a RecyclerView into onItemClick with the child's position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private final OnItemClickListener listener;
	private final GestureDetector detector;

	public RecyclerItemClickListener(Context context, RecyclerView recyclerView,
			OnItemClickListener listener) {
		this.listener = listener;
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
		});
		// Each of two quick taps is a tap of its own, not half of a double tap.
		detector.setOnDoubleTapListener(null);
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
		View child = view.findChildViewUnder(e.getX(), e.getY());
		if (child != null && detector.onTouchEvent(e)) {
			listener.onItemClick(child, view.getChildAdapterPosition(child));
		}
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView view, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
