/*
 * One Retrofit call fetches StockInfo for an id passed as the i query parameter. StockInfo carries
 * a time string, a status string, a value with its absolute and percent difference, a holiday
 * flag, and a list of ChartValue points. Each point pairs a long time with a float value.
 * getDisplayTime and isOpen derive display text and an open state from the raw strings.
 */
package app.api;

import java.util.ArrayList;

import retrofit2.http.Query;

public interface StockApi {

    @retrofit2.http.GET("v1/stock/info")
    retrofit2.Call<StockInfo> getStockInfo(@Query("i") String id);

    /**
     * One chart point, filled by Gson from the time and value keys.
     */
    public static final class ChartValue {
        @com.google.gson.annotations.SerializedName("time")
        public long time;
        @com.google.gson.annotations.SerializedName("value")
        public float value;

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ChartValue) {
                    ChartValue chartValue = (ChartValue) obj;
                    // Float.compare makes NaN equal to NaN and keeps 0.0f apart from -0.0f, which
                    // matches the Float.hashCode used below.
                    return this.time == chartValue.time && Float.compare(this.value, chartValue.value) == 0;
                }
                return false;
            }
            return true;
        }

        public final long getTime() {
            return this.time;
        }

        public final float getValue() {
            return this.value;
        }

        @Override
        public int hashCode() {
            // For example, time 1 and value 0f give Long.hashCode(1) = 1, times 31 is 31, plus
            // Float.hashCode(0f) = 0, which is 31.
            return (Long.hashCode(this.time) * 31) + Float.hashCode(this.value);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("ChartValue(time=");
            sb.append(this.time);
            sb.append(", value=");
            sb.append(this.value);
            sb.append(")");
            return sb.toString();
        }
    }

    public static final class StockInfo {
        @com.google.gson.annotations.SerializedName("time")
        public String time;
        @com.google.gson.annotations.SerializedName("status")
        public String status;
        @com.google.gson.annotations.SerializedName("value")
        public float value;
        @com.google.gson.annotations.SerializedName("diff")
        public float diff;
        @com.google.gson.annotations.SerializedName("perDiff")
        public float perDiff;
        /**
         * The JSON key for the chart list is uppercase CHART, unlike the other keys.
         */
        @com.google.gson.annotations.SerializedName("CHART")
        public ArrayList<ChartValue> chart;
        @com.google.gson.annotations.SerializedName("holiday")
        public boolean holiday;

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof StockInfo) {
                    StockInfo stockInfo = (StockInfo) obj;
                    // Strings and the chart list go through areEqual, while the three floats use
                    // Float.compare, as in ChartValue.
                    return kotlin.jvm.internal.Intrinsics.areEqual(this.time, stockInfo.time) && kotlin.jvm.internal.Intrinsics.areEqual(this.status, stockInfo.status) && Float.compare(this.value, stockInfo.value) == 0 && Float.compare(this.diff, stockInfo.diff) == 0 && Float.compare(this.perDiff, stockInfo.perDiff) == 0 && kotlin.jvm.internal.Intrinsics.areEqual(this.chart, stockInfo.chart) && this.holiday == stockInfo.holiday;
                }
                return false;
            }
            return true;
        }

        public final ArrayList<ChartValue> getChart() {
            return this.chart;
        }

        public final float getDiff() {
            return this.diff;
        }

        // The time text with every '-' replaced by a space
        public final String getDisplayTime() {
            // A null time raises a NullPointerException because replace is called on it directly;
            // text such as "a-b" becomes "a b".
            return this.time.replace('-', ' ');
        }

        public final boolean getHoliday() {
            return this.holiday;
        }

        public final float getValue() {
            return this.value;
        }

        @Override
        public int hashCode() {
            String time = this.time;
            int result = (time != null ? time.hashCode() : 0) * 31;
            String status = this.status;
            result = ((((result + (status != null ? status.hashCode() : 0)) * 31 + Float.hashCode(this.value)) * 31 + Float.hashCode(this.diff)) * 31 + Float.hashCode(this.perDiff)) * 31;
            ArrayList<ChartValue> chart = this.chart;
            result = (result + (chart != null ? chart.hashCode() : 0)) * 31;
            return result + (this.holiday ? 1 : 0);
        }

        public final boolean isOpen() {
            // Only the exact, case-sensitive text OPEN counts as open; "open", any other text or a
            // null status gives false.
            return kotlin.jvm.internal.Intrinsics.areEqual(this.status, "OPEN");
        }

        @Override
        public String toString() {
            // The label is Info rather than the class name, and the chart key is printed as CHART
            // to match the JSON.
            StringBuilder sb = new StringBuilder("Info(time=");
            sb.append(this.time);
            sb.append(", status=");
            sb.append(this.status);
            sb.append(", value=");
            sb.append(this.value);
            sb.append(", diff=");
            sb.append(this.diff);
            sb.append(", perDiff=");
            sb.append(this.perDiff);
            sb.append(", CHART=");
            sb.append(this.chart);
            sb.append(", holiday=");
            sb.append(this.holiday);
            sb.append(")");
            return sb.toString();
        }
    }
}
