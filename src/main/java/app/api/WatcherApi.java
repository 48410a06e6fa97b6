/*
 * Declares a Retrofit interface for listing, adding and deleting watcher records at the
 * "v1/watcher" endpoint, along with the Gson-mapped classes that its calls send or receive. Each
 * method returns a retrofit2.Call, and no request is made until that call is executed or enqueued.
 * The response body is converted into a WatcherResult or a DeleteResult. Watcher is both the item
 * type inside a WatcherResult and the request body of addWatcher, so its @SerializedName keys
 * define the JSON in both directions. In each nested class, equals, hashCode and toString cover
 * every mapped field: null fields count as equal to each other and hash as zero.
 */
package app.api;

import java.util.ArrayList;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.http.Query;

public interface WatcherApi {

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.HTTP(hasBody = true, method = "DELETE", path = "v1/watcher")
    public abstract retrofit2.Call<DeleteResult> deleteWatcher(
            @retrofit2.http.Field(value = "watcherId")
                    String id);

    /**
     * Retrofit appends the argument as the "date" query parameter. A null argument leaves the
     * parameter out of the URL entirely. The reply's "watcher" array is stored in
     * WatcherResult.watchers.
     */
    @retrofit2.http.GET(value = "v1/watcher")
    public abstract retrofit2.Call<WatcherResult> getWatchers(
            @Query(value = "date")
                    Date empty
    );

    @retrofit2.http.POST(value = "v1/watcher")
    public abstract retrofit2.Call<DeleteResult> addWatcher(
            @retrofit2.http.Body Watcher watcher
    );

    /**
     * Wraps the list reply of getWatchers. The JSON key is the singular "watcher", while the Java
     * field is plural.
     */
    final class WatcherResult {
        /**
         * Stays null when the reply has no "watcher" key or holds a JSON null, so callers must
         * handle a null list as well as an empty one.
         */
        @com.google.gson.annotations.SerializedName("watcher")
        public ArrayList<Watcher> watchers;

        public final ArrayList<Watcher> getWatchers() {
            return watchers;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("WatcherResult(watcher=");
            sb.append(this.watchers);
            sb.append(")");
            return sb.toString();
        }

        @Override
        public int hashCode() {
            // A null list hashes to 0, which matches equals, where two null lists compare equal
            // through Intrinsics.areEqual.
            ArrayList<WatcherApi.Watcher> watchers = this.watchers;
            if (watchers != null) {
                return watchers.hashCode();
            }
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            // An identical reference returns true at once. Otherwise the other object must be a
            // WatcherResult whose list is equal to this one, element by element and in order.
            if (this != obj) {
                if (obj instanceof WatcherApi.WatcherResult) {
                    if (Intrinsics.areEqual(this.watchers, ((WatcherApi.WatcherResult) obj).watchers)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }

    /**
     * A single watcher record as the server returns it: ids, names, integer price fields, volume,
     * market, a state flag and buy and sell queue lists. The same class is also sent as the body
     * of addWatcher.
     */
    final class Watcher {
        @com.google.gson.annotations.SerializedName("_id")
        public String id;

        @com.google.gson.annotations.SerializedName("instrument_id")
        public String instrumentId;

        @com.google.gson.annotations.SerializedName("created_date")
        public Date createdDate;

        @com.google.gson.annotations.SerializedName("instrument_name")
        public String instrumentName;

        @com.google.gson.annotations.SerializedName("instrument_fname")
        public String instrumentFullName;

        @com.google.gson.annotations.SerializedName("instrument_irid")
        public String instrumentIrid;

        /**
         * The price fields are plain ints, so a key missing from the JSON reads as 0 rather than
         * null.
         */
        @com.google.gson.annotations.SerializedName("instrument_fp")
        public int finalPrice;

        @com.google.gson.annotations.SerializedName("instrument_hap")
        public int highAskPrice;

        @com.google.gson.annotations.SerializedName("instrument_hp")
        public int highPrice;

        @com.google.gson.annotations.SerializedName("instrument_lap")
        public int lowAskPrice;

        @com.google.gson.annotations.SerializedName("instrument_lp")
        public int lowPrice;

        @com.google.gson.annotations.SerializedName("instrument_ltp")
        public int lastTradePrice;

        @com.google.gson.annotations.SerializedName("instrument_p")
        public int price;

        @com.google.gson.annotations.SerializedName("instrument_op")
        public int openPrice;

        @com.google.gson.annotations.SerializedName("instrument_vol")
        public long volume;

        @com.google.gson.annotations.SerializedName("instrument_bazar")
        public String market;

        @com.google.gson.annotations.SerializedName("instrument_state")
        public boolean active;

        @com.google.gson.annotations.SerializedName("instrument_modified_date")
        public Date modifiedDate;

        /**
         * Both queue lists can be null, because the constructor sets them to null and a reply
         * without these keys leaves them unset.
         */
        @com.google.gson.annotations.SerializedName("instrument_bq")
        public ArrayList<StockService.Queue> buyQueues;

        @com.google.gson.annotations.SerializedName("instrument_sq")
        public ArrayList<StockService.Queue> sellQueues;

        @com.google.gson.annotations.SerializedName("instrument_qmaxvol")
        public long queueMaxVolume;

        /**
         * Rejects null by throwing a NullPointerException that names the parameter. The public
         * field itself can still become null through direct assignment.
         */
        public final void setInstrumentIrid(String str) {
            if (str == null) {
                Intrinsics.throwJavaNpe("<set-?>");
                throw null;
            }
            this.instrumentIrid = str;
        }

        public final ArrayList<StockService.Queue> getBuyQueues() {
            return this.buyQueues;
        }

        public final int getFinalPrice() {
            return this.finalPrice;
        }

        public final String getId() {
            return this.id;
        }

        /**
         * Unlike setInstrumentIrid, this setter accepts null, and so does the constructor for id.
         */
        public final void setId(String str) {
            this.id = str;
        }

        public final int getHighAskPrice() {
            return this.highAskPrice;
        }

        public final int getHighPrice() {
            return this.highPrice;
        }

        public final String getInstrumentIrid() {
            return this.instrumentIrid;
        }

        public final String getInstrumentId() {
            return this.instrumentId;
        }

        public final boolean isActive() {
            return this.active;
        }

        public final int getLowAskPrice() {
            return this.lowAskPrice;
        }

        public final int getLowPrice() {
            return this.lowPrice;
        }

        public final String getInstrumentName() {
            return this.instrumentName;
        }

        public final ArrayList<StockService.Queue> getSellQueues() {
            return this.sellQueues;
        }

        public final int getPrice() {
            return this.price;
        }

        public final int getLastTradePrice() {
            return this.lastTradePrice;
        }

        public final long getQueueMaxVolume() {
            return this.queueMaxVolume;
        }

        /**
         * Labels each value with its JSON key rather than its Java field name, so logged output
         * lines up with the raw server payload.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("Watcher(_id=");
            sb.append(this.id);
            sb.append(", instrument_id=");
            sb.append(this.instrumentId);
            sb.append(", created_date=");
            sb.append(this.createdDate);
            sb.append(", instrument_name=");
            sb.append(this.instrumentName);
            sb.append(", instrument_fname=");
            sb.append(this.instrumentFullName);
            sb.append(", instrument_irid=");
            sb.append(this.instrumentIrid);
            sb.append(", instrument_fp=");
            sb.append(this.finalPrice);
            sb.append(", instrument_hap=");
            sb.append(this.highAskPrice);
            sb.append(", instrument_hp=");
            sb.append(this.highPrice);
            sb.append(", instrument_lap=");
            sb.append(this.lowAskPrice);
            sb.append(", instrument_lp=");
            sb.append(this.lowPrice);
            sb.append(", instrument_ltp=");
            sb.append(this.lastTradePrice);
            sb.append(", instrument_p=");
            sb.append(this.price);
            sb.append(", instrument_op=");
            sb.append(this.openPrice);
            sb.append(", instrument_vol=");
            sb.append(this.volume);
            sb.append(", instrument_bazar=");
            sb.append(this.market);
            sb.append(", instrument_state=");
            sb.append(this.active);
            sb.append(", instrument_modified_date=");
            sb.append(this.modifiedDate);
            sb.append(", instrument_bq=");
            sb.append(this.buyQueues);
            sb.append(", instrument_sq=");
            sb.append(this.sellQueues);
            sb.append(", instrument_qmaxvol=");
            sb.append(this.queueMaxVolume);
            sb.append(")");
            return sb.toString();
        }

        /**
         * Folds all 21 fields, in declaration order, into a chain that multiplies by 31 at each
         * step. This keeps it consistent with equals, which compares the same fields. The int
         * arithmetic wraps silently on overflow.
         */
        @Override
        public int hashCode() {
            int idHash;
            int instrumentIdHash;
            String id = this.id;
            // Starts at 0, so a null sellQueues adds nothing at the end of the chain without
            // needing an else branch.
            int sellQueuesHash = 0;
            if (id != null) {
                idHash = id.hashCode();
            } else {
                idHash = 0;
            }
            // Example: with id null and instrumentId "A" (hash 65), the chain reaches (0*31 + 65)
            // * 31 = 2015 before createdDate is added.
            int hash = idHash * 31;
            String instrumentId = this.instrumentId;
            if (instrumentId != null) {
                instrumentIdHash = instrumentId.hashCode();
            } else {
                instrumentIdHash = 0;
            }
            int hash2 = (hash + instrumentIdHash) * 31;
            Date createdDate = this.createdDate;
            int hash3 = (hash2 + (createdDate != null ? createdDate.hashCode() : 0)) * 31;
            String instrumentName = this.instrumentName;
            int hash4 = (hash3 + (instrumentName != null ? instrumentName.hashCode() : 0)) * 31;
            String instrumentFullName = this.instrumentFullName;
            int hash5 = (hash4 + (instrumentFullName != null ? instrumentFullName.hashCode() : 0)) * 31;
            String instrumentIrid = this.instrumentIrid;
            // Integer.hashCode returns the int itself. Long.hashCode XORs the high and low 32 bits
            // of the long.
            int hash6 = (((((((((((((((((((hash5 + (instrumentIrid != null ? instrumentIrid.hashCode() : 0)) * 31) + Integer.hashCode(this.finalPrice)) * 31) + Integer.hashCode(this.highAskPrice)) * 31) + Integer.hashCode(this.highPrice)) * 31) + Integer.hashCode(this.lowAskPrice)) * 31) + Integer.hashCode(this.lowPrice)) * 31) + Integer.hashCode(this.lastTradePrice)) * 31) + Integer.hashCode(this.price)) * 31) + Integer.hashCode(this.openPrice)) * 31) + Long.hashCode(this.volume)) * 31;
            String market = this.market;
            int hash7 = (hash6 + (market != null ? market.hashCode() : 0)) * 31;
            boolean active = this.active;
            // In the chain, true contributes 1 and false contributes 0.
            if (active) {
                active = true;
            }
            int hash8 = (hash7 + (active ? 1 : 0)) * 31;
            Date modifiedDate = this.modifiedDate;
            int hash9 = (hash8 + (modifiedDate != null ? modifiedDate.hashCode() : 0)) * 31;
            ArrayList<StockService.Queue> buyQueues = this.buyQueues;
            int hash10 = (hash9 + (buyQueues != null ? buyQueues.hashCode() : 0)) * 31;
            ArrayList<StockService.Queue> sellQueues = this.sellQueues;
            if (sellQueues != null) {
                sellQueuesHash = sellQueues.hashCode();
            }
            // queueMaxVolume is the last term, and it is added without a further multiply, which
            // closes the chain.
            return ((hash10 + sellQueuesHash) * 31) + Long.hashCode(this.queueMaxVolume);
        }

        /**
         * Dates compare by their millisecond instant and the lists compare element by element in
         * order, using each entry's own equals. Every price, count and flag must match exactly.
         */
        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof WatcherApi.Watcher) {
                    WatcherApi.Watcher watcher = (WatcherApi.Watcher) obj;
                    if (Intrinsics.areEqual(this.id, watcher.id) && Intrinsics.areEqual(this.instrumentId, watcher.instrumentId) && Intrinsics.areEqual(this.createdDate, watcher.createdDate) && Intrinsics.areEqual(this.instrumentName, watcher.instrumentName) && Intrinsics.areEqual(this.instrumentFullName, watcher.instrumentFullName) && Intrinsics.areEqual(this.instrumentIrid, watcher.instrumentIrid) && this.finalPrice == watcher.finalPrice && this.highAskPrice == watcher.highAskPrice && this.highPrice == watcher.highPrice && this.lowAskPrice == watcher.lowAskPrice && this.lowPrice == watcher.lowPrice && this.lastTradePrice == watcher.lastTradePrice && this.price == watcher.price && this.openPrice == watcher.openPrice && this.volume == watcher.volume && Intrinsics.areEqual(this.market, watcher.market) && this.active == watcher.active && Intrinsics.areEqual(this.modifiedDate, watcher.modifiedDate) && Intrinsics.areEqual(this.buyQueues, watcher.buyQueues) && Intrinsics.areEqual(this.sellQueues, watcher.sellQueues) && this.queueMaxVolume == watcher.queueMaxVolume) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Builds a record in code from an id and a required instrument id. Every other field gets
         * an empty string, zero, null queues or active=true. Without a no-argument constructor,
         * Gson allocates parsed objects without running a constructor, so these defaults apply
         * only to records built here.
         */
        public Watcher(String id, String instrumentId) {
            // A null instrumentId throws a NullPointerException naming "instrument_id", and the
            // statement after that call is never reached. The id argument has no such check.
            if (instrumentId == null) {
                Intrinsics.throwJavaNpe("instrument_id");
                throw null;
            }
            // Creates two separate Date objects, so a later change to one does not affect the
            // other. They can differ by a millisecond if the clock ticks between the two calls.
            Date now = new Date();
            Date modifiedDate = new Date();
            this.id = id;
            this.instrumentId = instrumentId;
            this.createdDate = now;
            this.instrumentName = "";
            this.instrumentFullName = "";
            this.instrumentIrid = "";
            this.finalPrice = 0;
            this.highAskPrice = 0;
            this.highPrice = 0;
            this.lowAskPrice = 0;
            this.lowPrice = 0;
            this.lastTradePrice = 0;
            this.price = 0;
            this.openPrice = 0;
            this.volume = 0;
            this.market = "";
            this.active = true;
            this.modifiedDate = modifiedDate;
            this.buyQueues = null;
            this.sellQueues = null;
            this.queueMaxVolume = 0;
        }
    }

    /**
     * Reply shape for both deleteWatcher and addWatcher: three boolean flags and an id string.
     * These default to false or null when their keys are absent.
     */
    final class DeleteResult {
        @com.google.gson.annotations.SerializedName("result")
        public boolean result;

        @com.google.gson.annotations.SerializedName("instrument")
        public boolean instrument;

        @com.google.gson.annotations.SerializedName("exist")
        public boolean exist;

        @com.google.gson.annotations.SerializedName("id")
        public String id;

        public final boolean isExist() {
            return this.exist;
        }

        public final String getId() {
            return this.id;
        }

        public final boolean isInstrument() {
            return this.instrument;
        }

        public final boolean isResult() {
            return this.result;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("Result(result=");
            sb.append(this.result);
            sb.append(", instrument=");
            sb.append(this.instrument);
            sb.append(", exist=");
            sb.append(this.exist);
            sb.append(", id=");
            return sb.append(this.id).append(")").toString();
        }

        /**
         * Each flag becomes 1 or 0 and joins a chain that multiplies by 31, ending with the id
         * hash. Example: all three flags true and id null give ((1*31 + 1)*31 + 1)*31 + 0 = 30783.
         */
        @Override
        public int hashCode() {
            boolean result = this.result;
            // Starts at 1 and is cleared only when exist is false, so by the time it joins the
            // hash it equals exist's 1 or 0.
            int existBit = 1;
            if (result) {
                result = true;
            }
            int resultBit = result ? 1 : 0;
            int hash = resultBit * 31;
            boolean instrument = this.instrument;
            if (instrument) {
                instrument = true;
            }
            int instrumentBit = instrument ? 1 : 0;
            int hash2 = (hash + instrumentBit) * 31;
            boolean exist = this.exist;
            if (!exist) {
                existBit = 0;
            }
            int hash3 = (hash2 + (existBit == 1 ? 1 : 0)) * 31;
            String id = this.id;
            return hash3 + (id != null ? id.hashCode() : 0);
        }

        @Override
        public boolean equals(Object obj) {
            // The flags are compared with == and the id with a null-safe comparison, so two null
            // ids count as equal.
            if (this != obj) {
                if (obj instanceof WatcherApi.DeleteResult) {
                    WatcherApi.DeleteResult deleteResult = (WatcherApi.DeleteResult) obj;
                    return this.result == deleteResult.result && this.instrument == deleteResult.instrument && this.exist == deleteResult.exist && Intrinsics.areEqual(this.id, deleteResult.id);
                }
                return false;
            }
            return true;
        }
    }
}
