// Stand-in for the UC SDK's orientations (stubs/).
package cn.uc.gamesdk;

public enum UCOrientation {
	LANDSCAPE
}
