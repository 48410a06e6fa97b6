/*
 * Stand-in for the membership part of the app's server (v1/membership/packages,
 * v1/membership/verify, v1/purchase/request, v1/purchase/verified) and for the web payment
 * gateway behind it: a payment stays unpaid, always, until a test calls markPaid; a paid payment
 * then extends the membership once by its package's days.
 */
package stubserver;

import com.google.gson.*;
import java.util.*;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

public final class MembershipArea {
    private static final class Payment {
        String authority, sku, amount, userId;
        boolean paid, settled;
    }

    private final StubServer s;
    private final Map<String, Payment> payments = new HashMap<>();
    private String lastAuthority;

    MembershipArea(StubServer s) {
        this.s = s;
        s.route("GET v1/membership/packages", false, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement p : s.data.getAsJsonArray("packages")) {
                if (str(p.getAsJsonObject(), "market").equals(r.q("market"))) {
                    out.add(p);
                }
            }
            return out;
        });
        s.route("GET v1/purchase/request", true, r -> {
            JsonObject pack = pack(r.q("sku"));
            if (pack == null) {
                return obj("result", false);
            }
            Payment p = new Payment();
            p.authority = "A" + StubServer.randomToken(20);
            p.sku = r.q("sku");
            p.amount = str(pack, "amount");
            p.userId = r.user.id;
            payments.put(p.authority, p);
            lastAuthority = p.authority;
            return obj("result", true, "url", s.baseUrl() + "pay/" + p.authority, "authority", p.authority, "sku", p.sku, "amount", p.amount);
        });
        s.route("GET v1/purchase/verified", true, r -> settle(r.user, r.q("authority"), r.q("sku"), r.q("amount")));
        // The Play purchase token is checked the same way; no gateway payment carries one.
        s.route("POST v1/membership/verify", true, r -> settle(r.user, r.f("token"), r.f("sku"), null));
    }

    private JsonObject pack(String sku) {
        for (JsonElement p : s.data.getAsJsonArray("packages")) {
            if (str(p.getAsJsonObject(), "sku").equals(sku)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement settle(UsersArea.User u, String authority, String sku, String amount) {
        Payment p = authority == null ? null : payments.get(authority);
        if (p == null || !p.paid || !p.userId.equals(u.id) || !p.sku.equals(sku) || amount != null && !amount.equals(p.amount)) {
            return obj("result", false);
        }
        if (!p.settled) {
            p.settled = true;
            UsersArea.extend(u, pack(sku).get("days").getAsInt());
        }
        return obj("result", true, "membership", u.membership);
    }

    // Test hooks.

    /** Marks the gateway payment paid; false when no such payment was requested. */
    public boolean markPaid(String authority) {
        synchronized (s) {
            Payment p = payments.get(authority);
            if (p != null) {
                p.paid = true;
            }
            return p != null;
        }
    }

    /** The authority of the last payment requested through v1/purchase/request. */
    public String lastAuthority() {
        synchronized (s) {
            return lastAuthority;
        }
    }
}
