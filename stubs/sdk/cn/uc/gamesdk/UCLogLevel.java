// Stand-in for the UC SDK's log levels (stubs/).
package cn.uc.gamesdk;

public enum UCLogLevel {
	ERROR
}
