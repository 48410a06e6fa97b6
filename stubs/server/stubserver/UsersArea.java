/*
 * Stand-in for the user part of the app's server (v1/users, v1/register/sms, v1/register/verify,
 * v1/users/ipo/notif, v1/users/invite/code): guests by bearer token, registration by SMS code with
 * optional invite codes, membership expiry. Also stands in for the SMS gateway: it only logs
 * "SMS to <phone>: <code>" to stderr and keeps the code for lastSmsCode.
 */
package stubserver;

import com.google.gson.*;
import java.text.*;
import java.util.*;

import static stubserver.StubServer.obj;

public final class UsersArea {
    public static final class User {
        public final String id, token;
        public final Date created = new Date();
        public String phone, inviteCode, firebaseToken, device;
        public Date membership;
        public boolean ipoNotif, usedInvite;
        /** Watch list rows {_id, instrument_id, created_date} and my-signals as served. */
        public final List<JsonObject> watchers = new ArrayList<>(), signals = new ArrayList<>();
        private final Map<String, Integer> requests = new HashMap<>();
        private String requestsDay;

        User(String id, String token) {
            this.id = id;
            this.token = token;
        }

        public boolean isMember() {
            return membership != null && membership.after(new Date());
        }

        /** Counts one request of this kind today and tells whether it goes past the daily quota. */
        boolean overQuota(String kind, int quota) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            format.setTimeZone(StubServer.TEHRAN);
            String today = format.format(new Date());
            if (!today.equals(requestsDay)) {
                requests.clear();
                requestsDay = today;
            }
            Integer count = requests.get(kind);
            requests.put(kind, count == null ? 1 : count + 1);
            return count != null && count >= quota;
        }
    }

    private final StubServer s;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private int nextId = 1;

    UsersArea(StubServer s) {
        this.s = s;
        s.route("POST v1/users", false, this::device);
        s.route("POST v1/register/sms", true, this::sendSms);
        s.route("POST v1/register/verify", true, this::verify);
        s.route("POST v1/users/ipo/notif", true, r -> {
            r.user.ipoNotif = Boolean.parseBoolean(r.f("checked"));
            return obj("result", true);
        });
        s.route("GET v1/users/invite/code", true, r -> obj("code", inviteCode(r.user)));
    }

    /** Test hook: the last SMS code sent to this phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (s) {
            return smsCodes.get(phone);
        }
    }

    /** Test hook: the user holding this token, or null. */
    public User userByToken(String token) {
        synchronized (s) {
            return byToken(token);
        }
    }

    User byToken(String token) {
        return token == null || token.isEmpty() ? null : users.get(token);
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private User newUser() {
        User u = new User("u" + nextId++, StubServer.randomToken(32));
        users.put(u.token, u);
        return u;
    }

    JsonObject json(User u) {
        return obj("_id", u.id, "token", u.token, "username", u.phone, "phone_number", u.phone, "created_date", u.created,
                "installed_date", u.created, "membership", u.membership, "ipo_notif", u.ipoNotif);
    }

    /** Extends the membership by days from its expiry, or from now when it has lapsed. */
    static void extend(User u, int days) {
        long from = Math.max(System.currentTimeMillis(), u.membership == null ? 0 : u.membership.getTime());
        u.membership = new Date(from + days * 86400000L);
    }

    private JsonElement device(StubServer.Req r) {
        User u = r.user != null ? r.user : newUser();
        u.firebaseToken = r.f("firebaseToken");
        u.device = r.f("device");
        return obj("user", json(u), "datetime", new Date(), "settings", s.settings(), "market", s.data.get("market"), "watcher", s.watcher.list(u));
    }

    /** Null when the invite code may be used by this caller for this phone, else the failing flag. */
    private String inviteProblem(User caller, String code, String phone) {
        User owner = null;
        for (User u : users.values()) {
            if (code.equals(u.inviteCode)) {
                owner = u;
            }
        }
        return owner == null ? "invite_code_invalid" : owner == caller ? "invite_code_own" : caller.usedInvite ? "invite_code_used"
                : byPhone(phone) != null ? "invite_code_user_exist" : null;
    }

    private JsonElement sendSms(StubServer.Req r) {
        String phone = r.f("phoneNumber"), invite = r.f("inviteCode") == null ? "" : r.f("inviteCode").trim();
        if (phone == null || !phone.matches("\\d{11}")) {
            return obj("result", false);
        }
        String problem = invite.isEmpty() ? null : inviteProblem(r.user, invite, phone);
        if (problem != null) {
            return obj("result", false, problem, true);
        }
        String code = String.format(Locale.US, "%05d", StubServer.RANDOM.nextInt(100000));
        smsCodes.put(phone, code);
        System.err.println("SMS to " + phone + ": " + code);
        return obj("result", true);
    }

    private JsonElement verify(StubServer.Req r) {
        String phone = r.f("phoneNumber"), invite = r.f("inviteCode") == null ? "" : r.f("inviteCode").trim();
        if (phone == null || r.f("smsCode") == null || !r.f("smsCode").equals(smsCodes.get(phone))) {
            return obj("result", false, "error", "wrong");
        }
        smsCodes.remove(phone);
        User u = byPhone(phone);
        if (u == null) {
            // A new phone: it goes to the caller's guest account, or to a new one when the caller
            // is already registered under another phone. An invite gives one day of membership.
            u = r.user.phone == null ? r.user : newUser();
            if (!invite.isEmpty() && inviteProblem(u, invite, phone) == null) {
                u.usedInvite = true;
                extend(u, 1);
            }
            u.phone = phone;
        }
        return obj("result", true, "user", json(u));
    }

    private String inviteCode(User u) {
        while (u.inviteCode == null) {
            String code = StubServer.randomToken(8);
            boolean taken = false;
            for (User other : users.values()) {
                taken |= code.equals(other.inviteCode);
            }
            if (!taken) {
                u.inviteCode = code;
            }
        }
        return u.inviteCode;
    }
}
