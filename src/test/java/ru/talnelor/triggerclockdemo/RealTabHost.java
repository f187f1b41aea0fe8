/*
 * Registers empty Robolectric shadows for TabHost and TabHost.TabSpec, so every call on them
 * reaches the real framework code.
 */
package ru.talnelor.triggerclockdemo;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the framework's own TabHost run, so AcMain's tabs are real views (set in robolectric.properties). */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
