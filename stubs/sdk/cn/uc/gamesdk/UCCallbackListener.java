// Stand-in for the UC SDK's callback (stubs/).
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {

	void callback(int code, T data);
}
