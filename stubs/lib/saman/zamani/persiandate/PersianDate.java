// Stand-in for PersianDate (saman.zamani.persiandate): a date and time read and set in the Persian (Solar Hijri)
// calendar, backed by Android's ICU calendar for "@calendar=persian" in the default time zone.
package saman.zamani.persiandate;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

import java.util.Date;

public class PersianDate {
    private final Calendar calendar = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));

    /** Now (set from the JVM's clock: under Robolectric, ICU's own "now" is the host's fake clock). */
    public PersianDate() {
        calendar.setTime(new Date());
    }

    public PersianDate(Date date) {
        calendar.setTime(date);
    }

    public int getShYear() {
        return calendar.get(Calendar.YEAR);
    }

    /** 1 (Farvardin) to 12 (Esfand). */
    public int getShMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    int getShDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public void setShYear(int year) {
        calendar.set(Calendar.YEAR, year);
    }

    public void setShMonth(int month) {
        calendar.set(Calendar.MONTH, month - 1);
    }

    public void setShDay(int day) {
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }

    public void setHour(int hour) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
    }

    public void setMinute(int minute) {
        calendar.set(Calendar.MINUTE, minute);
    }

    public void setSecond(int second) {
        calendar.set(Calendar.SECOND, second);
    }

    /** Days in this date's Persian month (29 to 31). */
    public int getMonthDays() {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public Date toDate() {
        return calendar.getTime();
    }
}
