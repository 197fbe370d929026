/*
 * Stand-in for the ad service's ad request builder, which is not rebuilt here.
 */
package unnamed;

public class anq {
	/** Builds the ad request. */
	public ano a() {
		return new ano();
	}
}
