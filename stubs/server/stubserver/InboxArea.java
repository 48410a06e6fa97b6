/*
 * Stand-in for the info part of the app's server (v1/inbox, v1/inbox/count/notseen,
 * v1/inbox/vote, v1/faq, v1/faq/vote/answer, v1/users/contact, v1/poll): messages and FAQ seeded
 * from /market.json, per-user seen flags and toggling votes, stored questions, contact messages
 * and poll answers.
 */
package stubserver;

import com.google.gson.*;
import java.util.*;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

public final class InboxArea {
    private static final String[] INBOX_VOTES = {"vote_up_count", "vote_down_count"}, FAQ_VOTES = {"vote_up_count_answer", "vote_down_count_answer"};
    private final StubServer s;
    private final List<JsonObject> inbox = new ArrayList<>(), faqs = new ArrayList<>(), contacts = new ArrayList<>(), pollAnswers = new ArrayList<>();
    private final JsonObject poll;
    /** "userId|itemId" of inbox items and FAQ answers seen, and of polls answered. */
    private final Set<String> seen = new HashSet<>();
    private final Map<String, Integer> votes = new HashMap<>();
    private int nextId = 1;

    InboxArea(StubServer s) {
        this.s = s;
        for (JsonElement e : s.data.getAsJsonArray("inbox")) {
            inbox.add(seed(e.getAsJsonObject(), INBOX_VOTES));
        }
        for (JsonElement e : s.data.getAsJsonArray("faq")) {
            faqs.add(seed(e.getAsJsonObject(), FAQ_VOTES));
        }
        poll = s.data.has("poll") ? seed(s.data.getAsJsonObject("poll")) : null;
        s.route("GET v1/inbox", true, r -> obj("inbox", serve(inbox, r.user, "vote")));
        s.route("GET v1/faq", true, r -> serve(faqs, r.user, "vote_answer"));
        s.route("GET v1/inbox/count/notseen", true, r -> obj("count_inbox", unseen(inbox, r.user), "count_faq", unseen(faqs, r.user)));
        s.route("POST v1/inbox/vote", true, r -> vote(r.user, find(inbox, r.f("inbox_id")), r.f("vote"), INBOX_VOTES));
        s.route("POST v1/faq/vote/answer", true, r -> vote(r.user, find(faqs, r.f("faq_id")), r.f("vote"), FAQ_VOTES));
        s.route("POST v1/faq", true, r -> {
            String question = r.f("question") == null ? "" : r.f("question").trim();
            if (!question.isEmpty()) {
                faqs.add(seed(obj("_id", "q" + nextId++, "question", question, "owner", r.user.id), FAQ_VOTES));
            }
            return obj("result", !question.isEmpty());
        });
        s.route("POST v1/users/contact", true, r -> {
            String message = r.f("message") == null ? "" : r.f("message").trim();
            if (!message.isEmpty()) {
                contacts.add(obj("user", r.user.id, "name", r.f("name"), "phone", r.f("phone"), "email", r.f("email"), "message", message, "created_date", new Date()));
            }
            return obj("result", !message.isEmpty());
        });
        s.route("GET v1/poll", true, r -> poll == null || !poll.get("open").getAsBoolean() || seen.contains(key(r.user, poll)) ? new JsonObject() : obj("poll", poll));
        s.route("POST v1/poll", true, r -> {
            JsonElement body = r.json();
            if (body == null || !body.isJsonArray()) {
                return obj("result", false);
            }
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject answer = e.getAsJsonObject().deepCopy();
                answer.addProperty("user", r.user.id);
                pollAnswers.add(answer);
                seen.add(r.user.id + "|" + str(answer, "_id"));
            }
            return obj("result", true);
        });
    }

    /** Turns daysAgo into created_date and fills missing vote counts with 0. */
    private static JsonObject seed(JsonObject item, String... countKeys) {
        JsonObject o = item.deepCopy();
        long daysAgo = o.has("daysAgo") ? o.remove("daysAgo").getAsLong() : 0;
        StubServer.put(o, "created_date", new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        for (String k : countKeys) {
            if (!o.has(k)) {
                o.addProperty(k, 0);
            }
        }
        return o;
    }

    private static String key(UsersArea.User u, JsonObject item) {
        return u.id + "|" + str(item, "_id");
    }

    /** Public items and the user's own personal messages; FAQ entries (no type) once answered. */
    private static boolean visible(JsonObject item, UsersArea.User u) {
        return (!item.has("owner") || str(item, "owner").equals(u.id)) && (item.has("type") || item.has("answer"));
    }

    private static JsonObject find(List<JsonObject> items, String id) {
        for (JsonObject item : items) {
            if (str(item, "_id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** The user's view of the items with seen as it was; serving marks them seen. */
    private JsonArray serve(List<JsonObject> items, UsersArea.User u, String voteKey) {
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            if (visible(item, u)) {
                JsonObject o = item.deepCopy();
                o.remove("owner");
                o.addProperty("seen", !seen.add(key(u, item)));
                Integer vote = votes.get(key(u, item));
                o.addProperty(voteKey, vote == null ? 0 : vote);
                out.add(o);
            }
        }
        return out;
    }

    private int unseen(List<JsonObject> items, UsersArea.User u) {
        int count = 0;
        for (JsonObject item : items) {
            if (visible(item, u) && !seen.contains(key(u, item))) {
                count++;
            }
        }
        return count;
    }

    /** Voting the stored value again clears it to 0; the up/down counts follow. */
    private JsonElement vote(UsersArea.User u, JsonObject item, String value, String[] countKeys) {
        int vote = "1".equals(value) ? 1 : "-1".equals(value) ? -1 : 0;
        if (item == null || vote == 0) {
            return obj("result", false);
        }
        Integer old = votes.get(key(u, item));
        int before = old == null ? 0 : old, after = before == vote ? 0 : vote;
        votes.put(key(u, item), after);
        item.addProperty(countKeys[0], item.get(countKeys[0]).getAsInt() + (after == 1 ? 1 : 0) - (before == 1 ? 1 : 0));
        item.addProperty(countKeys[1], item.get(countKeys[1]).getAsInt() + (after == -1 ? 1 : 0) - (before == -1 ? 1 : 0));
        return obj("result", true);
    }

    // Test hooks.

    public int contactCount() {
        synchronized (s) {
            return contacts.size();
        }
    }

    /** Questions users asked through POST v1/faq. */
    public int faqQuestionCount() {
        synchronized (s) {
            int count = 0;
            for (JsonObject f : faqs) {
                count += f.has("owner") ? 1 : 0;
            }
            return count;
        }
    }

    /** Option answers stored through POST v1/poll (one per option sent). */
    public int pollAnswerCount() {
        synchronized (s) {
            return pollAnswers.size();
        }
    }

    /** Answers a question a user asked; it then shows in that user's FAQ and counts until seen. */
    public boolean answerQuestion(String question, String answer) {
        synchronized (s) {
            for (JsonObject f : faqs) {
                if (f.has("owner") && question.equals(str(f, "question"))) {
                    f.addProperty("answer", answer);
                    return true;
                }
            }
            return false;
        }
    }

    /** Adds a personal (type 2) inbox message for the user holding this token. */
    public boolean sendPersonal(String token, String title, String message) {
        synchronized (s) {
            UsersArea.User u = s.users.byToken(token);
            if (u != null) {
                inbox.add(0, seed(obj("_id", "m" + nextId++, "type", 2, "title", title, "message", message, "owner", u.id), INBOX_VOTES));
            }
            return u != null;
        }
    }
}
