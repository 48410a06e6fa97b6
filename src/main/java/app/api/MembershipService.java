/*
 * Declares a Retrofit API for listing membership packages for a market and verifying a purchase,
 * along with the two Gson-mapped response types. fetchPackages sends a GET with market as a query
 * parameter and yields a list of MembershipPackage. verifyMembership posts token, payload and sku
 * as a form-encoded body and yields a MembershipResult. Both response classes hold public mutable
 * fields filled by Gson through @SerializedName, plus getters and value-style equals, hashCode and
 * toString over every field.
 */
package app.api;

import java.util.ArrayList;
import java.util.Date;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MembershipService {
    /**
     * The returned Call sends nothing until it is executed or enqueued; market becomes
     * ?market=..., and Retrofit drops the parameter when market is null.
     */
    @GET("v1/membership/packages")
    Call<ArrayList<MembershipPackage>> fetchPackages(@Query("market") String market);

    @FormUrlEncoded
    @POST("v1/membership/verify")
    Call<MembershipResult> verifyMembership(@Field("token") String token, @Field("payload") String payload, @Field("sku") String sku);

    /**
     * Fields keep Java defaults (null or 0) when their key is absent from the JSON, so callers
     * must allow null strings.
     */
    final class MembershipPackage {
        @SerializedName("sku")
        public String sku;
        @SerializedName("name")
        public String name;
        @SerializedName("days")
        public int days;
        @SerializedName("price")
        public String price;
        @SerializedName("discount")
        public int discount;
        @SerializedName("amount")
        public int amount;
        @SerializedName("price_old")
        public String priceOld;

        /**
         * Only five of the seven fields have getters; days and amount are reachable only as public
         * fields.
         */
        public final int getDiscount() {
            return this.discount;
        }

        public final String getName() {
            return this.name;
        }

        public final String getPrice() {
            return this.price;
        }

        public final String getPriceOld() {
            return this.priceOld;
        }

        public final String getSku() {
            return this.sku;
        }

        @Override
        public boolean equals(Object obj) {
            // Identity returns true at once; otherwise all seven fields must match, with strings
            // compared null-safely by Intrinsics.areEqual so two nulls count as equal.
            if (this != obj) {
                if (obj instanceof MembershipPackage) {
                    MembershipPackage membershipPackage = (MembershipPackage) obj;
                    if (!Intrinsics.areEqual(this.sku, membershipPackage.sku) || !Intrinsics.areEqual(this.name, membershipPackage.name) || this.days != membershipPackage.days || !Intrinsics.areEqual(this.price, membershipPackage.price) || this.discount != membershipPackage.discount || this.amount != membershipPackage.amount || !Intrinsics.areEqual(this.priceOld, membershipPackage.priceOld)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the fields in declaration order with multiplier 31, null strings adding 0, so
            // objects equal under equals get equal hashes; all fields null or zero give 0.
            int result = (this.sku != null ? this.sku.hashCode() : 0) * 31;
            result = ((result + (this.name != null ? this.name.hashCode() : 0)) * 31 + Integer.hashCode(this.days)) * 31;
            result = (((result + (this.price != null ? this.price.hashCode() : 0)) * 31 + Integer.hashCode(this.discount)) * 31 + Integer.hashCode(this.amount)) * 31;
            return result + (this.priceOld != null ? this.priceOld.hashCode() : 0);
        }

        @Override
        public String toString() {
            // priceOld is labelled with its JSON key price_old, not its field name.
            StringBuilder builder = new StringBuilder("MembershipPackage(sku=");
            builder.append(this.sku);
            builder.append(", name=");
            builder.append(this.name);
            builder.append(", days=");
            builder.append(this.days);
            builder.append(", price=");
            builder.append(this.price);
            builder.append(", discount=");
            builder.append(this.discount);
            builder.append(", amount=");
            builder.append(this.amount);
            builder.append(", price_old=");
            builder.append(this.priceOld);
            builder.append(")");
            return builder.toString();
        }
    }

    /**
     * membership stays null when the response has no membership key; result defaults to false in
     * that case too.
     */
    final class MembershipResult {
        @SerializedName("result")
        public boolean result;
        @SerializedName("membership")
        public Date membership;

        public final Date getMembership() {
            return this.membership;
        }

        public final boolean getResult() {
            return this.result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof MembershipResult) {
                    MembershipResult membershipResult = (MembershipResult) obj;
                    // Equal only when the flag matches and the dates are both null or equal by
                    // Date.equals.
                    if (this.result != membershipResult.result || !Intrinsics.areEqual(this.membership, membershipResult.membership)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The flag counts 1 or 0 before the multiply; result true with membership null gives
            // 31, false with null gives 0.
            int resultHash = (this.result ? 1 : 0) * 31;
            Date date = this.membership;
            return resultHash + (date != null ? date.hashCode() : 0);
        }

        @Override
        public String toString() {
            // The label starts with "Result(", not the class name.
            StringBuilder builder = new StringBuilder("Result(result=");
            builder.append(this.result);
            builder.append(", membership=");
            builder.append(this.membership);
            builder.append(")");
            return builder.toString();
        }
    }
}
