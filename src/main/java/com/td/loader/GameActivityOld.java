/*
 * Loads a game class from a dex or jar file at run time, creates one instance of it bound to this
 * activity, and relays lifecycle, menu, touch, trackball, key and configuration callbacks to that
 * instance by reflection. The instance is kept in a static field and the loaded class is cached in
 * Constants, so the file is read at most once per process. Back presses are handled locally with
 * an exit prompt instead of being relayed. The overloads with an extra boolean run the plain
 * Activity behaviour.
 */
package com.td.loader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.td.loader.vc.Constants;
import com.td.utils.FileUtils;
import com.evdalin.Utils;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class GameActivityOld extends Activity {
    
    /**
     * Holds the game object for the whole process, and each onCreate replaces it. While it is
     * null, every relaying method below throws inside its try and falls back to its default.
     */
    static Object sInstance;
    
    private void loadJar(){
    	
		// Uses this app's files directory for optimized output and GameLoaderActivity's class
		// loader as parent, so classes shared with the host resolve from it. If loading fails, the
		// trace is printed and Constants.gameActivity stays null.
		DexClassLoader classloader = new DexClassLoader(
				FileUtils.getFileRoot() + Constants.SO_FILE,
				getFilesDir().getAbsolutePath(), null,
				GameLoaderActivity.class.getClassLoader());
		try {
			Constants.gameActivity = classloader.loadClass("com.td.loader.GameActivity");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    
  
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Both are set before the game object is constructed, so they already point at this
    	// activity while its constructor runs.
    	Constants.context = this;
        Utils.actionActivity = this;
        
    	try {
    		
    		// The class is cached, so only the first creation in a process loads the file. If
    		// loading failed, the next line throws a NullPointerException and the catch below
    		// closes the activity.
    		if(Constants.gameActivity == null){
        		loadJar();
        	}
			
			
			// Takes the first declared constructor and passes this activity as its only argument.
			// The loaded class must therefore declare a constructor of that shape, and reflection
			// must list it first.
			Constructor con = Constants.gameActivity.getDeclaredConstructors()[0];    
			sInstance = con.newInstance(this);    
			
		} catch (Exception e) {
			e.printStackTrace();
			// 游戏无法创建时关闭界面，不留空白屏
			finish();
			return;
		}
		
    	
    	try {
    		// The method is looked up on the loaded class's superclass, but Method.invoke
    		// dispatches virtually, so an override in the loaded class itself is what runs. Every
    		// relaying method below uses this same lookup.
    		Method method = sInstance.getClass().getSuperclass().getDeclaredMethod("onCreate", Bundle.class);
    		method.invoke(sInstance, savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Any failure is swallowed and the default is returned, so a missing method or a null
		// instance reads as an unhandled event.
		boolean rst = false;
		try {
    		Method method = sInstance.getClass().getSuperclass().getDeclaredMethod("onCreateOptionsMenu", Menu.class);
    		rst = (Boolean) method.invoke(sInstance,menu);
        } catch (Exception e) {
        }
		return rst;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rst = false;
		try {
    		Method method = sInstance.getClass().getSuperclass().getDeclaredMethod("onOptionsItemSelected", MenuItem.class);
    		rst = (Boolean) method.invoke(sInstance,item);
        } catch (Exception e) {
        }
		return rst;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		try {
    		Method method = sInstance.getClass().getSuperclass().getDeclaredMethod("onOptionsMenuClosed", Menu.class);
    		method.invoke(sInstance,menu);
        } catch (Exception e) {
        }
	}

	
	/**
	 * The lifecycle relays run the game object's handler first and the Activity base handler after
	 * it.
	 */
	protected void onPause() {
		try {
    		Method method = sInstance.getClass().getSuperclass().getDeclaredMethod("onPause");
    		method.invoke(sInstance);
        } catch (Exception e) {
        }
		super.onPause();
	}

	protected void onResume() {
		try {
    		Method method = sInstance.getClass().getSuperclass().getDeclaredMethod("onResume");
    		method.invoke(sInstance);
        } catch (Exception e) {
        }
		super.onResume();
	}

	
	protected void onStop() {
		try {
    		Method method = sInstance.getClass().getSuperclass().getDeclaredMethod("onStop");
    		method.invoke(sInstance);
        } catch (Exception e) {
        }
		super.onStop();
	}

	
	protected void onDestroy() {
		try {
    		Method method = sInstance.getClass().getSuperclass().getDeclaredMethod("onDestroy");
    		method.invoke(sInstance);
        } catch (Exception e) {
        }
		super.onDestroy();
	}

	
	public boolean onTouchEvent(MotionEvent event) {
		boolean rst = false;
		try {
    		Method method = sInstance.getClass().getSuperclass().getDeclaredMethod("onTouchEvent", MotionEvent.class);
    		rst = (Boolean) method.invoke(sInstance,event);
        } catch (Exception e) {
        }
		return rst;
	}

	
	public boolean onTrackballEvent(MotionEvent event) {
		boolean rst = false;
		try {
    		Method method = sInstance.getClass().getSuperclass().getDeclaredMethod("onTrackballEvent", MotionEvent.class);
    		rst = (Boolean) method.invoke(sInstance,event);
        } catch (Exception e) {
        }
		return rst;
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Menu and volume keys keep the framework's handling. Back shows the exit prompt and
	    // returns true, so the key is consumed. All other keys are relayed, with false returned if
	    // the relay fails.
	    boolean rst = true;
	    
		if (keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			rst = super.onKeyDown(keyCode, event);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			onCreateDialog();
			
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {

			rst = super.onKeyDown(keyCode, event);
		} else {
		    
		    rst = false;
		    
		    try {
        		Method method = sInstance.getClass().getSuperclass().getDeclaredMethod("onKeyDown", Integer.TYPE, KeyEvent.class);
        		rst = (Boolean) method.invoke(sInstance,keyCode,event);
	        } catch (Exception e) {
	        }
	    
		}
		
		return rst;
	}

	
	/**
	 * Unlike onKeyDown, every key is relayed, Back included.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean rst = false;
		try {
    		Method method = sInstance.getClass().getSuperclass().getDeclaredMethod("onKeyUp", Integer.TYPE, KeyEvent.class);
    		rst = (Boolean) method.invoke(sInstance,keyCode,event);
        } catch (Exception e) {
        }
		return rst;
	}

	
	public void onConfigurationChanged(Configuration newConfig) {
		try {
    		Method method = sInstance.getClass().getSuperclass().getDeclaredMethod("onConfigurationChanged", Configuration.class);
    		method.invoke(sInstance,newConfig);
        } catch (Exception e) {
        }
	}
	
    private void onCreateDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("是否退出游戏？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialogInterface, int which) {
				// Confirming ends the whole process with exit status 1. The negative button has no
				// listener, so it only dismisses the dialog.
				System.exit(1);
			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.create().show();
	}
    
	/**
	 * These overloads ignore their boolean and call the Activity base method directly, bypassing
	 * the reflective relay in the same-named methods above.
	 */
	public boolean onCreateOptionsMenu(Menu menu, boolean ignoreMe) {
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item, boolean ignoreMe) {
		return super.onOptionsItemSelected(item);
	}

	public void onOptionsMenuClosed(Menu menu, boolean ignoreMe) {
		super.onOptionsMenuClosed(menu);
	}

	public boolean onTouchEvent(MotionEvent event, boolean ignoreMe) {
		return super.onTouchEvent(event);
	}

	public boolean onTrackballEvent(MotionEvent event, boolean ignoreMe) {
		return super.onTrackballEvent(event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event, boolean ignoreMe) {
		// Every path ends in the base onKeyDown, so here Back also gets default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			return super.onKeyDown(keyCode, event);
		}

		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {

			return super.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event, boolean ignoreMe) {
		return super.onKeyUp(keyCode, event);
	}

	public void onConfigurationChanged(Configuration newConfig,
			boolean ignoreMe) {
		super.onConfigurationChanged(newConfig);
	}
   
}
