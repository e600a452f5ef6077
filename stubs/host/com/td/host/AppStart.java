// The start (stubs/): plays Android's part under Robolectric. It serves a newer game library from the stand-in
// update server, launches GameLoaderActivity, prints what the loading screen shows, saves it as
// target/loading-screen.png, and ends once GameActivityOld runs. Run: mvn -q test -Dtest=AppStart
package com.td.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;

import com.td.loader.GameActivityOld;
import com.td.loader.GameLoaderActivity;
import com.td.loader.vc.ProgressView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		// The server's latest library: the bundled one with a build mark appended, served as a .z.
		File dir = new File("target/update-server");
		dir.mkdirs();
		byte[] lib = Files.readAllBytes(new File("target/assets/libhellocpp.so").toPath());
		ByteArrayOutputStream newer = new ByteArrayOutputStream();
		newer.write(lib);
		newer.write(("build " + System.currentTimeMillis()).getBytes("UTF-8"));
		Files.write(new File(dir, UpdateServer.SO_FILE).toPath(), newer.toByteArray());
		DeflaterOutputStream z = new DeflaterOutputStream(new FileOutputStream(new File(dir, UpdateServer.SO_FILE + ".z")));
		newer.writeTo(z);
		z.close();
		UpdateServer server = new UpdateServer(dir);

		ActivityController<GameLoaderActivity> controller = Robolectric.buildActivity(GameLoaderActivity.class).create();
		GameLoaderActivity loader = controller.get();
		ProgressView view = (ProgressView) ((ViewGroup) loader.findViewById(android.R.id.content)).getChildAt(0);
		String shown = "loading screen: " + view.tips + " " + view.progress + "%";
		System.out.println(shown);
		controller.start().postCreate(null).resume().visible();
		Intent next = null;
		for (int i = 0; i < 1500 && next == null; i++) {
			String now = "loading screen: " + view.tips + " " + view.progress + "%";
			if (!now.equals(shown)) {
				System.out.println(now);
				shown = now;
				Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
				FileOutputStream png = new FileOutputStream("target/loading-screen.png");
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
				png.close();
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			next = shadowOf(loader).getNextStartedActivity();
		}
		server.stop();
		System.out.println("update server answered: " + server.requests);
		if (next == null) {
			throw new AssertionError("the loader did not open the game screen");
		}
		GameActivityOld game = Robolectric.buildActivity(GameActivityOld.class, next).setup().get();
		System.out.println("GameActivityOld runs, showing " + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).getClass().getName());
	}
}
