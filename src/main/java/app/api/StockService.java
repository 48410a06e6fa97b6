/*
 * Declares a Retrofit API for per-instrument data keyed by the query parameter i: a day snapshot
 * returned as Instrument and a support/resistance data set returned as ResSup, with Queue rows
 * holding the order-book entries inside Instrument. Gson fills public fields named by
 * @SerializedName, and getters expose them, many fields twice under a short name and a descriptive
 * name that return the same field. Instrument also derives values: percent changes of its prices
 * relative to the reference price p, a market label from bazar, and a formatted modified date
 * through UiHelper. Each class has value-style equals, hashCode and toString covering every field.
 */
package app.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import app.chart.UiHelper;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StockService {
    /**
     * The Call sends nothing until executed or enqueued; id goes out as ?i=... and Retrofit drops
     * the parameter when id is null.
     */
    @GET("v1/stock/dayinfo")
    Call<Instrument> fetchDayInfo(@Query("i") String id);

    /**
     * Same i parameter as fetchDayInfo, but the response maps to ResSup.
     */
    @GET("v1/stock/ressup")
    Call<ResSup> fetchResSup(@Query("i") String id);

    /**
     * Every list and line stays null when its key is missing from the JSON, so each getter can
     * return null.
     */
    final class ResSup {
        @SerializedName("time")
        public ArrayList<Long> time;
        @SerializedName("price")
        public ArrayList<Integer> price;
        @SerializedName("vol")
        public ArrayList<Long> vol;
        @SerializedName("open")
        public ArrayList<Integer> open;
        @SerializedName("min")
        public ArrayList<Integer> min;
        @SerializedName("max")
        public ArrayList<Integer> max;
        /**
         * sLine and rLine fields come in pairs for windows keyed 30, 60, 90 and 180; each holds a
         * PatternApi.PriceLine.
         */
        @SerializedName("sLine30")
        public PatternApi.PriceLine sLine30;
        @SerializedName("rLine30")
        public PatternApi.PriceLine rLine30;
        @SerializedName("sLine60")
        public PatternApi.PriceLine sLine60;
        @SerializedName("rLine60")
        public PatternApi.PriceLine rLine60;
        @SerializedName("sLine90")
        public PatternApi.PriceLine sLine90;
        @SerializedName("rLine90")
        public PatternApi.PriceLine rLine90;
        @SerializedName("sLine180")
        public PatternApi.PriceLine sLine180;
        @SerializedName("rLine180")
        public PatternApi.PriceLine rLine180;

        public final ArrayList<Integer> getMax() {
            return this.max;
        }

        public final ArrayList<Integer> getMin() {
            return this.min;
        }

        public final ArrayList<Integer> getOpen() {
            return this.open;
        }

        public final ArrayList<Integer> getPrice() {
            return this.price;
        }

        public final PatternApi.PriceLine getRLine180() {
            return this.rLine180;
        }

        public final PatternApi.PriceLine getRLine30() {
            return this.rLine30;
        }

        public final PatternApi.PriceLine getRLine60() {
            return this.rLine60;
        }

        public final PatternApi.PriceLine getRLine90() {
            return this.rLine90;
        }

        public final PatternApi.PriceLine getSLine180() {
            return this.sLine180;
        }

        public final PatternApi.PriceLine getSLine30() {
            return this.sLine30;
        }

        public final PatternApi.PriceLine getSLine60() {
            return this.sLine60;
        }

        public final PatternApi.PriceLine getSLine90() {
            return this.sLine90;
        }

        public final ArrayList<Long> getTime() {
            return this.time;
        }

        public final ArrayList<Long> getVol() {
            return this.vol;
        }

        // The names ResSupFragment reads: support/resistance lines by days, and the daily lists.

        public final PatternApi.PriceLine getSupport30() {
            return this.sLine30;
        }

        public final PatternApi.PriceLine getResistance30() {
            return this.rLine30;
        }

        public final PatternApi.PriceLine getSupport60() {
            return this.sLine60;
        }

        public final PatternApi.PriceLine getResistance60() {
            return this.rLine60;
        }

        public final PatternApi.PriceLine getSupport90() {
            return this.sLine90;
        }

        public final PatternApi.PriceLine getResistance90() {
            return this.rLine90;
        }

        public final PatternApi.PriceLine getSupport180() {
            return this.sLine180;
        }

        public final PatternApi.PriceLine getResistance180() {
            return this.rLine180;
        }

        /**
         * getTimes and getTime return the same list object, so a change made through either shows
         * in both.
         */
        public final ArrayList<Long> getTimes() {
            return this.time;
        }

        public final ArrayList<Integer> getPrices() {
            return this.price;
        }

        public final ArrayList<Integer> getOpens() {
            return this.open;
        }

        /**
         * min and max are exposed here as lows and highs; no new list is built.
         */
        public final ArrayList<Integer> getLows() {
            return this.min;
        }

        public final ArrayList<Integer> getHighs() {
            return this.max;
        }

        public final ArrayList<Long> getVolumes() {
            return this.vol;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ResSup) {
                    ResSup resSup = (ResSup) obj;
                    // Lists compare by ArrayList.equals, which needs the same size and equal
                    // elements in the same order; a null field equals only a null field.
                    if (!Intrinsics.areEqual(this.time, resSup.time) || !Intrinsics.areEqual(this.price, resSup.price) || !Intrinsics.areEqual(this.vol, resSup.vol) || !Intrinsics.areEqual(this.open, resSup.open) || !Intrinsics.areEqual(this.min, resSup.min) || !Intrinsics.areEqual(this.max, resSup.max) || !Intrinsics.areEqual(this.sLine30, resSup.sLine30) || !Intrinsics.areEqual(this.rLine30, resSup.rLine30) || !Intrinsics.areEqual(this.sLine60, resSup.sLine60) || !Intrinsics.areEqual(this.rLine60, resSup.rLine60) || !Intrinsics.areEqual(this.sLine90, resSup.sLine90) || !Intrinsics.areEqual(this.rLine90, resSup.rLine90) || !Intrinsics.areEqual(this.sLine180, resSup.sLine180) || !Intrinsics.areEqual(this.rLine180, resSup.rLine180)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Each field is folded in with multiplier 31, in the same order equals checks them;
            // null fields add 0, so an all-null ResSup hashes to 0.
            int result = (this.time != null ? this.time.hashCode() : 0) * 31;
            result = (result + (this.price != null ? this.price.hashCode() : 0)) * 31;
            result = (result + (this.vol != null ? this.vol.hashCode() : 0)) * 31;
            result = (result + (this.open != null ? this.open.hashCode() : 0)) * 31;
            result = (result + (this.min != null ? this.min.hashCode() : 0)) * 31;
            result = (result + (this.max != null ? this.max.hashCode() : 0)) * 31;
            result = (result + (this.sLine30 != null ? this.sLine30.hashCode() : 0)) * 31;
            result = (result + (this.rLine30 != null ? this.rLine30.hashCode() : 0)) * 31;
            result = (result + (this.sLine60 != null ? this.sLine60.hashCode() : 0)) * 31;
            result = (result + (this.rLine60 != null ? this.rLine60.hashCode() : 0)) * 31;
            result = (result + (this.sLine90 != null ? this.sLine90.hashCode() : 0)) * 31;
            result = (result + (this.rLine90 != null ? this.rLine90.hashCode() : 0)) * 31;
            result = (result + (this.sLine180 != null ? this.sLine180.hashCode() : 0)) * 31;
            return result + (this.rLine180 != null ? this.rLine180.hashCode() : 0);
        }

        @Override
        public String toString() {
            // Prints every list in full through ArrayList.toString, so the string grows with the
            // length of the series.
            StringBuilder builder = new StringBuilder("ResSup(time=");
            builder.append(this.time);
            builder.append(", price=");
            builder.append(this.price);
            builder.append(", vol=");
            builder.append(this.vol);
            builder.append(", open=");
            builder.append(this.open);
            builder.append(", min=");
            builder.append(this.min);
            builder.append(", max=");
            builder.append(this.max);
            builder.append(", sLine30=");
            builder.append(this.sLine30);
            builder.append(", rLine30=");
            builder.append(this.rLine30);
            builder.append(", sLine60=");
            builder.append(this.sLine60);
            builder.append(", rLine60=");
            builder.append(this.rLine60);
            builder.append(", sLine90=");
            builder.append(this.sLine90);
            builder.append(", rLine90=");
            builder.append(this.rLine90);
            builder.append(", sLine180=");
            builder.append(this.sLine180);
            builder.append(", rLine180=");
            builder.append(this.rLine180);
            builder.append(")");
            return builder.toString();
        }
    }

    /**
     * Prices are plain ints and volumes longs as parsed from JSON; any key that is missing leaves
     * 0, false or null.
     */
    final class Instrument {
        @SerializedName("bazar")
        public String bazar;
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("fName")
        public String fName;
        @SerializedName("state")
        public boolean state;
        @SerializedName("fp")
        public int fp;
        @SerializedName("hap")
        public int hap;
        @SerializedName("hp")
        public int hp;
        @SerializedName("lap")
        public int lap;
        @SerializedName("lp")
        public int lp;
        @SerializedName("ltp")
        public int ltp;
        @SerializedName("p")
        public int p;
        @SerializedName("op")
        public int op;
        @SerializedName("ttn")
        public int ttn;
        @SerializedName("ttv")
        public long ttv;
        @SerializedName("baseVolume")
        public long baseVolume;
        /**
         * TreeMap keeps its Integer keys in ascending order, so iterating either queue walks the
         * keys from smallest to largest; Gson parses the JSON object keys into Integer.
         */
        @SerializedName("buyQueue")
        public TreeMap<Integer, Queue> buyQueue;
        @SerializedName("sellQueue")
        public TreeMap<Integer, Queue> sellQueue;
        @SerializedName("indBuyNum")
        public int indBuyNum;
        @SerializedName("indBuyVolume")
        public long indBuyVolume;
        @SerializedName("indSellNum")
        public int indSellNum;
        @SerializedName("indSellVolume")
        public long indSellVolume;
        @SerializedName("insBuyNum")
        public int insBuyNum;
        @SerializedName("insBuyVolume")
        public long insBuyVolume;
        @SerializedName("insSellNum")
        public int insSellNum;
        @SerializedName("insSellVolume")
        public long insSellVolume;
        /**
         * JSON keys E365, E180, E90 and E30 land in the change fields, which getEfficiency1Year
         * through getEfficiency1Month return.
         */
        @SerializedName("E365")
        public float change365;
        @SerializedName("E180")
        public float change180;
        @SerializedName("E90")
        public float change90;
        @SerializedName("E30")
        public float change30;
        @SerializedName("avgVolume")
        public double avgVolume;
        @SerializedName("eps")
        public float eps;
        @SerializedName("pe")
        public float pe;
        @SerializedName("gpe")
        public float gpe;
        @SerializedName("floatPercent")
        public float floatPercent;
        @SerializedName("fDate")
        public String fDate;
        @SerializedName("modified_date")
        public Date modifiedDate;
        @SerializedName("chart6")
        public ArrayList<StockApi.ChartValue> chart;
        @SerializedName("ressup")
        public GeneralSignalsApi.Levels ressup;

        /**
         * modifiedDate is passed on unchanged, so a missing modified_date key reaches
         * UiHelper.helper.formatDate as null.
         */
        public final String formatModifiedDate() {
            return UiHelper.helper.formatDate(this.modifiedDate, "y/m/d H:i:s");
        }

        public final int getLp() {
            return this.lp;
        }

        public final int getLtp() {
            return this.ltp;
        }

        public final Date getModifiedDate() {
            return this.modifiedDate;
        }

        public final String getName() {
            return this.name;
        }

        public final int getOp() {
            return this.op;
        }

        public final int getP() {
            return this.p;
        }

        public final float getPe() {
            return this.pe;
        }

        // Percent change of the given price relative to p, rounded to two decimals
        public final float calcPercentChange(int price) {
            // p is the reference price that every percent getter below measures against.
            int base = this.p;
            // A p of 0, which is also what a missing p key leaves, returns 0 rather than dividing
            // by zero, which in float math would give Infinity or NaN.
            if (base == 0) {
                return 0.0f;
            }
            // Scales the ratio by 10000, rounds to an int, then divides by 100; p=1000 with
            // price=1050 gives 0.05*10000=500 and then 5.0; p=3000 with price=3001 gives 3.33,
            // which rounds to 3 and then 0.03.
            return Math.round((((float) (price - base)) / ((float) base)) * ((float) 10000)) / 100.0f;
        }

        /**
         * The four percent getters differ only in the price passed in: fp, hp, ltp or lp.
         */
        public final float getFpPercent() {
            return calcPercentChange(this.fp);
        }

        public final float getHpPercent() {
            return calcPercentChange(this.hp);
        }

        public final float getLtpPercent() {
            return calcPercentChange(this.ltp);
        }

        public final float getLpPercent() {
            return calcPercentChange(this.lp);
        }

        public final GeneralSignalsApi.Levels getResSup() {
            return this.ressup;
        }

        public final TreeMap<Integer, Queue> getSellQueue() {
            return this.sellQueue;
        }

        public final boolean getState() {
            return this.state;
        }

        public final int getTtn() {
            return this.ttn;
        }

        public final long getTtv() {
            return this.ttv;
        }

        public final double getAvgVolume() {
            return this.avgVolume;
        }

        public final long getBaseVolume() {
            return this.baseVolume;
        }

        public final String getBazarName() {
            String expected;
            CharSequence charSequence = this.bazar;
            // A null or empty bazar returns "" before any hash is taken, so hashCode is never
            // called on null.
            if (charSequence == null || charSequence.length() == 0) {
                return "";
            }
            String bazarValue = this.bazar;
            // The hash only picks which one of the three names to compare against; equals then
            // decides, so any value other than that exact name gives "".
            int hashCode = bazarValue.hashCode();
            if (hashCode == -2125461869) {
                expected = "ExchangeStock";
                if (!bazarValue.equals(expected)) {
                    return "";
                }
                // Each branch returns a fixed label written as Unicode escapes, and only after the
                // equals test passes.
                return "\u0628\u0648\u0631\u0633";
            } else if (hashCode != 278525520) {
                expected = "FaraBourseBase";
                if (!bazarValue.equals(expected)) {
                    return "";
                }
                return "\u0641\u0631\u0627\u0628\u0648\u0631\u0633 \u067e\u0627\u06cc\u0647";
            } else {
                expected = "FaraBourseStock";
                if (!bazarValue.equals(expected)) {
                    return "";
                }
                return "\u0641\u0631\u0627\u0628\u0648\u0631\u0633";
            }
        }

        public final TreeMap<Integer, Queue> getBuyQueue() {
            return this.buyQueue;
        }

        public final ArrayList<StockApi.ChartValue> getChart() {
            return this.chart;
        }

        public final float getChange180() {
            return this.change180;
        }

        public final float getChange30() {
            return this.change30;
        }

        public final float getChange365() {
            return this.change365;
        }

        public final float getChange90() {
            return this.change90;
        }

        public final float getEps() {
            return this.eps;
        }

        public final String getFDate() {
            return this.fDate;
        }

        public final String getFName() {
            return this.fName;
        }

        public final float getFloatPercent() {
            return this.floatPercent;
        }

        public final int getFp() {
            return this.fp;
        }

        public final float getGpe() {
            return this.gpe;
        }

        public final int getHap() {
            return this.hap;
        }

        public final int getHp() {
            return this.hp;
        }

        public final int getIndBuyNum() {
            return this.indBuyNum;
        }

        public final long getIndBuyVolume() {
            return this.indBuyVolume;
        }

        public final int getIndSellNum() {
            return this.indSellNum;
        }

        public final long getIndSellVolume() {
            return this.indSellVolume;
        }

        public final int getInsBuyNum() {
            return this.insBuyNum;
        }

        public final long getInsBuyVolume() {
            return this.insBuyVolume;
        }

        public final int getInsSellNum() {
            return this.insSellNum;
        }

        public final long getInsSellVolume() {
            return this.insSellVolume;
        }

        public final int getLap() {
            return this.lap;
        }

        // The names InstrumentFragment reads these fields under.

        public final Date getLastUpdateDate() {
            return this.modifiedDate;
        }

        public final int getLastPrice() {
            return this.ltp;
        }

        public final int getOpenPrice() {
            return this.op;
        }

        public final int getLowPrice() {
            return this.lp;
        }

        public final int getHighPrice() {
            return this.hp;
        }

        public final long getTradeVolume() {
            return this.ttv;
        }

        public final String getFullName() {
            return this.fName;
        }

        public final String getMarket() {
            // Returns the label from getBazarName, not the raw bazar value, so an unmatched bazar
            // shows as "".
            return getBazarName();
        }

        public final String getLastUpdateText() {
            // Formats again on every call; nothing is cached.
            return formatModifiedDate();
        }

        public final int getTradeNumber() {
            return this.ttn;
        }

        public final double getAverageVolume() {
            return this.avgVolume;
        }

        public final boolean isOpen() {
            return this.state;
        }

        public final GeneralSignalsApi.Levels getLevels() {
            return this.ressup;
        }

        public final int getFinalPrice() {
            return this.fp;
        }

        public final float getLastPricePercent() {
            // Same rounding and zero-p rule as calcPercentChange, applied to ltp.
            return getLtpPercent();
        }

        public final float getFinalPricePercent() {
            return getFpPercent();
        }

        public final int getReferencePrice() {
            // This is the base that calcPercentChange divides by.
            return this.p;
        }

        public final int getMinAllowedPrice() {
            // lap backs the minimum allowed price and hap the maximum; neither is checked against
            // the other.
            return this.lap;
        }

        public final int getMaxAllowedPrice() {
            return this.hap;
        }

        public final ArrayList<StockApi.ChartValue> getHistory() {
            return this.chart;
        }

        public final float getGroupPe() {
            return this.gpe;
        }

        public final String getFiscalDate() {
            return this.fDate;
        }

        public final float getEfficiency1Month() {
            return this.change30;
        }

        public final float getEfficiency3Months() {
            return this.change90;
        }

        public final float getEfficiency6Months() {
            return this.change180;
        }

        public final float getEfficiency1Year() {
            return this.change365;
        }

        public final long getIndividualBuyVolume() {
            return this.indBuyVolume;
        }

        public final long getIndividualSellVolume() {
            return this.indSellVolume;
        }

        public final long getInstitutionalBuyVolume() {
            return this.insBuyVolume;
        }

        public final long getInstitutionalSellVolume() {
            return this.insSellVolume;
        }

        public final int getIndividualBuyCount() {
            return this.indBuyNum;
        }

        public final int getIndividualSellCount() {
            return this.indSellNum;
        }

        public final int getInstitutionalBuyCount() {
            return this.insBuyNum;
        }

        public final int getInstitutionalSellCount() {
            return this.insSellNum;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Instrument) {
                    Instrument instrument = (Instrument) obj;
                    // Floats and the double compare with Float.compare and Double.compare, so NaN
                    // equals NaN and 0.0 differs from -0.0, which keeps equals in step with
                    // Float.hashCode and Double.hashCode below.
                    if (!Intrinsics.areEqual(this.bazar, instrument.bazar) || !Intrinsics.areEqual(this.id, instrument.id) || !Intrinsics.areEqual(this.name, instrument.name) || !Intrinsics.areEqual(this.fName, instrument.fName) || this.state != instrument.state || this.fp != instrument.fp || this.hap != instrument.hap || this.hp != instrument.hp || this.lap != instrument.lap || this.lp != instrument.lp || this.ltp != instrument.ltp || this.p != instrument.p || this.op != instrument.op || this.ttn != instrument.ttn || this.ttv != instrument.ttv || this.baseVolume != instrument.baseVolume || !Intrinsics.areEqual(this.buyQueue, instrument.buyQueue) || !Intrinsics.areEqual(this.sellQueue, instrument.sellQueue) || this.indBuyNum != instrument.indBuyNum || this.indBuyVolume != instrument.indBuyVolume || this.indSellNum != instrument.indSellNum || this.indSellVolume != instrument.indSellVolume || this.insBuyNum != instrument.insBuyNum || this.insBuyVolume != instrument.insBuyVolume || this.insSellNum != instrument.insSellNum || this.insSellVolume != instrument.insSellVolume || Float.compare(this.change365, instrument.change365) != 0 || Float.compare(this.change180, instrument.change180) != 0 || Float.compare(this.change90, instrument.change90) != 0 || Float.compare(this.change30, instrument.change30) != 0 || Double.compare(this.avgVolume, instrument.avgVolume) != 0 || Float.compare(this.eps, instrument.eps) != 0 || Float.compare(this.pe, instrument.pe) != 0 || Float.compare(this.gpe, instrument.gpe) != 0 || Float.compare(this.floatPercent, instrument.floatPercent) != 0 || !Intrinsics.areEqual(this.fDate, instrument.fDate) || !Intrinsics.areEqual(this.modifiedDate, instrument.modifiedDate) || !Intrinsics.areEqual(this.chart, instrument.chart) || !Intrinsics.areEqual(this.ressup, instrument.ressup)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the fields in the same order as equals with multiplier 31; state adds 1 or 0,
            // null references add 0, and int overflow only wraps around and never throws.
            int result = (this.bazar != null ? this.bazar.hashCode() : 0) * 31;
            result = (result + (this.id != null ? this.id.hashCode() : 0)) * 31;
            result = (result + (this.name != null ? this.name.hashCode() : 0)) * 31;
            result = (result + (this.fName != null ? this.fName.hashCode() : 0)) * 31;
            result = (result + (this.state ? 1 : 0)) * 31;
            result = (result + Integer.hashCode(this.fp)) * 31;
            result = (result + Integer.hashCode(this.hap)) * 31;
            result = (result + Integer.hashCode(this.hp)) * 31;
            result = (result + Integer.hashCode(this.lap)) * 31;
            result = (result + Integer.hashCode(this.lp)) * 31;
            result = (result + Integer.hashCode(this.ltp)) * 31;
            result = (result + Integer.hashCode(this.p)) * 31;
            result = (result + Integer.hashCode(this.op)) * 31;
            result = (result + Integer.hashCode(this.ttn)) * 31;
            result = (result + Long.hashCode(this.ttv)) * 31;
            result = (result + Long.hashCode(this.baseVolume)) * 31;
            result = (result + (this.buyQueue != null ? this.buyQueue.hashCode() : 0)) * 31;
            result = (result + (this.sellQueue != null ? this.sellQueue.hashCode() : 0)) * 31;
            result = (result + Integer.hashCode(this.indBuyNum)) * 31;
            result = (result + Long.hashCode(this.indBuyVolume)) * 31;
            result = (result + Integer.hashCode(this.indSellNum)) * 31;
            result = (result + Long.hashCode(this.indSellVolume)) * 31;
            result = (result + Integer.hashCode(this.insBuyNum)) * 31;
            result = (result + Long.hashCode(this.insBuyVolume)) * 31;
            result = (result + Integer.hashCode(this.insSellNum)) * 31;
            result = (result + Long.hashCode(this.insSellVolume)) * 31;
            result = (result + Float.hashCode(this.change365)) * 31;
            result = (result + Float.hashCode(this.change180)) * 31;
            result = (result + Float.hashCode(this.change90)) * 31;
            result = (result + Float.hashCode(this.change30)) * 31;
            result = (result + Double.hashCode(this.avgVolume)) * 31;
            result = (result + Float.hashCode(this.eps)) * 31;
            result = (result + Float.hashCode(this.pe)) * 31;
            result = (result + Float.hashCode(this.gpe)) * 31;
            result = (result + Float.hashCode(this.floatPercent)) * 31;
            result = (result + (this.fDate != null ? this.fDate.hashCode() : 0)) * 31;
            result = (result + (this.modifiedDate != null ? this.modifiedDate.hashCode() : 0)) * 31;
            result = (result + (this.chart != null ? this.chart.hashCode() : 0)) * 31;
            // ressup is the last field, so it is added without a final multiply.
            GeneralSignalsApi.Levels levelBounds = this.ressup;
            return result + (levelBounds != null ? levelBounds.hashCode() : 0);
        }

        @Override
        public String toString() {
            // Fields read from the keys E365 to E30 and modified_date print under those JSON keys,
            // not under their Java names.
            StringBuilder builder = new StringBuilder("Instrument(bazar=");
            builder.append(this.bazar);
            builder.append(", id=");
            builder.append(this.id);
            builder.append(", name=");
            builder.append(this.name);
            builder.append(", fName=");
            builder.append(this.fName);
            builder.append(", state=");
            builder.append(this.state);
            builder.append(", fp=");
            builder.append(this.fp);
            builder.append(", hap=");
            builder.append(this.hap);
            builder.append(", hp=");
            builder.append(this.hp);
            builder.append(", lap=");
            builder.append(this.lap);
            builder.append(", lp=");
            builder.append(this.lp);
            builder.append(", ltp=");
            builder.append(this.ltp);
            builder.append(", p=");
            builder.append(this.p);
            builder.append(", op=");
            builder.append(this.op);
            builder.append(", ttn=");
            builder.append(this.ttn);
            builder.append(", ttv=");
            builder.append(this.ttv);
            builder.append(", baseVolume=");
            builder.append(this.baseVolume);
            builder.append(", buyQueue=");
            builder.append(this.buyQueue);
            builder.append(", sellQueue=");
            builder.append(this.sellQueue);
            builder.append(", indBuyNum=");
            builder.append(this.indBuyNum);
            builder.append(", indBuyVolume=");
            builder.append(this.indBuyVolume);
            builder.append(", indSellNum=");
            builder.append(this.indSellNum);
            builder.append(", indSellVolume=");
            builder.append(this.indSellVolume);
            builder.append(", insBuyNum=");
            builder.append(this.insBuyNum);
            builder.append(", insBuyVolume=");
            builder.append(this.insBuyVolume);
            builder.append(", insSellNum=");
            builder.append(this.insSellNum);
            builder.append(", insSellVolume=");
            builder.append(this.insSellVolume);
            builder.append(", E365=");
            builder.append(this.change365);
            builder.append(", E180=");
            builder.append(this.change180);
            builder.append(", E90=");
            builder.append(this.change90);
            builder.append(", E30=");
            builder.append(this.change30);
            builder.append(", avgVolume=");
            builder.append(this.avgVolume);
            builder.append(", eps=");
            builder.append(this.eps);
            builder.append(", pe=");
            builder.append(this.pe);
            builder.append(", gpe=");
            builder.append(this.gpe);
            builder.append(", floatPercent=");
            builder.append(this.floatPercent);
            builder.append(", fDate=");
            builder.append(this.fDate);
            builder.append(", modified_date=");
            builder.append(this.modifiedDate);
            builder.append(", chart=");
            builder.append(this.chart);
            builder.append(", ressup=");
            builder.append(this.ressup);
            builder.append(")");
            return builder.toString();
        }
    }

    /**
     * One order-book entry; each value in the buyQueue and sellQueue maps is one of these.
     */
    final class Queue {
        @SerializedName("num")
        public int num;
        @SerializedName("value")
        public int value;
        @SerializedName("volume")
        public long volume;

        public final int getNum() {
            return this.num;
        }

        public final int getValue() {
            return this.value;
        }

        public final long getVolume() {
            return this.volume;
        }

        // The names InstrumentFragment.BuySellRow reads num and value under.

        public final int getCount() {
            return this.num;
        }

        public final int getPrice() {
            return this.value;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Queue) {
                    Queue queue = (Queue) obj;
                    // All three fields must match; there are no references, so no null checks are
                    // needed.
                    if (this.num != queue.num || this.value != queue.value || this.volume != queue.volume) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Multiplier 31 over num, value and volume; num=2, value=100, volume=5 gives
            // (2*31+100)*31+5 = 162*31+5 = 5027.
            return (((Integer.hashCode(this.num) * 31) + Integer.hashCode(this.value)) * 31) + Long.hashCode(this.volume);
        }

        @Override
        public String toString() {
            // Labels use the JSON and field names num, value and volume, not the getCount and
            // getPrice names.
            StringBuilder builder = new StringBuilder("Queue(num=");
            builder.append(this.num);
            builder.append(", value=");
            builder.append(this.value);
            builder.append(", volume=");
            builder.append(this.volume);
            builder.append(")");
            return builder.toString();
        }
    }
}
