/*
 * Robolectric tests that pin down several rules of the clock demo: how TriggerService moves a time
 * to the next flagged weekday or into a daily window, how the timer adapter counts running timers,
 * which digits TimeDigitInput refuses, and how day flags and action lists round-trip through
 * strings. Before each test, the clock is fixed at 10:00 on 15 May 2024, so "now" is known. The
 * helpers at, advanced, adjusted and typed each reduce a case to one value that can be compared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ru.talnelor.triggerclockdemo.AcMain;
import ru.talnelor.triggerclockdemo.R;
import ru.talnelor.triggerclockdemo.TriggerService;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = { "ru.talnelor.triggerclockdemo", "unnamed" })
public class TriggerRulesTest {

	@Before
	public void setClock() {
		SystemClock.setCurrentTimeMillis(at(15, 10, 0)); // Wednesday 15 May 2024, 10:00
	}

	@Test
	public void advanceToSelectedDayFindsNextFlaggedDay() {
		// Flags are indexed from the calendar's first day of the week. With Sunday first, index 5
		// is Friday; with Monday first, index 5 is Saturday and index 6 is Sunday.
		boolean[] all = { true, true, true, true, true, true, true };
		boolean[] sixth = { false, false, false, false, false, true, false };
		assertEquals(at(15, 13, 0), advanced(15, 13, Calendar.SUNDAY, all)); // later today
		// A time equal to the fixed clock counts as passed, so it moves on to the next flagged
		// day.
		assertEquals(at(16, 10, 0), advanced(15, 10, Calendar.SUNDAY, all)); // now: tomorrow
		assertEquals(at(17, 13, 0), advanced(15, 13, Calendar.SUNDAY, sixth)); // Friday
		assertEquals(at(18, 13, 0), advanced(15, 13, Calendar.MONDAY, sixth)); // Saturday
		// With Monday first, only Monday is flagged, so the search from Wednesday wraps past
		// Sunday to Monday the 20th.
		assertEquals(at(20, 13, 0), advanced(15, 13, Calendar.MONDAY, new boolean[] { true, false, false, false,
				false, false, false })); // past the week's end
		assertEquals(at(19, 13, 0), advanced(19, 13, Calendar.MONDAY, new boolean[] { false, false, false, false,
				false, false, true })); // Sunday, in a week from Monday
	}

	@Test
	public void adjustToWindowMovesOutsideTimesToBegin() {
		DayScheduleItem item = new DayScheduleItem("k", "l", 1, 0L);
		// These dates lie far from May 2024, so the expected results rely on adjustToWindow
		// reading only the time of day.
		item.morningTime = new GregorianCalendar(0, 0, 0, 7, 30).getTimeInMillis();
		item.eveningTime = new GregorianCalendar(0, 0, 0, 22, 0).getTimeInMillis();
		assertEquals(at(15, 12, 10), adjusted(at(15, 12, 10), item)); // inside
		// The minute is kept and the hour advances to the first slot not before 07:30: 05:10
		// becomes 08:10, because 07:10 is too early.
		assertEquals(at(16, 8, 10), adjusted(at(16, 5, 10), item)); // before: first xx:10 from 07:30
		assertEquals(at(16, 7, 45), adjusted(at(16, 5, 45), item));
		// 22:40 is past 22:00, so the time moves to the next morning, and 07:40 is the first :40
		// after 07:30.
		assertEquals(at(16, 7, 40), adjusted(at(15, 22, 40), item)); // after: next day
		item.days = new boolean[] { true, false, false, false, false, false, false };
		// The adjusted helper keeps the locale's default first day, and the flags depend on it, so
		// this case sets Monday itself.
		Calendar c = new GregorianCalendar();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTimeInMillis(at(15, 22, 40));
		TriggerService.adjustToWindow(c, item);
		assertEquals(at(20, 7, 40), c.getTimeInMillis()); // after: the next selected day, from Monday
	}

	@Test
	public void timerTickerCountsTimersOnHoweverRowsAreDrawn() {
		ActivityController<AcMain> controller = Robolectric.buildActivity(AcMain.class).setup();
		AcMain main = controller.get();
		// Timer 0 is given state 1 and a fire time one minute past the fixed clock, which makes it
		// the single timer the count should include.
		main.timerTriggers.get(0).state = 1;
		main.timerTriggers.get(0).fireTime = System.currentTimeMillis() + 60000L;
		main.timerTriggerAdapter.notifyDataSetChanged();
		ListView lv = (ListView) main.findViewById(R.id.lvTimers);
		// Drawing the row of a stopped timer, even twice, must leave the count at the one timer
		// set running above.
		main.timerTriggerAdapter.getView(1, null, lv); // the off row, drawn twice
		main.timerTriggerAdapter.getView(1, null, lv);
		assertEquals(1, main.timerTriggerAdapter.activeTimerCount);
		controller.pause();
	}

	@Test
	public void timeKeypadRefusesDigitsPastLimits() {
		// refused: a 3x hour, 24, a 6x minute and a seventh digit
		assertEquals("23:59:59", typed(3, 2, 4, 3, 6, 5, 9, 5, 9, 1));
		// Only the typed units change: 1 and 9 make the hour 19, and the 30 minutes and 0 seconds
		// of the starting 07:30:00 remain.
		assertEquals("19:30:00", typed(1, 9)); // any unit below 20
	}

	@Test
	public void daysAndActionsReadBackFromStoredStrings() {
		DayScheduleItem item = new DayScheduleItem("k", "l", 0, 0L);
		// Each character is one day flag, and the string comes back unchanged.
		item.parseDays("0100001");
		assertEquals("0100001", DayScheduleItem.daysToString(item.days));
		ActionItem.parseActions(item, "a;b;");
		assertEquals(Arrays.asList("a", "b"), item.actions);
		assertEquals("a;b;", item.serializeActions());

		ActionItem other = new ActionItem("k", "l");
		ActionItem.parseActions(other, "a;;b;"); // stops at an empty name
		// The names join the ones already parsed rather than replacing them, so the list ends as
		// a, c.
		ActionItem.parseActions(other, "c;d"); // drops the unfinished last name
		assertEquals(Arrays.asList("a", "c"), other.actions);
		assertEquals("", new ActionItem("k", "l").serializeActions());
	}

	private static long at(int day, int hour, int minute) {
		// The constructor leaves seconds and milliseconds at zero, so instants built here compare
		// exactly.
		return new GregorianCalendar(2024, Calendar.MAY, day, hour, minute, 0).getTimeInMillis();
	}

	private static String typed(int... digits) {
		// Month 1 is February; only the starting time of 07:30:00 matters, since the result is
		// formatted with %tT as HH:MM:SS.
		TimeDigitInput in = new TimeDigitInput(new GregorianCalendar(2014, 1, 1, 7, 30, 0), 0);
		for (int d : digits)
			in.inputDigit(d);
		return String.format("%tT", in.toCalendar());
	}

	private static long advanced(int day, int hour, int firstDay, boolean[] flags) {
		Calendar c = new GregorianCalendar();
		// The first day is set before advancing, because it decides which weekday each flag index
		// means.
		c.setFirstDayOfWeek(firstDay);
		c.setTimeInMillis(at(day, hour, 0));
		TriggerService.advanceToSelectedDay(c, flags);
		return c.getTimeInMillis();
	}

	private static long adjusted(long time, DayScheduleItem item) {
		Calendar c = new GregorianCalendar();
		c.setTimeInMillis(time);
		TriggerService.adjustToWindow(c, item);
		return c.getTimeInMillis();
	}
}
