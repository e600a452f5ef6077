// Stand-in for the UC SDK's feature switches (stubs/): keeps the two flags it is built with.
package cn.uc.gamesdk.info;

public class FeatureSwitch {

	public final boolean first;
	public final boolean second;

	public FeatureSwitch(boolean first, boolean second) {
		this.first = first;
		this.second = second;
	}
}
