// Stand-in for the UC SDK's login UI kinds (stubs/).
package cn.uc.gamesdk;

public enum UCLoginFaceType {
	USE_WIDGET
}
