/*
 * Stand-in for the watch-list part of the app's server (GET, POST and DELETE v1/watcher): each
 * user's watched instruments, served with the instruments' current prices and order queues.
 */
package stubserver;

import com.google.gson.*;
import java.util.*;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

public final class WatcherArea {
    private final StubServer s;
    private int nextId = 1;

    WatcherArea(StubServer s) {
        this.s = s;
        s.route("GET v1/watcher", true, r -> obj("watcher", list(r.user)));
        s.route("POST v1/watcher", true, r -> {
            StockArea.Inst inst = s.stock.find(str(r.json().getAsJsonObject(), "instrument_id"));
            if (inst == null) {
                return obj("result", false, "instrument", true);
            }
            for (JsonObject w : r.user.watchers) {
                if (str(w, "instrument_id").equals(inst.id)) {
                    return obj("result", false, "exist", true);
                }
            }
            JsonObject row = obj("_id", "w" + nextId++, "instrument_id", inst.id, "created_date", new Date());
            r.user.watchers.add(row);
            return obj("result", true, "id", row.get("_id"));
        });
        s.route("DELETE v1/watcher", true, r -> obj("result", r.user.watchers.removeIf(w -> str(w, "_id").equals(r.f("watcherId")))));
    }

    JsonArray list(UsersArea.User u) {
        JsonArray out = new JsonArray();
        for (JsonObject row : u.watchers) {
            out.add(s.stock.watcherRow(row, s.stock.find(str(row, "instrument_id"))));
        }
        return out;
    }
}
