/*
 * Runs MainActivity from a launcher intent and lets its delayed start happen. It then brings up
 * whichever activity MainActivity started and dumps that screen as text and a PNG. Native graphics
 * mode is set so that drawing produces real pixels.
 */
package com.renverex.kia.lockscreen.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.kia.lockscreen.aidlserver.LockScreenIFService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher does, with Robolectric as the host: `mvn -B test -Dtest=StartApp`.
 * Prints the screen showing after the 2-second start and its visible texts, and saves it as
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Uses the same action, category and component the home screen uses to launch the app.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName("com.renverex.kia.lockscreen.launcher", MainActivity.class.getName()));
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Robolectric only records started services, so when MainActivity asked for the service it
		// is created here to run its onCreate.
		if (shadowOf(main).getNextStartedService() != null)
			Robolectric.buildService(LockScreenIFService.class).create();
		Intent next = shadowOf(main).getNextStartedActivity();
		// Builds whatever class the intent names. If nothing was started, next is null and this
		// line throws; asSubclass also throws if the class is not an Activity.
		Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Showing: " + shown.getClass().getSimpleName());
		// The decor view is the window's root, so the dump covers everything the window draws.
		View root = shown.getWindow().getDecorView();
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, which for a Maven run is the project
		// root.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png");
	}

	/**
	 * Walks the tree depth first. isShown is false when the view or any ancestor is hidden, so a
	 * hidden subtree is skipped whole, and empty texts are not printed.
	 */
	private static void printTexts(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
