/*
 * Declares two Retrofit GET endpoints for a purchase flow, plus the Gson type for the first one's
 * response. fetchPurchaseRequest sends a sku and gets back a PurchaseResult holding authority,
 * amount, sku, url and a result flag. verifyPurchase takes an authority, a sku and an amount, the
 * same values a PurchaseResult carries, as query parameters and returns the membership service's
 * result type.
 */
package app.api;

import retrofit2.http.Query;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public interface PurchaseApi {
    /**
     * The sku is sent as a query parameter, and Retrofit URL-encodes it.
     */
    @retrofit2.http.GET("v1/purchase/request")
    retrofit2.Call<PurchaseApi.PurchaseResult> fetchPurchaseRequest(@Query("sku") String sku);

    /**
     * All three values travel as strings in the query, and the amount is not parsed as a number
     * here.
     */
    @retrofit2.http.GET("v1/purchase/verified")
    retrofit2.Call<app.api.MembershipService.MembershipResult> verifyPurchase(@Query("authority") String authority, @Query("sku") String sku, @Query("amount") String amount);

    final class PurchaseResult {
        @SerializedName("authority")
        public String authority;
        /**
         * The JSON key amount is stored in price and read through getAmount, and toString also
         * labels it amount.
         */
        @SerializedName("amount")
        public String price;
        /**
         * Primitive, so a response without this key leaves it false.
         */
        @SerializedName("result")
        public boolean result;
        @SerializedName("sku")
        public String sku;
        @SerializedName("url")
        public String url;

        public final String getAmount() { return price; }

        public final String getAuthority() { return authority; }

        public final boolean getResult() { return result; }

        public final String getSku() { return sku; }

        public final String getUrl() { return url; }

        /**
         * All five fields must match. Two nulls in url, authority, sku or price count as equal.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof PurchaseApi.PurchaseResult) {
                    PurchaseApi.PurchaseResult otherResult = (PurchaseResult) other;
                    if (result == otherResult.result
                            && Intrinsics.areEqual(url, otherResult.url)
                            && Intrinsics.areEqual(authority, otherResult.authority)
                            && Intrinsics.areEqual(sku, otherResult.sku)
                            && Intrinsics.areEqual(price, otherResult.price)) {
                        return true;
                    }

                    return false;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        /**
         * Worked example: with result true and every string null, the hash is 1*31 = 31, then 961,
         * 29791 and 923521, and the final step adds 0, giving 923521.
         */
        public int hashCode() {
            int hash = (result ? 1 : 0) * 31;
            hash = (hash + (url != null ? url.hashCode() : 0)) * 31;
            hash = (hash + (authority != null ? authority.hashCode() : 0)) * 31;
            hash = (hash + (sku != null ? sku.hashCode() : 0)) * 31;
            return hash + (price != null ? price.hashCode() : 0);
        }

        public String toString() {
            return "Result(result=" + result + ", url=" + url + ", authority=" + authority + ", sku=" + sku + ", amount=" + price + ")";
        }
    }
}
