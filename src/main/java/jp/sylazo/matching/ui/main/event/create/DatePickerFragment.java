/*
 * Date picker dialog that reports the chosen day as a yyyy-MM-dd string to an
 * OnDatePickerListener. Each constructor parses a start date of the form year-month-day, turning
 * the month into the zero-based value that Calendar and DatePickerDialog use. It also sets the
 * flags that decide the allowed range in onCreateDialog. The one-date constructor is for a profile
 * date: with no date it starts ten years back, and the latest day allowed is ten years before
 * today. The two-date constructor caps the range at today and uses dateOld, when given, as the
 * earliest day; otherwise the earliest day is a hundred years back.
 */
package jp.sylazo.matching.ui.main.event.create;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The lint warning is suppressed because the constructors take arguments, which the framework
 * cannot use when it recreates the fragment: it uses the no-argument one, and that picker closes.
 */
@SuppressLint("ValidFragment")
public class DatePickerFragment
        extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Receives the formatted date; it stays null after the framework re-creates the fragment, and
     * then onDateSet reports nothing.
     */
    private OnDatePickerListener mListener;

    private Calendar mCalendar;

    /**
     * Values handed to DatePickerDialog. The month is zero-based, so "07" in the string becomes 6.
     */
    private int year, month, day;

    /**
     * Set only by the one-date constructor, where it moves the latest allowed day back ten years.
     */
    private boolean isProfile;

    /**
     * True selects the hundred-year lower bound. False is set only when dateOld is given, and it
     * makes mCalendar, the dateOld day, the lower bound.
     */
    private boolean isOld;

    /**
     * For the framework's re-creation of a shown picker (a rotation, a restored process).
     */
    public DatePickerFragment() {
    }

    public DatePickerFragment(String date, OnDatePickerListener onDatePickerListener) {
        mListener = onDatePickerListener;
        mCalendar = Calendar.getInstance();
        isProfile = true;
        isOld = true;
        // The literal placeholder text is treated the same as a missing date.
        if (date != null && !date.equals("yyyy-mm-dd")) {
            String[] valueDate = date.split("-");
            year = Integer.parseInt(valueDate[0]);
            month = Integer.parseInt(valueDate[1]) - 1;
            day = Integer.parseInt(valueDate[2]);
        } else {
            year = mCalendar.get(Calendar.YEAR) - 10;
            month = mCalendar.get(Calendar.MONTH);
            day = mCalendar.get(Calendar.DAY_OF_MONTH);
        }
        mCalendar.set(year, month, day);
    }

    public DatePickerFragment(String date, String dateOld, OnDatePickerListener onDatePickerListener) {
        mListener = onDatePickerListener;
        mCalendar = Calendar.getInstance();
        // dateOld takes priority over date: it is both the start day and, through isOld false, the
        // earliest day allowed.
        if (dateOld != null) {
            isOld = false;

            String[] valueDate = dateOld.split("-");
            year = Integer.parseInt(valueDate[0]);
            month = Integer.parseInt(valueDate[1]) - 1;
            day = Integer.parseInt(valueDate[2]);
        } else if (date != null) {
            isOld = true;

            String[] valueDate = date.split("-");
            year = Integer.parseInt(valueDate[0]);
            month = Integer.parseInt(valueDate[1]) - 1;
            day = Integer.parseInt(valueDate[2]);
        } else {
            isOld = true;

            year = mCalendar.get(Calendar.YEAR);
            month = mCalendar.get(Calendar.MONTH);
            day = mCalendar.get(Calendar.DAY_OF_MONTH);
        }
        mCalendar.set(year, month, day);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCalendar == null) {
            // recreated by the system: the caller that waited for the date is gone
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, year, month, day);
        DatePicker dp = dpd.getDatePicker();
        dp.setMaxDate(getMaxTime());
        dp.setMinDate(isOld ? getMinTime() : getMinTimeOld());
        return dpd;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The month from the picker is zero-based, and Calendar keeps it that way; the MM pattern
        // prints it one-based, so month 0 becomes "01".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);

        if (mListener != null) {
            mListener.pickDate(sdf.format(c.getTime()));
        }
    }

    public interface OnDatePickerListener {
        void pickDate(String date);
    }

    private long getMaxTime() {
        Calendar c = Calendar.getInstance();
        // Uses today's month and day, with the year lowered by ten for profile dates.
        c.set(isProfile ? c.get(Calendar.YEAR) - 10 : c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return c.getTimeInMillis();
    }

    private long getMinTime() {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR) - 100, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return c.getTimeInMillis();
    }

    private long getMinTimeOld() {
        // onCreateDialog calls this only when isOld is false, so it returns the dateOld day and
        // the current-time branch is not reached from there.
        return !isOld ? mCalendar.getTimeInMillis() : Calendar.getInstance().getTimeInMillis();
    }
}
