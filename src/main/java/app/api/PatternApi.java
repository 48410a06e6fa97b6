/*
 * Declares the Retrofit endpoint that fetches chart patterns by type, and the Gson-mapped classes
 * its response is read into. A call to fetchPatterns yields a PatternsResult, which holds a list
 * of Pattern entries and an optional limit. Each Pattern carries instrument fields and a
 * PatternFlag, which holds chart points from StockApi.ChartValue and two PriceLine boundaries
 * named high and low. Every value class compares, hashes and prints itself field by field, so two
 * responses with the same content are equal. PatternShape pairs display labels with numeric codes.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import app.chart.UiHelper;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PatternApi {

    /**
     * The int is sent as the "type" query parameter, so 3 requests v1/patterns?type=3 relative to
     * the Retrofit base URL; no request is made until the returned Call is executed or enqueued.
     */
    @GET(value = "v1/patterns")
    Call<PatternsResult> fetchPatterns(@Query("type") int type);

    /**
     * Top-level response object. Gson fills each field from the JSON key named in its
     * SerializedName. A key missing from the response leaves that field null, and because limit is
     * an Integer, "no limit" (null) stays distinct from a limit of 0.
     */
    public final class PatternsResult {
        @SerializedName(value = "patterns")
        public ArrayList<Pattern> patterns;

        @SerializedName(value = "limit")
        public Integer limit;

        public final ArrayList<Pattern> getPatterns() {
            return patterns;
        }

        public final Integer getLimit() {
            return limit;
        }

        /**
         * Both fields go through Objects.equals, so two nulls match and the lists compare element
         * by element in order, each pair through Pattern.equals.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (!(other instanceof PatternsResult)) {
                return false;
            } else {
                PatternsResult patternsResult = (PatternsResult) other;
                ArrayList thisPatterns = this.patterns;
                if (Objects.equals(thisPatterns, patternsResult.patterns)) {
                    Integer thisLimit = this.limit;
                    return Objects.equals(thisLimit, patternsResult.limit);
                } else {
                    return false;
                }
            }
        }

        @Override
        public int hashCode() {
            ArrayList patterns = this.patterns;
            int result = 0;
            // Standard 31-multiplier combination with null counted as 0: for example, patterns
            // null and limit 5 give 0 * 31 + 5 = 5.
            result = (patterns != null ? patterns.hashCode() : 0) * 31;
            Integer limit = this.limit;
            result += limit != null ? limit.hashCode() : 0;
            return result;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder("PatternsResult(patterns=");
            stringBuilder.append(this.patterns);
            stringBuilder.append(", limit=");
            stringBuilder.append(this.limit);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }
    }

    /**
     * One detected pattern for one instrument. Its int fields fall back to 0 when their JSON key
     * is absent, so a 0 cannot be told apart from a missing value.
     */
    public final class Pattern {
        @SerializedName(value = "type")
        public int type;

        @SerializedName(value = "id")
        public String id;

        @SerializedName(value = "flag")
        public PatternFlag flag;

        @SerializedName(value = "created_date")
        public Date createdDate;

        @SerializedName(value = "instrument_name")
        public String instrumentName;

        @SerializedName(value = "instrument_fName")
        public String instrumentFname;

        @SerializedName(value = "instrument_fp")
        public int instrumentFp;

        @SerializedName(value = "instrument_hap")
        public int instrumentHap;

        @SerializedName(value = "instrument_hp")
        public int instrumentHp;

        @SerializedName(value = "instrument_lap")
        public int instrumentLap;

        @SerializedName(value = "instrument_lp")
        public int instrumentLp;

        @SerializedName(value = "instrument_ltp")
        public int instrumentLtp;

        @SerializedName(value = "instrument_p")
        public int instrumentP;

        @SerializedName(value = "instrument_modified_date")
        public Date instrumentModifiedDate;

        public final PatternFlag getFlag() {
            return flag;
        }

        public final String getInstrumentName() {
            return instrumentName;
        }

        public final String getInstrumentFname() {
            return instrumentFname;
        }

        public final int getInstrumentLtp() {
            return instrumentLtp;
        }

        public final Date getInstrumentModifiedDate() {
            return instrumentModifiedDate;
        }

        public final String getId() {
            return id;
        }

        /**
         * Hands createdDate, null or not, to UiHelper.helper.formatDate with the pattern string
         * "Y/m/d" and returns whatever that produces.
         */
        public final String getFormattedCreatedDate() {
            return UiHelper.helper.formatDate(createdDate, "Y/m/d");
        }

        /**
         * Checks all fourteen fields in declaration order: primitives with ==, references with
         * Objects.equals. The first mismatch ends with false, so the object is equal only when
         * every field matches. This must cover the same fields as hashCode, or equal objects could
         * hash differently.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (!(other instanceof Pattern)) {
                return false;

            }

            Pattern pattern = (Pattern) other;
            if (this.type == pattern.type) {
                String thisId = this.id;
                Pattern otherPattern = pattern;
                if (Objects.equals(thisId, otherPattern.id)) {
                    PatternFlag thisFlag = this.flag;
                    otherPattern = pattern;
                    if (Objects.equals(thisFlag, otherPattern.flag)) {
                        Date thisCreatedDate = this.createdDate;
                        otherPattern = pattern;
                        if (Objects.equals(thisCreatedDate, otherPattern.createdDate)) {
                            String thisInstrumentName = this.instrumentName;
                            otherPattern = pattern;
                            if (Objects.equals(thisInstrumentName, otherPattern.instrumentName)) {
                                String thisInstrumentFname = this.instrumentFname;
                                otherPattern = pattern;
                                if (Objects.equals(thisInstrumentFname, otherPattern.instrumentFname)) {
                                    if (this.instrumentFp == pattern.instrumentFp) {
                                        if (this.instrumentHap == pattern.instrumentHap) {
                                            if (this.instrumentHp == pattern.instrumentHp) {
                                                if (this.instrumentLap == pattern.instrumentLap) {
                                                    if (this.instrumentLp == pattern.instrumentLp) {
                                                        if (this.instrumentLtp == pattern.instrumentLtp) {
                                                            if (this.instrumentP == pattern.instrumentP) {
                                                                otherPattern = pattern;
                                                                Date thisInstrumentModifiedDate = this.instrumentModifiedDate;
                                                                if (Objects.equals(thisInstrumentModifiedDate, otherPattern.instrumentModifiedDate)) {
                                                                    return true;
                                                                }
                                                            }

                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Reached when id through instrumentFname all match but one of
                                    // the seven int fields or instrumentModifiedDate differs.
                                    return false;
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Starts a 31-based chain over the same fourteen fields that equals compares. Null
            // references add 0, and int overflow simply wraps, which is harmless for hashing.
            int result = Integer.hashCode(this.type);
            String id = this.id;
            result = (31 * result) + (id != null ? id.hashCode() : 0);
            PatternFlag flag = this.flag;
            result = (31 * result) + (flag != null ? flag.hashCode() : 0);
            Date createdDate = this.createdDate;
            result = (31 * result) + (createdDate != null ? createdDate.hashCode() : 0);
            String instrumentName = this.instrumentName;
            result = (31 * result) + (instrumentName != null ? instrumentName.hashCode() : 0);
            String instrumentFname = this.instrumentFname;
            result = (31 * result) + (instrumentFname != null ? instrumentFname.hashCode() : 0);
            // Folds the seven int fields in declaration order into one expression. The trailing *
            // 31 makes room for instrumentModifiedDate, so the result matches a plain step-by-step
            // chain.
            result = ((((((((31 * result) + Integer.hashCode(this.instrumentFp)) * 31 + Integer.hashCode(this.instrumentHap)) * 31 + Integer.hashCode(this.instrumentHp)) * 31 + Integer.hashCode(this.instrumentLap)) * 31 + Integer.hashCode(this.instrumentLp)) * 31 + Integer.hashCode(this.instrumentLtp)) * 31 + Integer.hashCode(this.instrumentP)) * 31;
            Date instrumentModifiedDate = this.instrumentModifiedDate;
            result += (instrumentModifiedDate != null ? instrumentModifiedDate.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder("Pattern(type=");
            stringBuilder.append(this.type);
            stringBuilder.append(", id=");
            stringBuilder.append(this.id);
            stringBuilder.append(", flag=");
            stringBuilder.append(flag);
            stringBuilder.append(", created_date=");
            stringBuilder.append(createdDate);
            stringBuilder.append(", instrument_name=");
            stringBuilder.append(instrumentName);
            stringBuilder.append(", instrument_fName=");
            stringBuilder.append(instrumentFname);
            stringBuilder.append(", instrument_fp=");
            stringBuilder.append(instrumentFp);
            stringBuilder.append(", instrument_hap=");
            stringBuilder.append(instrumentHap);
            stringBuilder.append(", instrument_hp=");
            stringBuilder.append(instrumentHp);
            stringBuilder.append(", instrument_lap=");
            stringBuilder.append(instrumentLap);
            stringBuilder.append(", instrument_lp=");
            stringBuilder.append(instrumentLp);
            stringBuilder.append(", instrument_ltp=");
            stringBuilder.append(instrumentLtp);
            stringBuilder.append(", instrument_p=");
            stringBuilder.append(instrumentP);
            stringBuilder.append(", instrument_modified_date=");
            stringBuilder.append(instrumentModifiedDate);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }
    }

    /**
     * Holds the geometry of a pattern: the chart points it spans plus the upper and lower boundary
     * lines.
     */
    public final class PatternFlag {
        @SerializedName(value = "chart")
        public ArrayList<StockApi.ChartValue> chart;

        @SerializedName(value = "high")
        public PriceLine high;

        @SerializedName(value = "low")
        public PriceLine low;

        public final ArrayList<StockApi.ChartValue> getChart() {
            return chart;
        }

        public final PriceLine getHigh() {
            return high;
        }

        public final PriceLine getLow() {
            return low;
        }

        /**
         * Chart lists are compared in order through ChartValue's own equals; the high and low
         * lines are compared through PriceLine.equals.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (!(other instanceof PatternFlag)) {
                return false;
            } else {
                PatternFlag flag = (PatternFlag) other;
                ArrayList chart = this.chart;
                PatternFlag otherFlag = flag;
                if (Objects.equals(chart, otherFlag.chart)) {
                    PriceLine high = this.high;
                    otherFlag = flag;
                    if (Objects.equals(high, otherFlag.high)) {
                        PriceLine low = this.low;
                        otherFlag = flag;
                        return Objects.equals(low, otherFlag.low);
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }

        @Override
        public int hashCode() {
            ArrayList chart = this.chart;
            int result = 0;
            // With all three fields null the hash is 0. If only low is set, the result equals
            // low's hash, because both products before it are 0.
            result = (chart != null ? chart.hashCode() : 0) * 31;
            PriceLine high = this.high;
            result = (result + (high != null ? high.hashCode() : 0)) * 31;
            PriceLine low = this.low;
            result += low != null ? low.hashCode() : 0;
            return result;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder("Flag(chart=");
            stringBuilder.append(chart);
            stringBuilder.append(", high=");
            stringBuilder.append(high);
            stringBuilder.append(", low=");
            stringBuilder.append(low);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }
    }

    /**
     * A line given by two coefficients, read from JSON keys "a" and "b". getStartValue and
     * getSlope both return a; getEndValue and getIntercept both return b.
     */
    public final class PriceLine {
        @SerializedName(value = "a")
        public double startValue;

        @SerializedName(value = "b")
        public double endValue;

        public final double getStartValue() {
            return startValue;
        }

        public final double getEndValue() {
            return endValue;
        }

        /** The line is y = a·x + b, x counting the window's points from 0: a is the slope. */
        public final double getSlope() {
            return startValue;
        }

        /** b, the line's value at x = 0. */
        public final double getIntercept() {
            return endValue;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (!(other instanceof PriceLine)) {
                return false;
            } else {
                PriceLine priceLine = (PriceLine) other;
                // Double.compare is used instead of ==, so NaN matches NaN and 0.0 differs from
                // -0.0. This agrees with Double.hashCode, so equal lines always hash alike.
                if (Double.compare(this.startValue, priceLine.startValue) == 0) {
                    if (Double.compare(this.endValue, priceLine.endValue) == 0) {
                        return true;
                    }

                    return false;
                } else {
                    return false;
                }
            }
        }

        @Override
        public int hashCode() {
            // For example, a = 0.0 and b = 0.0 give 0 * 31 + 0 = 0, since the bit pattern of 0.0
            // is all zeros.
            return Double.hashCode(this.startValue) * 31 + Double.hashCode(this.endValue);
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder("Line(a=");
            stringBuilder.append(startValue);
            stringBuilder.append(", b=");
            stringBuilder.append(endValue);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }
    }

    /**
     * The codes do not follow declaration order: TRIANGLE has ordinal 3 but code 0, and FLAG has
     * ordinal 0 but code 3. Anything stored or sent must use code, never ordinal(), and reordering
     * the constants leaves the codes unchanged. label is the display text.
     */
    public enum PatternShape {
        FLAG("پرچم (Flag)", 3),
        FALLINGWEDGE("کنج نزولی (Falling Wedge)", 1),
        RISINGWEDGE("کنج صعودی (Rising Wedge)", 2),
        TRIANGLE("الگوی مثلث (Triangle)", 0);

        public final String label;
        public final int code;

        public final String getLabel() {
            return label;
        }

        PatternShape(String label, int code) {
            this.label = label;
            this.code = code;
        }
    }
}
