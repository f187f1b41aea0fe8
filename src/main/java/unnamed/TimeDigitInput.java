/*
 * Holds a time of day as six digits, HH MM SS, and turns them back into a Calendar on a fixed
 * date. inputDigit fills the digits left to right from a cursor that starts at the first hour
 * digit.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class TimeDigitInput
{
	/**
	 * Upper limit for each digit. With the rule in inputDigit, hour 17 is accepted because 1 is
	 * below 2, but 24 is rejected because 4 exceeds 3 while the tens digit is at its limit.
	 */
	private int[] digitLimits = new int[] { 2, 3, 5, 9, 5, 9 };
	public int position = 0;
	public int[] digits = new int[6];

	public TimeDigitInput(Calendar c, int pos)
	{
		digits[0] = c.get(Calendar.HOUR_OF_DAY) / 10;
		digits[1] = c.get(Calendar.HOUR_OF_DAY) % 10;
		digits[2] = c.get(Calendar.MINUTE) / 10;
		digits[3] = c.get(Calendar.MINUTE) % 10;
		digits[4] = c.get(Calendar.SECOND) / 10;
		digits[5] = c.get(Calendar.SECOND) % 10;

		position = 0;
	}

	public final Calendar toCalendar()
	{
		return new GregorianCalendar(2014, Calendar.FEBRUARY, 1, digits[0] * 10 + digits[1], digits[2] * 10 + digits[3], digits[4] * 10
				+ digits[5]); // zero-relative month
	}

	public final void inputDigit(int n)
	{
		// a units digit is free when its tens digit is below the tens limit
		if (position < digits.length && (n <= digitLimits[position] ||
				(position == 1 || position == 3
				|| position == 5) && digits[position - 1] < digitLimits[position - 1]))
		{
			digits[position] = n;
			position++;
		}
	}
}
