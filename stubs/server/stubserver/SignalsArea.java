/*
 * Stand-in for the signals part of the app's server (v1/signals, v1/signals/my,
 * v1/signals/buy, v1/signals/categories, v1/signals/general): the signal type catalogue from
 * /market.json, each user's own alerts, and the buy and general signals StockArea computes,
 * limited for non-members (recent buy signals hidden, a daily quota on general signals).
 */
package stubserver;

import com.google.gson.*;
import java.text.*;
import java.util.*;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

public final class SignalsArea {
    /** The six general signal types in the app's category order; type codes 1-4 select by prefix. */
    static final String[] ORDER = {"MAX_DIFF_POSITIVE", "MAX_DIFF_NEGATIVE", "QUEUE_GONE_POSITIVE", "QUEUE_GONE_NEGATIVE", "MAX_VOLUME_POSITIVE", "RESISTANCE_SUPPORT"};
    static final String[] CODES = {"", "MAX_DIFF", "QUEUE_GONE", "MAX_VOLUME", "RESISTANCE_SUPPORT"};
    static final long TRIAL_HIDDEN_MS = 14 * 86400000L;

    private final StubServer s;
    private int nextId = 1;

    SignalsArea(StubServer s) {
        this.s = s;
        s.route("GET v1/signals", false, r -> s.data.get("signalTypes"));
        s.route("GET v1/signals/my", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : r.user.signals) {
                out.add(m);
            }
            return out;
        });
        s.route("POST v1/signals/my", true, this::save);
        s.route("DELETE v1/signals/my", true, r -> obj("result", r.user.signals.removeIf(m -> str(m, "_id").equals(r.f("mySignalId")))));
        s.route("GET v1/signals/buy", true, this::buySignals);
        s.route("GET v1/signals/categories", false, r -> {
            int[] counts = new int[ORDER.length];
            for (JsonObject g : s.stock.generalSignals()) {
                for (int k = 0; k < ORDER.length; k++) {
                    counts[k] += ORDER[k].equals(str(g, "type")) ? 1 : 0;
                }
            }
            JsonArray out = new JsonArray();
            for (int count : counts) {
                out.add(obj("id", count));
            }
            return out;
        });
        s.route("GET v1/signals/general", true, r -> {
            if (!r.user.isMember() && r.user.overQuota("general", StockArea.DAILY_QUOTA)) {
                return obj("limit", StockArea.DAILY_QUOTA, "signals", new JsonArray());
            }
            int code = r.q("type") == null ? 0 : Integer.parseInt(r.q("type"));
            JsonArray out = new JsonArray();
            for (JsonObject g : s.stock.generalSignals()) {
                if ((code == 0 || code < CODES.length && str(g, "type").startsWith(CODES[code])) && (r.q("q") == null || str(g, "name").contains(r.q("q")))) {
                    out.add(g);
                }
            }
            return obj("signals", out);
        });
    }

    /**
     * Creates an alert, or updates the caller's alert with the given _id. instrument_id carries
     * the instrument's name; the stored alert carries its id.
     */
    private JsonElement save(StubServer.Req r) {
        JsonObject body = r.json().getAsJsonObject();
        StockArea.Inst inst = s.stock.byName(str(body, "instrument_id"));
        if (inst == null) {
            return obj("result", false, "instrument", true);
        }
        String id = str(body, "_id");
        JsonObject old = null;
        List<JsonObject> mine = r.user.signals;
        for (JsonObject m : mine) {
            old = str(m, "_id").equals(id) ? m : old;
        }
        if (id != null && old == null) {
            return obj("result", false);
        }
        JsonObject signal = obj("_id", id != null ? id : "s" + nextId++, "type", body.get("type"), "subtype", body.get("subtype"), "instrument_id", inst.id,
                "name", body.get("name"), "value", body.get("value"), "value_min", body.get("value_min"), "value_max", body.get("value_max"),
                "created_date", old != null ? old.get("created_date") : StubServer.GSON.toJsonTree(StubServer.iso(new Date())),
                "instrument_name", inst.name, "instrument_fname", inst.fName, "instrument_irid", inst.id);
        for (JsonObject m : mine) {
            boolean same = m != old;
            for (String k : new String[]{"type", "subtype", "instrument_id", "value", "value_min", "value_max"}) {
                same &= Objects.equals(m.get(k), signal.get(k));
            }
            if (same) {
                return obj("result", false, "exist", true);
            }
        }
        if (old != null) {
            mine.set(mine.indexOf(old), signal);
        } else {
            mine.add(signal);
        }
        return obj("result", true);
    }

    /**
     * Buy signals entered between startDate and endDate (Date.toString() form). Non-members don't
     * get those of the last 14 days: countTrial says how many were held back (-1 for members).
     */
    private JsonElement buySignals(StubServer.Req r) {
        Date from = parse(r.q("startDate")), to = parse(r.q("endDate"));
        long hideAfter = System.currentTimeMillis() - TRIAL_HIDDEN_MS;
        boolean member = r.user.isMember();
        int hidden = 0;
        JsonArray out = new JsonArray();
        for (JsonObject b : s.stock.buySignals()) {
            long time = b.get("enterDate").getAsLong() * 1000;
            if ((from == null || time >= from.getTime()) && (to == null || time <= to.getTime())) {
                if (!member && time > hideAfter) {
                    hidden++;
                } else {
                    out.add(b);
                }
            }
        }
        return obj("buySignals", out, "countTrial", member ? -1 : hidden);
    }

    private static Date parse(String date) {
        try {
            return date == null ? null : new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
