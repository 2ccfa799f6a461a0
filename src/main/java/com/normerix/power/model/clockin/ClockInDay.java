/*
 * One day in a clock-in record: a date string, an exp amount and whether the day was clocked in,
 * with helpers that turn the date into a Calendar and a weekday.
 */
package com.normerix.power.model.clockin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClockInDay {
	
	private String dateId = "";
	
	private int exp = 0;
	
	private boolean hasClockIn = false;

	public ClockInDay(String dateId, int exp, boolean hasClockIn) {
		this.dateId = dateId;
		this.exp = exp;
		this.hasClockIn = hasClockIn;
	}
	
	/**
	 * Parses dateId as yyyy-MM-dd into a fresh Calendar at local midnight; on a parse failure it
	 * prints the stack trace and returns the current time instead.
	 */
	public Calendar getCalendar() {
		Calendar cld = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			cld.setTime(sdf.parse(dateId));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cld;
	}
	
	/**
	 * Returns Calendar.SUNDAY (1) through Calendar.SATURDAY (7).
	 */
	public int getDayOfWeek() {
		Calendar cale = getCalendar();
		return cale.get(Calendar.DAY_OF_WEEK);
	}
	
	public String getDateId() {
		return dateId;
	}

	public void setDateId(String dateId) {
		this.dateId = dateId;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public boolean isHasClockIn() {
		return hasClockIn;
	}

	public void setHasClockIn(boolean hasClockIn) {
		this.hasClockIn = hasClockIn;
	}

	@Override
	public String toString() {
		return "ClockInDay{" +
				"dateId='" + dateId + '\'' +
				", exp=" + exp +
				", hasClockIn=" + hasClockIn +
				'}';
	}
}
