/*
 * Declares the Retrofit calls and Gson-mapped types for the general signals. The categories call
 * returns one Category per grid cell. The list call returns a SignalResponse whose signals are
 * GeneralSignal rows. Each row names its kind through SignalType, whose Appearance supplies the
 * icon and colour resources, and it can carry detail blocks: score, range, maxVolume, maxDiff and
 * queue. Levels reuses SupportResistance to hold the nearest support and resistance of one
 * instrument.
 */
package app.api;

import java.util.ArrayList;
import java.util.Date;

import com.google.gson.annotations.SerializedName;
import ir.pelnevik.bourse.R;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for the general signals: the per-type counts shown on the category grid and
 * the signal list of one type code.
 */
public interface GeneralSignalsApi {
    /**
     * The reply is a bare JSON array, read in order into one Category per element; the date goes
     * under the "date" query key.
     */
    @GET("v1/signals/categories")
    Call<ArrayList<Category>> getSignalCategories(@Query("date") Date date);

    /**
     * Retrofit leaves out a query key whose value is null, so a null type or query sends no "type"
     * or "q" key at all rather than an empty one. Nothing is sent until the returned Call is
     * enqueued or executed.
     */
    @GET("v1/signals/general")
    Call<SignalResponse> getSignals(@Query("type") Integer type, @Query("q") String query, @Query("date") Date date);

    /**
     * The six signal kinds, in the order of the category grid. The list request sends one type
     * code per pair (1 max diff, 2 queue gone, 3 max volume, 4 resistance/support).
     */
    enum SignalType {
        /**
         * Declaration order sets ordinal() and the order of values(), so inserting or moving a
         * constant shifts every later one. Each constant builds its own Appearance. All six use
         * signal_text for text. Positive kinds take the up icon and the positive background,
         * negative kinds the down icon and the negative background, and the last two kinds the
         * neutral background with their own icons.
         */
        MAX_DIFF_POSITIVE("برتری خریداران", "حجم سفارش های خرید چند برابر فروش", new Appearance(R.drawable.ic_signal_up, R.color.signal_text, R.color.signal_positive_bg)),
        MAX_DIFF_NEGATIVE("برتری فروشندگان", "حجم سفارش های فروش چند برابر خرید", new Appearance(R.drawable.ic_signal_down, R.color.signal_text, R.color.signal_negative_bg)),
        QUEUE_GONE_POSITIVE("جمع شدن صف فروش", "صف فروش نماد از بین رفته است", new Appearance(R.drawable.ic_signal_up, R.color.signal_text, R.color.signal_positive_bg)),
        QUEUE_GONE_NEGATIVE("جمع شدن صف خرید", "صف خرید نماد از بین رفته است", new Appearance(R.drawable.ic_signal_down, R.color.signal_text, R.color.signal_negative_bg)),
        MAX_VOLUME_POSITIVE("حجم مشکوک", "حجم معاملات چند برابر میانگین ماهانه", new Appearance(R.drawable.ic_signal_volume, R.color.signal_text, R.color.signal_neutral_bg)),
        RESISTANCE_SUPPORT("حمایت و مقاومت", "قیمت نزدیک خطوط حمایت یا مقاومت", new Appearance(R.drawable.ic_signal_ressup, R.color.signal_text, R.color.signal_neutral_bg));

        public final String title;
        public final String description;
        public final Appearance appearance;

        SignalType(String title, String description, Appearance appearance) {
            this.title = title;
            this.description = description;
            this.appearance = appearance;
        }

        /**
         * Holds Android resource ids, not resolved values: a drawable id and two colour ids, which
         * callers must resolve through a Context. The constructor is package-private, so code
         * outside app.api can only read the instances held by the six constants.
         */
        public static final class Appearance {
            public final int iconRes;
            public final int textColorRes;
            public final int backgroundColorRes;

            Appearance(int iconRes, int textColorRes, int backgroundColorRes) {
                this.iconRes = iconRes;
                this.textColorRes = textColorRes;
                this.backgroundColorRes = backgroundColorRes;
            }
        }
    }

    /**
     * One grid cell. The server puts the number of signals of that kind in id.
     */
    final class Category {
        /**
         * The count arrives under the JSON key "id". A missing key leaves the int at 0, so an
         * absent count cannot be told from a real zero.
         */
        @SerializedName("id")
        private int id;

        public final int getId() {
            return this.id;
        }
    }

    /**
     * A positive limit means the daily quota is used up; signals is then empty.
     */
    final class SignalResponse {
        /**
         * Boxed Integer, so an absent "limit" stays null rather than 0. Callers must check for
         * null before comparing it with 0, or unboxing throws NullPointerException.
         */
        @SerializedName("limit")
        private Integer limit;
        /**
         * An absent or null "signals" key leaves this null, not an empty list, so callers have to
         * handle null as well as an empty list.
         */
        @SerializedName("signals")
        private ArrayList<GeneralSignal> signals;

        public final Integer getLimit() {
            return this.limit;
        }

        public final ArrayList<GeneralSignal> getSignals() {
            return this.signals;
        }
    }

    /**
     * One general signal for one instrument. Its kind is read as both type and signalType, and
     * the resistance/support block as range, supportResistance and period.
     */
    final class GeneralSignal {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("title")
        private String title;
        @SerializedName("market")
        private String market;
        @SerializedName("dateTime")
        private String dateTime;
        @SerializedName("description")
        private String description;
        /**
         * Under Gson's default enum handling, the JSON value must match a constant name exactly,
         * for example "QUEUE_GONE_NEGATIVE". Any other value, or none, leaves type null, so
         * getType and getSignalType can both return null.
         */
        @SerializedName("type")
        private SignalType type;
        /**
         * The price fields are primitive ints. A key missing from the JSON reads as 0, which looks
         * like a real zero price, and a number above 2,147,483,647 makes parsing fail.
         */
        @SerializedName("price")
        private int price;
        @SerializedName("reference")
        private int reference;
        @SerializedName("basePrice")
        private int basePrice;
        @SerializedName("highPrice")
        private int highPrice;
        @SerializedName("lowPrice")
        private int lowPrice;
        @SerializedName("highAskPrice")
        private int highAskPrice;
        @SerializedName("lowAskPrice")
        private int lowAskPrice;
        /**
         * The detail blocks are objects, so each one is null when its key is absent. Check for
         * null before reading from any of them.
         */
        @SerializedName("score")
        private Score score;
        @SerializedName("range")
        private SupportResistance range;
        @SerializedName("maxVolume")
        private MaxVolume maxVolume;
        @SerializedName("maxDiff")
        private MaxDiff maxDiff;
        @SerializedName("queue")
        private Queue queue;
        @SerializedName("lastDate")
        private Date lastDate;
        @SerializedName("lastTradePrice")
        private int lastTradePrice;
        @SerializedName("openPrice")
        private int openPrice;
        /**
         * Unlike the int prices, volume is a long, so values above 2,147,483,647 still parse.
         */
        @SerializedName("volume")
        private long volume;

        public final String getId() {
            return this.id;
        }

        public final String getName() {
            return this.name;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getMarket() {
            return this.market;
        }

        public final String getDateTime() {
            return this.dateTime;
        }

        public final String getDescription() {
            return this.description;
        }

        public final SignalType getType() {
            return this.type;
        }

        /**
         * Returns the same field as getType, so the two getters can never disagree.
         */
        public final SignalType getSignalType() {
            return this.type;
        }

        public final int getPrice() {
            return this.price;
        }

        public final int getReference() {
            return this.reference;
        }

        public final int getBasePrice() {
            return this.basePrice;
        }

        public final int getHighPrice() {
            return this.highPrice;
        }

        public final int getLowPrice() {
            return this.lowPrice;
        }

        public final int getHighAskPrice() {
            return this.highAskPrice;
        }

        public final int getLowAskPrice() {
            return this.lowAskPrice;
        }

        public final Score getScore() {
            return this.score;
        }

        public final SupportResistance getRange() {
            return this.range;
        }

        /**
         * getRange, getSupportResistance and getPeriod all return the same range object, not
         * copies.
         */
        public final SupportResistance getSupportResistance() {
            return this.range;
        }

        public final SupportResistance getPeriod() {
            return this.range;
        }

        public final MaxVolume getMaxVolume() {
            return this.maxVolume;
        }

        public final MaxDiff getMaxDiff() {
            return this.maxDiff;
        }

        public final Queue getQueue() {
            return this.queue;
        }

        public final Date getLastDate() {
            return this.lastDate;
        }

        public final int getLastTradePrice() {
            return this.lastTradePrice;
        }

        public final int getOpenPrice() {
            return this.openPrice;
        }

        public final long getVolume() {
            return this.volume;
        }
    }

    /**
     * A single double; a missing "value" key reads as 0.0.
     */
    final class Score {
        @SerializedName("value")
        private double value;

        public final double getValue() {
            return this.value;
        }
    }

    /**
     * A support and a resistance price over a period of days. As the general signals list splits
     * them, upper is the support side and lower the resistance side.
     */
    final class SupportResistance {
        @SerializedName("support")
        private int support;
        @SerializedName("resistance")
        private int resistance;
        @SerializedName("days")
        private int days;

        public final int getSupport() {
            return this.support;
        }

        /**
         * getLower and getResistance both read resistance, and getUpper and getSupport both read
         * support, so each pair always returns the same number.
         */
        public final int getLower() {
            return this.resistance;
        }

        public final int getResistance() {
            return this.resistance;
        }

        public final int getUpper() {
            return this.support;
        }

        public final int getDays() {
            return this.days;
        }
    }

    /**
     * multiplier is read exactly as sent; nothing here derives it from volume and avgVolume or
     * checks it against them.
     */
    final class MaxVolume {
        @SerializedName("volume")
        private long volume;
        @SerializedName("avgVolume")
        private long avgVolume;
        @SerializedName("multiplier")
        private float multiplier;

        public final long getVolume() {
            return this.volume;
        }

        public final long getAvgVolume() {
            return this.avgVolume;
        }

        public final float getMultiplier() {
            return this.multiplier;
        }
    }

    /**
     * Total volume of the buy and of the sell orders in the order book.
     */
    final class MaxDiff {
        /**
         * Both totals are ints, so a book total above 2,147,483,647 fails to parse, while
         * MaxVolume and Queue hold their volumes as longs.
         */
        @SerializedName("buyVolume")
        private int buyVolume;
        @SerializedName("sellVolume")
        private int sellVolume;

        public final int getBuyVolume() {
            return this.buyVolume;
        }

        public final int getSellVolume() {
            return this.sellVolume;
        }
    }

    /**
     * The queue that went: side 1 is buy, 2 sell.
     */
    final class Queue {
        /**
         * side is a plain int, and values other than 1 and 2 are not rejected here.
         */
        @SerializedName("side")
        private int side;
        @SerializedName("volume")
        private long volume;

        public final int getSide() {
            return this.side;
        }

        public final long getVolume() {
            return this.volume;
        }
    }

    /**
     * The instrument's support and resistance nearest its price (dayinfo "ressup").
     */
    final class Levels {
        /**
         * nearest is null when the key is absent from the JSON.
         */
        @SerializedName("nearest")
        private SupportResistance nearest;

        public final SupportResistance getNearest() {
            return this.nearest;
        }
    }
}
