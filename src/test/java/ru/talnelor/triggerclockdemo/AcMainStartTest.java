/*
 * Robolectric tests of AcMain's start on a 360 by 640 dp screen. The first test resolves the
 * launcher intent to exactly one activity and starts it through that intent. It then checks that
 * each tab title fits on one line and saves a rendering of the window as a PNG. The second test
 * checks how many rows each of the five lists gets from a new database.
 */
package ru.talnelor.triggerclockdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the launcher screen the way the launcher does and writes target/ac_main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AcMainStartTest {

	@Test
	public void launcherStartsAcMain() throws Exception {
		// The package restriction limits the query to this application's own launcher entries.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		assertEquals(1, found.size());
		assertEquals(AcMain.class.getName(), found.get(0).activityInfo.name);

		// setup runs create, start and resume and makes the window visible, so the views have been
		// measured before the checks.
		AcMain main = Robolectric.buildActivity(AcMain.class, launch.setClassName(found.get(0).activityInfo.packageName,
				found.get(0).activityInfo.name)).setup().get();
		assertTrue(main.ready);
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		// A line count above 1 would mean the title wrapped at this width.
		for (int i = 0; i < tabs.getTabCount(); i++)
			assertEquals(1, ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getLineCount());
		View v = main.getWindow().getDecorView();
		// Sized from the laid-out decor view; native graphics mode makes draw render real pixels.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File out = new File("target/ac_main.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(out)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		assertTrue(out.length() > 0);
	}

	@Test
	public void fiveListsFilledFromNewDatabase() {
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		// These are the counts of the entries a freshly created database holds: two in each list
		// except listeners, which has one.
		assertEquals(2, ((ListView) main.findViewById(R.id.lvTriggers)).getAdapter().getCount());
		assertEquals(2, ((ListView) main.findViewById(R.id.lvTimers)).getAdapter().getCount());
		assertEquals(2, ((ListView) main.findViewById(R.id.lvCalendars)).getAdapter().getCount());
		assertEquals(1, ((ListView) main.findViewById(R.id.lvListeners)).getAdapter().getCount());
		assertEquals(2, ((ListView) main.findViewById(R.id.lvActions)).getAdapter().getCount());
	}
}
