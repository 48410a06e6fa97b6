/*
 * Declares one Retrofit search endpoint whose JSON array response is decoded into a list of
 * SearchResult items. SearchResult holds name, id and fName under SerializedName keys, plus a
 * history flag that has no such key and is set through setHistory. Because the flag takes part in
 * equality and hashing, the same stock with and without the flag counts as two different values.
 */
package app.api;

import java.util.ArrayList;

import retrofit2.http.Query;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public interface StockSearchApi {
    /**
     * The query text is sent as s and the int as m. The response body is a top-level JSON array,
     * so the call type is ArrayList rather than a wrapper object.
     */
    @retrofit2.http.GET("v1/stock/search")
    retrofit2.Call<ArrayList<app.api.StockSearchApi.SearchResult>> searchStock(@Query("s") String query, @Query("m") int m);

    final class SearchResult {
        @SerializedName("name")
        public String name;
        @SerializedName("id")
        public String id;
        @SerializedName("fName")
        public String fName;
        // Marks a result that comes from the search history.
        public boolean history;

        public final String getFName() { return fName; }

        public final void setHistory(boolean history) { this.history = history; }

        public final String getId() { return id; }

        public final String getName() { return name; }

        public final boolean getHistory() { return history; }

        /**
         * history is compared along with the decoded fields, so a result marked as history is
         * unequal to an otherwise identical unmarked one. Lookups such as contains or indexOf on a
         * list of results depend on this.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof app.api.StockSearchApi.SearchResult) {
                    app.api.StockSearchApi.SearchResult result = (app.api.StockSearchApi.SearchResult) other;
                    if (Intrinsics.areEqual(name, result.name)
                            && Intrinsics.areEqual(id, result.id)
                            && Intrinsics.areEqual(fName, result.fName)
                            && history == result.history) {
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
         * Worked example: for name "A" (hash 65) with a null id, a null fName and history true,
         * the hash is 65*31 = 2015, then 62465, then 1936415, and adding 1 for history gives
         * 1936416.
         */
        public int hashCode() {
            int hash = (name != null ? name.hashCode() : 0) * 31;
            hash = (hash + (id != null ? id.hashCode() : 0)) * 31;
            hash = (hash + (fName != null ? fName.hashCode() : 0)) * 31;
            return hash + (history ? 1 : 0);
        }

        public String toString() {
            return "SearchResult(name=" + name + ", id=" + id + ", fName=" + fName + ", isHistory=" + history + ")";
        }
    }
}
