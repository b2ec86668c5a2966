package android.support.v4.b;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.renverex.kia.lockscreen.lockpattern.widget.LockPatternView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A theme of the inventory (thumbnail address, title, package, lock-screen class, preview class,
 * thumbnail resource), and the static helpers that the app shares.
 */
public final class a_2 {
	public String a;
	public String b;
	public String d;
	public String c;
	public String e;
	public int f;

	public a_2(String thumbnailUrl, String title, String packageName, String lockScreenClass, String previewClass) {
		a = thumbnailUrl;
		b = title;
		d = packageName;
		c = lockScreenClass;
		e = previewClass;
	}

	/** Sets the thumbnail resource. */
	public final a_2 a(int thumbnailRes) {
		f = thumbnailRes;
		return this;
	}

	/** Copies the whole input to the output. */
	public static void a(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) != -1; )
			out.write(buffer, 0, n);
	}

	/** A pattern as a string: one digit, row * 3 + column, per cell. */
	public static String a(List cells) {
		StringBuilder sb = new StringBuilder();
		for (Object cell : cells)
			sb.append(((LockPatternView.Cell) cell).getRow() * 3 + ((LockPatternView.Cell) cell).getColumn());
		return sb.toString();
	}

	/** The cells of a string made by a(List). */
	public static List a(String pattern) {
		List cells = new ArrayList();
		for (int i = 0; i < pattern.length(); i++) {
			int n = pattern.charAt(i) - '0';
			cells.add(LockPatternView.Cell.of(n / 3, n % 3));
		}
		return cells;
	}

	/** Lets go of the drawables of a view and all views inside it. */
	public static void a(View view) {
		if (view == null)
			return;
		Drawable background = view.getBackground();
		if (background != null)
			background.setCallback(null);
		view.setBackgroundDrawable(null);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				a(((ViewGroup) view).getChildAt(i));
	}
}
