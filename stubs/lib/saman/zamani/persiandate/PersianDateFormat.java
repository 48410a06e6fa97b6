// Stand-in for PersianDate (saman.zamani.persiandate): formats a PersianDate with a pattern of letters:
// Y year, y two-digit year, m month 01-12, d day 01-31, F month name, H hour 00-23, i minute 00-59; any other
// character is copied as it is.
package saman.zamani.persiandate;

public class PersianDateFormat {
    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private final String pattern;

    public PersianDateFormat(String pattern) {
        this.pattern = pattern;
    }

    public String format(PersianDate date) {
        StringBuilder out = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            switch (c) {
                case 'Y':
                    out.append(date.getShYear());
                    break;
                case 'y':
                    out.append(twoDigits(date.getShYear() % 100));
                    break;
                case 'm':
                    out.append(twoDigits(date.getShMonth()));
                    break;
                case 'd':
                    out.append(twoDigits(date.getShDay()));
                    break;
                case 'F':
                    out.append(MONTH_NAMES[date.getShMonth() - 1]);
                    break;
                case 'H':
                    out.append(twoDigits(date.getHour()));
                    break;
                case 'i':
                    out.append(twoDigits(date.getMinute()));
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
