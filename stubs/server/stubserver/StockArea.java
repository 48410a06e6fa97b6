/*
 * Stand-in for the market-data part of the app's server (v1/stock/search, v1/stock/dayinfo,
 * v1/stock/ressup, v1/stock/info, v1/patterns) and the market computations the signals use:
 * instruments from /market.json, their daily history generated from its seed numbers, and from
 * that the support/resistance lines, patterns, buy signals, general signals and market index.
 */
package stubserver;

import com.google.gson.*;
import java.util.*;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.put;
import static stubserver.StubServer.str;

public final class StockArea {
    static final int HISTORY = 200, DAILY_QUOTA = 3;
    static final int[] WINDOWS = {30, 60, 90, 180};

    /** One instrument: today's snapshot from the data file and its generated daily history. */
    static final class Inst {
        JsonObject d;
        String id, name, fName, bazar;
        int p, op, hp, lp, ltp, fp, hap, lap;
        long ttv;
        long[] t, v;
        int[] o, h, l, c;
    }

    private final StubServer s;
    final List<Inst> list = new ArrayList<>();
    final Date modified = new Date();

    StockArea(StubServer s) {
        this.s = s;
        long[] days = tradingDays();
        for (JsonElement e : s.data.getAsJsonArray("instruments")) {
            list.add(load(e.getAsJsonObject(), days));
        }
        s.route("GET v1/stock/search", false, r -> {
            JsonArray out = new JsonArray();
            String text = r.q("s") == null ? "" : r.q("s").trim();
            int max = r.q("m") == null ? 5 : Integer.parseInt(r.q("m"));
            for (Inst i : list) {
                if (out.size() < max && (i.name.contains(text) || i.fName.contains(text))) {
                    out.add(obj("name", i.name, "id", i.id, "fName", i.fName));
                }
            }
            return out;
        });
        s.route("GET v1/stock/dayinfo", false, r -> find(r.q("i")) == null ? null : dayInfo(find(r.q("i"))));
        s.route("GET v1/stock/ressup", false, r -> find(r.q("i")) == null ? null : resSup(find(r.q("i"))));
        s.route("GET v1/stock/info", false, r -> info(r.q("i")));
        s.route("GET v1/patterns", true, r -> {
            if (!r.user.isMember() && r.user.overQuota("patterns", DAILY_QUOTA)) {
                return obj("limit", DAILY_QUOTA, "patterns", new JsonArray());
            }
            return obj("patterns", patterns(Integer.parseInt(r.q("type"))));
        });
    }

    Inst find(String id) {
        for (Inst i : list) {
            if (i.id.equals(id)) {
                return i;
            }
        }
        return null;
    }

    Inst byName(String name) {
        for (Inst i : list) {
            if (name != null && i.name.equals(name.trim())) {
                return i;
            }
        }
        return null;
    }

    /** Epoch seconds of 12:30 Tehran time on the HISTORY trading days before today (no Thursday/Friday). */
    private static long[] tradingDays() {
        Calendar cal = Calendar.getInstance(StubServer.TEHRAN);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 30);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long[] t = new long[HISTORY];
        for (int i = HISTORY - 1; i >= 0; ) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
            int day = cal.get(Calendar.DAY_OF_WEEK);
            if (day != Calendar.THURSDAY && day != Calendar.FRIDAY) {
                t[i--] = cal.getTimeInMillis() / 1000;
            }
        }
        return t;
    }

    /**
     * Reads the snapshot and generates the history from hist = [seed, drift %/day, swing %, swing
     * change over the last 40 days, swing period, average volume]: a drifting price swinging on a
     * sine wave with noise, scaled so that the last close is yesterday's price p.
     */
    private Inst load(JsonObject d, long[] t) {
        Inst i = new Inst();
        i.d = d;
        i.id = str(d, "id");
        i.name = str(d, "name");
        i.fName = str(d, "fName");
        i.bazar = str(d, "bazar");
        i.p = d.get("p").getAsInt();
        i.op = d.get("op").getAsInt();
        i.hp = d.get("hp").getAsInt();
        i.lp = d.get("lp").getAsInt();
        i.ltp = d.get("ltp").getAsInt();
        i.fp = d.get("fp").getAsInt();
        i.ttv = d.get("ttv").getAsLong();
        int range = s.data.getAsJsonObject("bazars").getAsJsonObject(i.bazar).get("range").getAsInt();
        i.hap = (int) Math.round(i.p * (100 + range) / 100.0);
        i.lap = (int) Math.round(i.p * (100 - range) / 100.0);
        JsonArray hist = d.getAsJsonArray("hist");
        Random random = new Random(hist.get(0).getAsLong());
        double drift = hist.get(1).getAsDouble() / 100, swing = hist.get(2).getAsDouble() / 100, change = hist.get(3).getAsDouble();
        double period = hist.get(4).getAsDouble(), volume = hist.get(5).getAsDouble();
        int n = t.length;
        double[] close = new double[n], open = new double[n], high = new double[n], low = new double[n];
        i.t = t;
        i.v = new long[n];
        for (int k = 0; k < n; k++) {
            double a = swing * Math.max(0.15, 1 + change * Math.max(0, k - (n - 40)) / 40.0);
            close[k] = Math.exp(drift * k) * (1 + a * Math.sin(2 * Math.PI * k / period)) * (1 + 0.003 * random.nextGaussian());
            open[k] = (k == 0 ? close[k] : close[k - 1]) * (1 + 0.004 * random.nextGaussian());
            high[k] = Math.max(open[k], close[k]) * (1 + Math.abs(0.006 * random.nextGaussian()));
            low[k] = Math.min(open[k], close[k]) * (1 - Math.abs(0.006 * random.nextGaussian()));
            i.v[k] = (long) (volume * (0.6 + 0.8 * random.nextDouble()));
        }
        double scale = i.p / close[n - 1];
        i.c = scaled(close, scale);
        i.o = scaled(open, scale);
        i.h = scaled(high, scale);
        i.l = scaled(low, scale);
        return i;
    }

    private static int[] scaled(double[] values, double scale) {
        int[] out = new int[values.length];
        for (int k = 0; k < values.length; k++) {
            out[k] = (int) Math.round(values[k] * scale);
        }
        return out;
    }

    /**
     * Support (upper=false) or resistance line over y[from..from+w): the least-squares slope
     * through the swing lows/highs (points extreme within two days either side), moved to touch
     * the lowest low/highest high. Returns {slope, intercept} with x = 0 at from.
     */
    private static double[] fit(int[] y, int from, int w, boolean upper) {
        double sx = 0, sy = 0, sxx = 0, sxy = 0;
        int m = 0;
        for (int pass = 0; pass < 2 && m < 2; pass++) {
            sx = sy = sxx = sxy = m = 0;
            for (int x = 0; x < w; x++) {
                boolean pivot = true;
                for (int k = Math.max(0, x - 2); pass == 0 && k <= Math.min(w - 1, x + 2); k++) {
                    pivot &= upper ? y[from + x] >= y[from + k] : y[from + x] <= y[from + k];
                }
                if (pivot) {
                    sx += x;
                    sy += y[from + x];
                    sxx += (double) x * x;
                    sxy += (double) x * y[from + x];
                    m++;
                }
            }
        }
        double slope = m * sxx - sx * sx == 0 ? 0 : (m * sxy - sx * sy) / (m * sxx - sx * sx);
        double intercept = upper ? -Double.MAX_VALUE : Double.MAX_VALUE;
        for (int x = 0; x < w; x++) {
            double b = y[from + x] - slope * x;
            intercept = upper ? Math.max(intercept, b) : Math.min(intercept, b);
        }
        return new double[]{slope, intercept};
    }

    /** {support slope, support intercept, resistance slope, resistance intercept} over the last days. */
    static double[] lines(Inst i, int days) {
        int w = Math.min(days, i.c.length), from = i.c.length - w;
        double[] support = fit(i.l, from, w, false), resistance = fit(i.h, from, w, true);
        return new double[]{support[0], support[1], resistance[0], resistance[1]};
    }

    /** The {support, resistance} prices today (x = window length) of the lines over the last days. */
    static int[] levelsToday(Inst i, int days) {
        double[] line = lines(i, days);
        int x = Math.min(days, i.c.length);
        return new int[]{(int) Math.round(line[0] * x + line[1]), (int) Math.round(line[2] * x + line[3])};
    }

    private static JsonObject priceLine(double slope, double intercept) {
        return obj("a", slope, "b", intercept);
    }

    private static JsonArray chart(Inst i, int from) {
        JsonArray out = new JsonArray();
        for (int k = from; k < i.c.length; k++) {
            out.add(obj("time", i.t[k], "value", i.c[k]));
        }
        return out;
    }

    private static JsonArray rows(JsonArray queue) {
        JsonArray out = new JsonArray();
        for (JsonElement row : queue) {
            JsonArray r = row.getAsJsonArray();
            out.add(obj("num", r.get(0), "value", r.get(1), "volume", r.get(2)));
        }
        return out;
    }

    static long volume(JsonArray queue) {
        long sum = 0;
        for (JsonElement row : queue) {
            sum += row.getAsJsonArray().get(2).getAsLong();
        }
        return sum;
    }

    /** The instrument_* price fields shared by watch-list rows, patterns and buy signals. */
    static void prices(JsonObject o, Inst i) {
        String[] keys = {"instrument_fp", "instrument_hap", "instrument_hp", "instrument_lap", "instrument_lp", "instrument_ltp", "instrument_p"};
        int[] values = {i.fp, i.hap, i.hp, i.lap, i.lp, i.ltp, i.p};
        for (int k = 0; k < keys.length; k++) {
            o.addProperty(keys[k], values[k]);
        }
    }

    JsonObject watcherRow(JsonObject row, Inst i) {
        JsonObject o = obj("_id", row.get("_id"), "instrument_id", i.id, "created_date", row.get("created_date"), "instrument_name", i.name,
                "instrument_fname", i.fName, "instrument_irid", i.id, "instrument_op", i.op, "instrument_vol", i.ttv, "instrument_bazar", i.bazar,
                "instrument_state", s.marketOpen(), "instrument_modified_date", modified, "instrument_bq", rows(i.d.getAsJsonArray("bq")),
                "instrument_sq", rows(i.d.getAsJsonArray("sq")));
        long max = 0;
        for (String side : new String[]{"bq", "sq"}) {
            for (JsonElement r : i.d.getAsJsonArray(side)) {
                max = Math.max(max, r.getAsJsonArray().get(2).getAsLong());
            }
        }
        o.addProperty("instrument_qmaxvol", max);
        prices(o, i);
        return o;
    }

    /** Change of the final price against the last close at least the given days back (oldest if none). */
    private float efficiency(Inst i, int days) {
        long limit = modified.getTime() / 1000 - days * 86400L;
        int k = 0;
        while (k + 1 < i.t.length && i.t[k + 1] <= limit) {
            k++;
        }
        return (i.fp - i.c[k]) / (float) i.c[k];
    }

    private JsonObject dayInfo(Inst i) {
        JsonObject o = obj("bazar", i.bazar, "id", i.id, "name", i.name, "fName", i.fName, "state", s.marketOpen(), "fp", i.fp, "hap", i.hap, "hp", i.hp,
                "lap", i.lap, "lp", i.lp, "ltp", i.ltp, "p", i.p, "op", i.op, "ttv", i.ttv, "E365", efficiency(i, 365), "E180", efficiency(i, 180),
                "E90", efficiency(i, 90), "E30", efficiency(i, 30), "modified_date", modified, "chart6", chart(i, Math.max(0, i.c.length - 120)));
        for (String k : new String[]{"ttn", "baseVolume", "eps", "gpe", "floatPercent", "fDate"}) {
            o.add(k, i.d.get(k));
        }
        float eps = i.d.get("eps").getAsFloat();
        o.addProperty("pe", eps == 0 ? 0 : Math.round(i.fp / eps * 100) / 100f);
        for (String side : new String[]{"ind", "ins"}) {
            JsonArray a = i.d.getAsJsonArray(side);
            put(o, side + "BuyNum", a.get(0));
            put(o, side + "BuyVolume", a.get(1));
            put(o, side + "SellNum", a.get(2));
            put(o, side + "SellVolume", a.get(3));
        }
        for (String side : new String[]{"bq", "sq"}) {
            JsonObject queue = new JsonObject();
            JsonArray r = rows(i.d.getAsJsonArray(side));
            for (int k = 0; k < r.size(); k++) {
                queue.add(String.valueOf(k + 1), r.get(k));
            }
            o.add(side.equals("bq") ? "buyQueue" : "sellQueue", queue);
        }
        long sum = 0;
        int n = Math.min(30, i.v.length);
        for (int k = i.v.length - n; k < i.v.length; k++) {
            sum += i.v[k];
        }
        o.addProperty("avgVolume", sum / (double) n);
        // The window whose support or resistance is nearest the final price.
        JsonObject nearest = null;
        int distance = Integer.MAX_VALUE;
        for (int days : WINDOWS) {
            int[] level = levelsToday(i, days);
            if (Math.min(Math.abs(i.fp - level[0]), Math.abs(i.fp - level[1])) < distance) {
                distance = Math.min(Math.abs(i.fp - level[0]), Math.abs(i.fp - level[1]));
                nearest = obj("support", level[0], "resistance", level[1], "days", days);
            }
        }
        o.add("ressup", obj("nearest", nearest));
        return o;
    }

    private JsonObject resSup(Inst i) {
        JsonObject o = obj("time", i.t, "price", i.c, "vol", i.v, "open", i.o, "min", i.l, "max", i.h);
        for (int days : WINDOWS) {
            double[] line = lines(i, days);
            o.add("sLine" + days, priceLine(line[0], line[1]));
            o.add("rLine" + days, priceLine(line[2], line[3]));
        }
        return o;
    }

    /** Market index: the bazar's base index moved by its instruments' prices; intraday from open to last. */
    private JsonObject info(String bazar) {
        JsonObject b = bazar == null ? null : s.data.getAsJsonObject("bazars").getAsJsonObject(bazar);
        if (b == null) {
            return null;
        }
        double base = b.get("index").getAsDouble(), p = 0, open = 0, last = 0;
        for (Inst i : list) {
            if (i.bazar.equals(bazar)) {
                p += i.p;
                open += i.op;
                last += i.ltp;
            }
        }
        double value = p == 0 ? base : base * last / p;
        JsonArray chart = new JsonArray();
        Calendar cal = Calendar.getInstance(StubServer.TEHRAN);
        cal.setTime(modified);
        String day = String.format(Locale.US, "%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        for (int minute = 9 * 60; minute <= 12 * 60 + 30 && p > 0; minute += 15) {
            double f = (minute - 9 * 60) / 210.0;
            chart.add(obj("time", Long.parseLong(day + minute / 60 + String.format(Locale.US, "%02d", minute % 60)), "value", (float) (base * (open + (last - open) * f) / p)));
        }
        return obj("time", StubServer.jalali(modified, "-"), "status", s.marketOpen() ? "OPEN" : "CLOSE", "value", (float) value,
                "diff", (float) (value - base), "perDiff", (float) ((value - base) * 100 / base), "CHART", chart,
                "holiday", s.data.getAsJsonObject("market").get("holiday"));
    }

    /**
     * Shape of the last 30 days: 0 triangle (falling resistance, rising support), 1 falling wedge
     * and 2 rising wedge (both lines one way, converging), 3 flag (parallel sloping channel),
     * -1 none. Slopes are compared as a fraction of the price per day.
     */
    static int shape(Inst i) {
        double[] line = lines(i, 30);
        double eps = 0.0005 * i.p, support = line[0], resistance = line[2];
        if (resistance - support < -eps) {
            return resistance < 0 && support > 0 ? 0 : resistance < 0 ? 1 : support > 0 ? 2 : -1;
        }
        return Math.abs(resistance - support) <= eps && Math.abs(resistance) > eps ? 3 : -1;
    }

    private JsonArray patterns(int type) {
        JsonArray out = new JsonArray();
        for (Inst i : list) {
            if (shape(i) == type) {
                double[] line = lines(i, 30);
                JsonObject o = obj("type", type, "id", i.id, "flag", obj("chart", chart(i, i.c.length - 30), "high", priceLine(line[2], line[3]),
                        "low", priceLine(line[0], line[1])), "created_date", new Date(i.t[i.t.length - 1] * 1000), "instrument_name", i.name,
                        "instrument_fName", i.fName, "instrument_modified_date", modified);
                prices(o, i);
                out.add(o);
            }
        }
        return out;
    }

    /** Buy signal: the first close above the highest close of the ten days before it. */
    List<JsonObject> buySignals() {
        List<JsonObject> out = new ArrayList<>();
        for (Inst i : list) {
            for (int k = 11; k < i.c.length; k++) {
                if (i.c[k] > max(i.c, k - 10, k) && i.c[k - 1] <= max(i.c, k - 11, k - 1)) {
                    int high = i.ltp, low = i.ltp;
                    for (int j = k; j < i.c.length; j++) {
                        high = Math.max(high, i.c[j]);
                        low = Math.min(low, i.c[j]);
                    }
                    JsonObject o = obj("id", i.id, "name", i.name, "created_date", new Date(i.t[k] * 1000), "enterDate", i.t[k], "enterPrice", i.c[k],
                            "maxPrice", high, "minPrice", low, "type", 1, "instrument_fname", i.fName);
                    prices(o, i);
                    out.add(o);
                }
            }
        }
        return out;
    }

    private static int max(int[] values, int from, int to) {
        int max = Integer.MIN_VALUE;
        for (int k = from; k < to; k++) {
            max = Math.max(max, values[k]);
        }
        return max;
    }

    /**
     * General signals of today's snapshot: order-book imbalance (3x), a limit queue that went,
     * volume at least twice the 30-day average on a rising price, and a price within 2% of a
     * support or resistance line of 30/60/90/180 days.
     */
    List<JsonObject> generalSignals() {
        List<JsonObject> out = new ArrayList<>();
        for (Inst i : list) {
            long buy = volume(i.d.getAsJsonArray("bq")), sell = volume(i.d.getAsJsonArray("sq"));
            JsonObject maxDiff = obj("buyVolume", buy, "sellVolume", sell);
            if (buy >= 3 * sell && buy > 0) {
                out.add(signal(i, "MAX_DIFF_POSITIVE", "حجم خرید " + buy / Math.max(1, sell) + " برابر فروش", "maxDiff", maxDiff));
            } else if (sell >= 3 * buy && sell > 0) {
                out.add(signal(i, "MAX_DIFF_NEGATIVE", "حجم فروش " + sell / Math.max(1, buy) + " برابر خرید", "maxDiff", maxDiff));
            }
            if (i.hp == i.hap && i.ltp < i.hap) {
                out.add(signal(i, "QUEUE_GONE_NEGATIVE", "صف خرید جمع شد", "queue", obj("side", 1, "volume", i.d.getAsJsonArray("bq").get(0).getAsJsonArray().get(2))));
            }
            if (i.lp == i.lap && i.ltp > i.lap) {
                out.add(signal(i, "QUEUE_GONE_POSITIVE", "صف فروش جمع شد", "queue", obj("side", 2, "volume", i.d.getAsJsonArray("sq").get(0).getAsJsonArray().get(2))));
            }
            long avg = 0;
            for (int k = i.v.length - 30; k < i.v.length; k++) {
                avg += i.v[k] / 30;
            }
            if (avg > 0 && i.ttv >= 2 * avg && i.ltp > i.p) {
                float multiplier = Math.round(i.ttv * 10f / avg) / 10f;
                out.add(signal(i, "MAX_VOLUME_POSITIVE", "حجم " + multiplier + " برابر میانگین ماهانه", "maxVolume",
                        obj("volume", i.ttv, "avgVolume", avg, "multiplier", multiplier), "score", obj("value", multiplier)));
            }
            for (int days : WINDOWS) {
                int[] level = levelsToday(i, days);
                boolean support = Math.abs(i.ltp - level[0]) < Math.abs(i.ltp - level[1]);
                if (Math.abs(i.ltp - level[support ? 0 : 1]) <= 0.02 * i.ltp) {
                    out.add(signal(i, "RESISTANCE_SUPPORT", (support ? "نزدیک حمایت " : "نزدیک مقاومت ") + days + " روزه", "range",
                            obj("support", level[0], "resistance", level[1], "days", days)));
                }
            }
        }
        return out;
    }

    private JsonObject signal(Inst i, String type, String description, Object... extra) {
        JsonObject o = obj("id", i.id, "name", i.name, "title", i.name, "market", s.data.getAsJsonObject("bazars").getAsJsonObject(i.bazar).get("label"), "dateTime", StubServer.jalali(modified, " "),
                "description", description, "type", type, "price", i.ltp, "reference", i.p, "basePrice", i.p, "highPrice", i.hp, "lowPrice", i.lp,
                "highAskPrice", i.hap, "lowAskPrice", i.lap, "lastDate", modified, "lastTradePrice", i.ltp, "openPrice", i.op, "volume", i.ttv);
        for (int k = 0; k < extra.length; k += 2) {
            put(o, (String) extra[k], extra[k + 1]);
        }
        return o;
    }
}
