/*
 * Defines five HTTP calls under v1/ and the Gson-mapped reply types they return: a POST to
 * v1/users with a Firebase token and device, two register POSTs carrying a phone number and invite
 * code, a POST of a checked flag, and a GET of a code by date. Each method yields a retrofit2.Call
 * whose body Gson reads into one of the nested classes, with ResultUser nesting User,
 * ServerSettings, Market and a watcher list. The nested classes expose public fields plus
 * value-style equals, hashCode and toString over every mapped field. Only User.isMembershipActive
 * reads outside state, the server time from AppGlobals.accessor.
 */
package app.api;

import java.util.ArrayList;
import java.util.Date;

import app.chart.AppGlobals;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation of this interface at runtime; each relative path is resolved
 * against the base URL of the Retrofit instance, and a returned Call sends nothing until execute
 * or enqueue is called and can run only once unless cloned.
 */
public interface UserApi {
    @FormUrlEncoded
    @retrofit2.http.POST("v1/users")
    retrofit2.Call<ResultUser> createUser(
            @Field("firebaseToken")
            String firebaseToken,
            @Field("device")
            String device
    );

    /**
     * Sends phoneNumber and inviteCode as form fields and maps the reply to ResultInvite, whose
     * Boolean flags stay null for any key the response omits, so callers must null-check them
     * before unboxing.
     */
    @FormUrlEncoded
    @retrofit2.http.POST("v1/register/sms")
    retrofit2.Call<ResultInvite> sendRegisterSms(
            @Field("phoneNumber")
            String phoneNumber,
            @Field("inviteCode")
            String inviteCode
    );

    /**
     * Adds smsCode to the same phoneNumber and inviteCode pair; the reply goes to ResultSms, where
     * result, error and user are read together through isResult, isWrong and getUser.
     */
    @FormUrlEncoded
    @retrofit2.http.POST("v1/register/verify")
    retrofit2.Call<ResultSms> verifyRegistration(
            @Field("phoneNumber")
            String phoneNumber,
            @Field("smsCode")
            String smsCode,
            @Field("inviteCode")
            String inviteCode
    );

    /**
     * The primitive boolean is written in its string form, so the body carries checked=true or
     * checked=false; the reply reuses ResultInvite, where only the flags the response contains are
     * set.
     */
    @FormUrlEncoded
    @retrofit2.http.POST("v1/users/ipo/notif")
    retrofit2.Call<ResultInvite> setIpoNotif(
            @Field("checked")
            boolean isCheck
    );

    /**
     * Retrofit turns the Date into the query value with its string converter, which is
     * Date.toString() unless the Retrofit instance registers another, so the wire format depends
     * on that setup; a null date drops the parameter.
     */
    @GET("v1/users/invite/code")
    retrofit2.Call<ResultInviteCode> getInviteCode(
            @Query("date")
            Date date
    );


    /**
     * Shared reply for sendRegisterSms and setIpoNotif: result is a primitive, so a missing key
     * reads as false, while the four invite flags are Boolean, so a missing key stays null rather
     * than false.
     */
    final class ResultInvite {

        @SerializedName("result")
        public boolean result;
        @SerializedName("invite_code_invalid")
        public Boolean inviteCodeInvalid;
        @SerializedName("invite_code_used")
        public Boolean inviteCodeUsed;
        @SerializedName("invite_code_own")
        public Boolean inviteCodeOwn;
        @SerializedName("invite_code_user_exist")
        public Boolean inviteCodeUserExist;

        public final boolean isResult() {
            return result;
        }

        public final Boolean getInviteCodeInvalid() {
            return inviteCodeInvalid;
        }

        public final Boolean getInviteCodeUsed() {
            return inviteCodeUsed;
        }

        public final Boolean getInviteCodeOwn() {
            return inviteCodeOwn;
        }

        public final Boolean getInviteCodeUserExist() {
            return inviteCodeUserExist;
        }

        /**
         * Checks identity first, then type, then every field; Intrinsics.areEqual treats two nulls
         * as equal and otherwise calls equals, so a null flag and Boolean.FALSE differ.
         */
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ResultInvite) {
                    ResultInvite other = (ResultInvite) o;
                    if (this.result == other.result && Intrinsics.areEqual(this.inviteCodeInvalid, other.inviteCodeInvalid) && Intrinsics.areEqual(this.inviteCodeUsed, other.inviteCodeUsed) && Intrinsics.areEqual(this.inviteCodeOwn, other.inviteCodeOwn) && Intrinsics.areEqual(this.inviteCodeUserExist, other.inviteCodeUserExist)) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }

        /**
         * Folds the fields in the same order equals compares them, multiplying by 31 after each,
         * so equal objects hash alike. With result true and all flags null the steps give 31, 961,
         * 29791, 923521 and return 923521; result false with all flags null gives 0.
         */
        public int hashCode() {
            int hash = (this.result ? 1 : 0) * 31;
            hash = (hash + (this.inviteCodeInvalid != null ? this.inviteCodeInvalid.hashCode() : 0)) * 31;
            hash = (hash + (this.inviteCodeUsed != null ? this.inviteCodeUsed.hashCode() : 0)) * 31;
            hash = (hash + (this.inviteCodeOwn != null ? this.inviteCodeOwn.hashCode() : 0)) * 31;
            return hash + (this.inviteCodeUserExist != null ? this.inviteCodeUserExist.hashCode() : 0);
        }

        /**
         * Labels use the JSON key names and the prefix Result rather than the class or field
         * names, which matters when searching logs for this output.
         */
        public String toString() {
            return "Result(result=" + this.result + ", invite_code_invalid=" + this.inviteCodeInvalid + ", invite_code_used=" + this.inviteCodeUsed + ", invite_code_own=" + this.inviteCodeOwn + ", invite_code_user_exist=" + this.inviteCodeUserExist + ")";
        }
    }

    /**
     * Gson fills these public fields from the user object in responses; getters exist only for
     * some fields, so code reading id, username or the two other dates uses the fields directly.
     */
    final class User {
        @SerializedName("_id")
        public String id;
        @SerializedName("token")
        public String token;
        @SerializedName("username")
        public String username;
        @SerializedName("phone_number")
        public String phoneNumber;
        @SerializedName("created_date")
        public Date createdDate;
        @SerializedName("installed_date")
        public Date installedDate;
        @SerializedName("membership")
        public Date membership;
        @SerializedName("ipo_notif")
        public boolean ipoNotif;

        public final Date getMembership() {
            return this.membership;
        }

        public final void setMembership(Date membership) {
            this.membership = membership;
        }

        public final String getPhoneNumber() {
            return this.phoneNumber;
        }

        public final String getToken() {
            return this.token;
        }

        public final boolean isIpoNotif() {
            return this.ipoNotif;
        }

        public final void setIpoNotif(boolean ipoNotif) {
            this.ipoNotif = ipoNotif;
        }

        /**
         * Active only while membership lies strictly after the server time. A null
         * membership, including one cleared through setMembership(null), reads as inactive.
         */
        public final boolean isMembershipActive() {
            Date membership = this.membership;
            if (membership == null) {
                return false;
            } else {
                if (membership == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                long remaining;
                // Compares epoch milliseconds against AppGlobals.accessor.getServerTime(), read
                // afresh on each call, so the answer can flip as that time advances. For
                // membership at 1,000,000 ms and server time 999,000 ms, remaining is 1,000 and
                // the result is true; at equal times remaining is 0 and the result is false.
                remaining = membership.getTime() - AppGlobals.accessor.getServerTime().getTime();
                return remaining > (long) 0;
            }
        }

        /**
         * All eight fields take part, including token and both dates, so two User objects with the
         * same id but a different token are not equal.
         */
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof User) {
                    User other = (User) o;
                    if (Intrinsics.areEqual(this.id, other.id) && Intrinsics.areEqual(this.token, other.token) && Intrinsics.areEqual(this.username, other.username) && Intrinsics.areEqual(this.phoneNumber, other.phoneNumber) && Intrinsics.areEqual(this.createdDate, other.createdDate) && Intrinsics.areEqual(this.installedDate, other.installedDate) && Intrinsics.areEqual(this.membership, other.membership) && this.ipoNotif == other.ipoNotif) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Mirrors equals field by field; because the fields are public and mutable, changing one
         * after a User is placed in a hash-based collection changes its hash and the collection
         * may no longer find it.
         */
        public int hashCode() {
            int hash = (this.id != null ? this.id.hashCode() : 0) * 31;
            hash = (hash + (this.token != null ? this.token.hashCode() : 0)) * 31;
            hash = (hash + (this.username != null ? this.username.hashCode() : 0)) * 31;
            hash = (hash + (this.phoneNumber != null ? this.phoneNumber.hashCode() : 0)) * 31;
            hash = (hash + (this.createdDate != null ? this.createdDate.hashCode() : 0)) * 31;
            hash = (hash + (this.installedDate != null ? this.installedDate.hashCode() : 0)) * 31;
            hash = (hash + (this.membership != null ? this.membership.hashCode() : 0)) * 31;
            return hash + (this.ipoNotif ? 1 : 0);
        }

        public String toString() {
            return "User(_id=" + this.id + ", token=" + this.token + ", username=" + this.username + ", phone_number=" + this.phoneNumber + ", created_date=" + this.createdDate + ", installed_date=" + this.installedDate + ", membership=" + this.membership + ", ipo_notif=" + this.ipoNotif + ")";
        }
    }

    /**
     * Reply of getInviteCode; code stays null if the response has no code key.
     */
    final class ResultInviteCode {
        @SerializedName("code")
        public String code;

        public final String getCode() {
            return this.code;
        }

        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ResultInviteCode) {
                    ResultInviteCode other = (ResultInviteCode) o;
                    if (Intrinsics.areEqual(this.code, other.code)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * The hash is just the code string's hash, or 0 when code is null, consistent with equals
         * comparing only code.
         */
        public int hashCode() {
            String code = this.code;
            int hash;
            if (code != null) {
                hash = code.hashCode();
            } else {
                hash = 0;
            }

            return hash;
        }

        public String toString() {
            return "ResultInviteCode(code=" + this.code + ")";
        }
    }

    /**
     * Gson reads name, code and type; code is a primitive int, so a missing key becomes 0.
     */
    final class Version {
        @SerializedName("name")
        public String name;
        @SerializedName("code")
        public int code;
        @SerializedName("type")
        public String type;

        /**
         * Exact, case-sensitive match on the literal force; a null type or any other value, such
         * as Force, returns false.
         */
        public final boolean isForce() {
            return Intrinsics.areEqual(this.type, "force");
        }

        public final int getCode() {
            return this.code;
        }

        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Version) {
                    Version other = (Version) o;
                    if (Intrinsics.areEqual(this.name, other.name) && this.code == other.code && Intrinsics.areEqual(this.type, other.type)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            // Integer.hashCode returns code itself, so with name null, code 5 and type null the
            // hash is (0 * 31 + 5) * 31 + 0 = 155.
            int hash = ((this.name != null ? this.name.hashCode() : 0) * 31 + Integer.hashCode(this.code)) * 31;
            return hash + (this.type != null ? this.type.hashCode() : 0);
        }

        public String toString() {
            return "Version(name=" + this.name + ", code=" + this.code + ", type=" + this.type + ")";
        }
    }

    /**
     * Reply of verifyRegistration; the user part, when present, is a full User that equals and
     * hashCode compare field by field.
     */
    final class ResultSms {
        @SerializedName("result")
        public boolean result;
        @SerializedName("user")
        public User user;
        @SerializedName("error")
        public String error;

        public final boolean isResult() {
            return this.result;
        }

        /**
         * True only when error is exactly the string wrong; a null error or any other message
         * returns false, so a failed result with a different error is not reported as wrong.
         */
        public final boolean isWrong() {
            if (Intrinsics.areEqual(this.error, "wrong")) {
                return true;
            }
            return false;

        }

        public final User getUser() {
            return this.user;
        }

        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ResultSms) {
                    ResultSms other = (ResultSms) o;
                    // Compares error before user, matching the order in which hashCode folds them.
                    if (this.result == other.result && Intrinsics.areEqual(this.error, other.error) && Intrinsics.areEqual(this.user, other.user)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            int hash = (this.result ? 1 : 0) * 31;
            hash = (hash + (this.error != null ? this.error.hashCode() : 0)) * 31;
            return hash + (this.user != null ? this.user.hashCode() : 0);
        }

        public String toString() {
            return "ResultSMS(result=" + this.result + ", error=" + this.error + ", user=" + this.user + ")";
        }
    }

    /**
     * Groups the settings block of ResultUser: two Version entries read from the version and
     * version_gp keys, plus Maintenance and Config, any of which is null when its key is absent.
     */
    final class ServerSettings {
        @SerializedName("version")
        public Version version;
        @SerializedName("version_gp")
        public Version versionGp;
        @SerializedName("maintenance")
        public Maintenance maintenance;
        @SerializedName("config")
        public Config config;

        public final Config getConfig() {
            return this.config;
        }

        public final Maintenance getMaintenance() {
            return this.maintenance;
        }

        public final Version getVersion() {
            return this.version;
        }

        public final Version getVersionGp() {
            return this.versionGp;
        }

        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ServerSettings) {
                    ServerSettings other = (ServerSettings) o;
                    // Delegates to the nested classes' own equals, so two settings are equal only
                    // when both Versions, Maintenance and Config match field by field.
                    if (Intrinsics.areEqual(this.version, other.version) && Intrinsics.areEqual(this.versionGp, other.versionGp) && Intrinsics.areEqual(this.maintenance, other.maintenance) && Intrinsics.areEqual(this.config, other.config)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            int hash = (this.version != null ? this.version.hashCode() : 0) * 31;
            hash = (hash + (this.versionGp != null ? this.versionGp.hashCode() : 0)) * 31;
            hash = (hash + (this.maintenance != null ? this.maintenance.hashCode() : 0)) * 31;
            return hash + (this.config != null ? this.config.hashCode() : 0);
        }

        public String toString() {
            return "Settings(version=" + this.version + ", version_gp=" + this.versionGp + ", maintenance=" + this.maintenance + ", config=" + this.config + ")";
        }
    }

    /**
     * Two primitive flags read from open and holiday; both default to false when the keys are
     * missing.
     */
    final class Market {
        @SerializedName("open")
        public boolean open;
        @SerializedName("holiday")
        public boolean holiday;

        public final boolean isHoliday() {
            return this.holiday;
        }

        public final boolean isOpen() {
            return this.open;
        }

        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Market) {
                    Market other = (Market) o;
                    if (this.open == other.open && this.holiday == other.holiday) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            // open weighs 31 and holiday 1, so the four combinations give 0, 1, 31 and 32 and
            // never collide.
            return (this.open ? 1 : 0) * 31 + (this.holiday ? 1 : 0);
        }

        public String toString() {
            return "Market(open=" + this.open + ", holiday=" + this.holiday + ")";
        }
    }

    /**
     * Holds only enableInvite, which defaults to false when the config object lacks the key.
     */
    final class Config {
        @SerializedName("enableInvite")
        public boolean enableInvite;

        public final boolean isEnableInvite() {
            return this.enableInvite;
        }


        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Config) {
                    Config other = (Config) o;
                    if (this.enableInvite == other.enableInvite) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            // Only two hash values exist: 1 when enabled and 0 otherwise.
            return this.enableInvite ? 1 : 0;
        }

        public String toString() {
            return "Config(enableInvite=" + this.enableInvite + ")";
        }
    }

    /**
     * mode and message are independent fields; nothing here requires a message when mode is true.
     */
    final class Maintenance {
        @SerializedName("mode")
        public boolean mode;
        @SerializedName("message")
        public String message;

        public final String getMessage() {
            return this.message;
        }

        public final boolean isMode() {
            return this.mode;
        }

        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Maintenance) {
                    Maintenance other = (Maintenance) o;
                    if (this.mode == other.mode && Intrinsics.areEqual(this.message, other.message)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            int hash = (this.mode ? 1 : 0) * 31;
            return hash + (this.message != null ? this.message.hashCode() : 0);
        }

        public String toString() {
            return "Maintenance(mode=" + this.mode + ", message=" + this.message + ")";
        }
    }

    /**
     * Reply of createUser, bundling the user, a datetime, the settings block, market flags and a
     * watcher list; each part is a separate nullable reference.
     */
    final class ResultUser {
        @SerializedName("user")
        public User user;
        @SerializedName("datetime")
        public Date datetime;
        @SerializedName("settings")
        public ServerSettings settings;
        @SerializedName("market")
        public Market market;
        /**
         * Declared as ArrayList, so Gson builds that concrete list; it is null, not empty, when
         * the key is missing.
         */
        @SerializedName("watcher")
        public ArrayList<WatcherApi.Watcher> watcher;

        public final Date getDatetime() {
            return this.datetime;
        }

        public final Market getMarket() {
            return this.market;
        }

        public final ServerSettings getSettings() {
            return this.settings;
        }

        public final User getUser() {
            return this.user;
        }

        public final ArrayList<WatcherApi.Watcher> getWatcher() {
            return this.watcher;
        }

        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ResultUser) {
                    ResultUser other = (ResultUser) o;
                    // Comparing watcher uses ArrayList.equals, which matches elements in order
                    // with each Watcher's own equals, so the same watchers in a different order
                    // make two results unequal.
                    if (Intrinsics.areEqual(this.user, other.user) && Intrinsics.areEqual(this.datetime, other.datetime) && Intrinsics.areEqual(this.settings, other.settings) && Intrinsics.areEqual(this.market, other.market) && Intrinsics.areEqual(this.watcher, other.watcher)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Each nested object contributes its own hashCode, so the result also depends on User,
         * ServerSettings, Market and every Watcher in the list.
         */
        public int hashCode() {
            int hash = (this.user != null ? this.user.hashCode() : 0) * 31;
            hash = (hash + (this.datetime != null ? this.datetime.hashCode() : 0)) * 31;
            hash = (hash + (this.settings != null ? this.settings.hashCode() : 0)) * 31;
            hash = (hash + (this.market != null ? this.market.hashCode() : 0)) * 31;
            return hash + (this.watcher != null ? this.watcher.hashCode() : 0);
        }

        public String toString() {
            return "ResultUser(user=" + this.user + ", datetime=" + this.datetime + ", settings=" + this.settings + ", market=" + this.market + ", watcher=" + this.watcher + ")";
        }
    }
}
