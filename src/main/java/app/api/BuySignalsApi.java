/*
 * Declares a Retrofit call that fetches buy signals between two dates, plus the Gson-mapped
 * classes its JSON reply fills. BuySignalResult wraps a list of BuySignal records together with a
 * countTrial number. Each BuySignal holds an id, a name, dates, entry/max/min prices, a type and a
 * group of instrument_ fields, all keyed by their JSON names. Both classes are public-field
 * holders whose equals, hashCode and toString cover every field, so two replies with the same
 * content compare equal.
 */
package app.api;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.http.Query;

public interface BuySignalsApi {
    /**
     * Retrofit turns each Date into query text with the string converter of the Retrofit instance,
     * falling back to Date.toString when none is registered. The two values are sent as startDate
     * and endDate.
     */
    @retrofit2.http.GET("v1/signals/buy")
    retrofit2.Call<BuySignalResult> getBuySignals(@Query("startDate") Date startDate, @Query("endDate") Date endDate);

    /**
     * Gson fills the public fields by their SerializedName keys; when a key is absent, buySignals
     * stays null and countTrial stays 0.
     */
    public static final class BuySignalResult {
        @com.google.gson.annotations.SerializedName("buySignals")
        public ArrayList<BuySignal> buySignals;
        @com.google.gson.annotations.SerializedName("countTrial")
        public int countTrial;

        @Override
        public boolean equals(Object obj) {
            // The list is compared element by element through BuySignal.equals, and areEqual
            // treats two null lists as equal.
            if (this != obj) {
                if (obj instanceof BuySignalResult) {
                    BuySignalResult buySignalResult = (BuySignalResult) obj;
                    return kotlin.jvm.internal.Intrinsics.areEqual(this.buySignals, buySignalResult.buySignals) && this.countTrial == buySignalResult.countTrial;
                }
                return false;
            }
            return true;
        }

        public final ArrayList<BuySignal> getBuySignals() {
            return this.buySignals;
        }

        public final int getCountTrial() {
            return this.countTrial;
        }

        @Override
        public int hashCode() {
            ArrayList<BuySignal> buySignals = this.buySignals;
            // A null list contributes 0, matching equals. For example, a null list with countTrial
            // 3 gives 0 * 31 + 3 = 3.
            return ((buySignals != null ? buySignals.hashCode() : 0) * 31) + Integer.hashCode(this.countTrial);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("BuySignalResult(buySignals=");
            sb.append(this.buySignals);
            sb.append(", countTrial=");
            sb.append(this.countTrial);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * createdDate is read as a Date by Gson's date handling, while enterDate stays a raw long
     * number; prices and the instrument_ values are plain ints.
     */
    public static final class BuySignal {
        @com.google.gson.annotations.SerializedName("id")
        public String id;
        @com.google.gson.annotations.SerializedName("name")
        public String name;
        @com.google.gson.annotations.SerializedName("created_date")
        public Date createdDate;
        @com.google.gson.annotations.SerializedName("enterDate")
        public long enterDate;
        @com.google.gson.annotations.SerializedName("enterPrice")
        public int enterPrice;
        @com.google.gson.annotations.SerializedName("maxPrice")
        public int maxPrice;
        @com.google.gson.annotations.SerializedName("minPrice")
        public int minPrice;
        @com.google.gson.annotations.SerializedName("type")
        public int type;
        @com.google.gson.annotations.SerializedName("instrument_fp")
        public int instrumentFp;
        @com.google.gson.annotations.SerializedName("instrument_hap")
        public int instrumentHap;
        @com.google.gson.annotations.SerializedName("instrument_hp")
        public int instrumentHp;
        @com.google.gson.annotations.SerializedName("instrument_lap")
        public int instrumentLap;
        @com.google.gson.annotations.SerializedName("instrument_lp")
        public int instrumentLp;
        @com.google.gson.annotations.SerializedName("instrument_ltp")
        public int instrumentLtp;
        @com.google.gson.annotations.SerializedName("instrument_p")
        public int instrumentP;
        @com.google.gson.annotations.SerializedName("instrument_fname")
        public String instrumentFname;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof BuySignal) {
                BuySignal buySignal = (BuySignal) obj;
                // All 16 fields are compared. Any field added later must also be added here, to
                // hashCode and to toString, or equal objects could hash differently.
                return kotlin.jvm.internal.Intrinsics.areEqual(this.id, buySignal.id) && kotlin.jvm.internal.Intrinsics.areEqual(this.name, buySignal.name) && kotlin.jvm.internal.Intrinsics.areEqual(this.createdDate, buySignal.createdDate) && this.enterDate == buySignal.enterDate && this.enterPrice == buySignal.enterPrice && this.maxPrice == buySignal.maxPrice && this.minPrice == buySignal.minPrice && this.type == buySignal.type && this.instrumentFp == buySignal.instrumentFp && this.instrumentHap == buySignal.instrumentHap && this.instrumentHp == buySignal.instrumentHp && this.instrumentLap == buySignal.instrumentLap && this.instrumentLp == buySignal.instrumentLp && this.instrumentLtp == buySignal.instrumentLtp && this.instrumentP == buySignal.instrumentP && kotlin.jvm.internal.Intrinsics.areEqual(this.instrumentFname, buySignal.instrumentFname);
            }
            return false;
        }

        /**
         * Getters exist for only some fields; the rest, such as type and the other instrument_
         * values, are read through the public fields directly.
         */
        public final long getEnterDate() {
            return this.enterDate;
        }

        public final int getEnterPrice() {
            return this.enterPrice;
        }

        public final String getId() {
            return this.id;
        }

        public final String getInstrumentFname() {
            return this.instrumentFname;
        }

        public final int getInstrumentLtp() {
            return this.instrumentLtp;
        }

        public final int getMaxPrice() {
            return this.maxPrice;
        }

        public final int getMinPrice() {
            return this.minPrice;
        }

        public final String getName() {
            return this.name;
        }

        @Override
        public int hashCode() {
            String id = this.id;
            // Fields are folded in the same order as equals, each step computing result * 31 +
            // fieldHash, and int overflow simply wraps. With id and name both null, result is
            // still 0 after these two steps.
            int result = (id != null ? id.hashCode() : 0) * 31;
            String name = this.name;
            result = (result + (name != null ? name.hashCode() : 0)) * 31;
            Date createdDate = this.createdDate;
            // Long.hashCode folds the 64-bit enterDate into 32 bits as value ^ (value >>> 32), so
            // an enterDate of 5 contributes 5.
            result = (((((((((((((result + (createdDate != null ? createdDate.hashCode() : 0)) * 31 + Long.hashCode(this.enterDate)) * 31 + Integer.hashCode(this.enterPrice)) * 31 + Integer.hashCode(this.maxPrice)) * 31 + Integer.hashCode(this.minPrice)) * 31 + Integer.hashCode(this.type)) * 31 + Integer.hashCode(this.instrumentFp)) * 31 + Integer.hashCode(this.instrumentHap)) * 31 + Integer.hashCode(this.instrumentHp)) * 31 + Integer.hashCode(this.instrumentLap)) * 31 + Integer.hashCode(this.instrumentLp)) * 31 + Integer.hashCode(this.instrumentLtp)) * 31 + Integer.hashCode(this.instrumentP)) * 31;
            String instrumentFname = this.instrumentFname;
            return result + (instrumentFname != null ? instrumentFname.hashCode() : 0);
        }

        @Override
        public String toString() {
            // The labels use the JSON key names (created_date, instrument_fp and so on) rather
            // than the Java field names, so a logged object lines up with the server payload.
            StringBuilder sb = new StringBuilder("BuySignal(id=");
            sb.append(this.id);
            sb.append(", name=");
            sb.append(this.name);
            sb.append(", created_date=");
            sb.append(this.createdDate);
            sb.append(", enterDate=");
            sb.append(this.enterDate);
            sb.append(", enterPrice=");
            sb.append(this.enterPrice);
            sb.append(", maxPrice=");
            sb.append(this.maxPrice);
            sb.append(", minPrice=");
            sb.append(this.minPrice);
            sb.append(", type=");
            sb.append(this.type);
            sb.append(", instrument_fp=");
            sb.append(this.instrumentFp);
            sb.append(", instrument_hap=");
            sb.append(this.instrumentHap);
            sb.append(", instrument_hp=");
            sb.append(this.instrumentHp);
            sb.append(", instrument_lap=");
            sb.append(this.instrumentLap);
            sb.append(", instrument_lp=");
            sb.append(this.instrumentLp);
            sb.append(", instrument_ltp=");
            sb.append(this.instrumentLtp);
            sb.append(", instrument_p=");
            sb.append(this.instrumentP);
            sb.append(", instrument_fname=");
            sb.append(this.instrumentFname);
            sb.append(")");
            return sb.toString();
        }
    }
}
