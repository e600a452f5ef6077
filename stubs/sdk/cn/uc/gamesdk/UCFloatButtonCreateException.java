// Stand-in for the UC SDK's float button exception (stubs/): declared, never thrown by the stand-in.
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
}
