package unnamed;

/**
 * Told which filter the user tapped in the filter list.
 */
public interface FilterCallback {
	void onFilterClick(Filter filter);
}
