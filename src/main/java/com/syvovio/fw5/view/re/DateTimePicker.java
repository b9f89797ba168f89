/*
 * Sets a shared calendar to now and opens a date picker; choosing a date writes it into that
 * calendar and opens a time picker that starts at the calendar's hour and minute. Choosing a time
 * sets the hour and minute, zeroes seconds and milliseconds, and callOnSet derives names and
 * 12-hour fields for listener.onSet. Both pickers share one cancel listener.
 */
package com.syvovio.fw5.view.re;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date and then a time, both starting at the current moment, and reports the result to a
 * CustomDateTimeListener. Cancelling either picker reports onCancel.
 */
public class DateTimePicker {
	private Activity activity;
	private CustomDateTimeListener listener;
	private boolean is24HourView = true;
	/**
	 * Carries the picked date from the date step into the time step.
	 */
	private Calendar calendar = Calendar.getInstance();

	public DateTimePicker(Activity activity, CustomDateTimeListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Read only when the time picker is built, so it takes effect if called any time before a date
	 * is chosen.
	 */
	public void set24HourFormat(boolean is24HourFormat) {
		this.is24HourView = is24HourFormat;
	}

	public void showDialog() {
		// A fresh instance makes each run start at the current moment, not at the previous
		// selection.
		calendar = Calendar.getInstance();
		DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// The hour and minute from the current moment are kept, so the time picker
						// opens at the current time.
						calendar.set(year, monthOfYear, dayOfMonth);
						showTimeDialog();
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.setOnCancelListener(cancelListener);
		datePickerDialog.show();
	}

	private void showTimeDialog() {
		TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						// Zeroed so the Date holds only the picked minute; the sec passed to onSet
						// is therefore 0.
						calendar.set(Calendar.SECOND, 0);
						calendar.set(Calendar.MILLISECOND, 0);
						callOnSet();
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24HourView);
		timePickerDialog.setOnCancelListener(cancelListener);
		timePickerDialog.show();
	}

	/**
	 * monthNumber is 0-based like Calendar.MONTH; hour12 runs 1 to 12.
	 */
	private void callOnSet() {
		Date date = calendar.getTime();
		// HOUR runs 0 to 11, so 00:30 gives 0 and becomes 12, while 13:15 gives 1.
		int hour12 = calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR);
		// The month and weekday names are formatted in the device's default locale.
		listener.onSet(calendar, date, calendar.get(Calendar.YEAR),
				new SimpleDateFormat("MMMM").format(date), new SimpleDateFormat("MMM").format(date),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				new SimpleDateFormat("EEEE").format(date), new SimpleDateFormat("EEE").format(date),
				calendar.get(Calendar.HOUR_OF_DAY), hour12, calendar.get(Calendar.MINUTE),
				calendar.get(Calendar.SECOND), calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
	}

	/**
	 * Fires when either picker is cancelled by the user, not when a value is chosen.
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			listener.onCancel();
		}
	};

	public interface CustomDateTimeListener {
		void onSet(Calendar calendarSelected, Date dateSelected, int year, String monthFullName,
				String monthShortName, int monthNumber, int date, String weekDayFullName,
				String weekDayShortName, int hour24, int hour12, int min, int sec, String AM_PM);

		void onCancel();
	}

}
