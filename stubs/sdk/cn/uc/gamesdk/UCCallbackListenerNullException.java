// Stand-in for the UC SDK's exception for a missing listener (stubs/).
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
