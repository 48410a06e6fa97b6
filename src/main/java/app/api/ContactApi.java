/*
 * Posts a contact form (name, phone, email, message) as a form-encoded body and reads back one
 * boolean result. ContactResult is also the reply type for the posting calls in FaqApi and
 * InboxApi, so success everywhere is read from its result field.
 */
package app.api;

public interface ContactApi {

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("v1/users/contact")
    retrofit2.Call<ContactResult> postContact(
            @retrofit2.http.Field("name") String name,
            @retrofit2.http.Field("phone") String phone,
            @retrofit2.http.Field("email") String email,
            @retrofit2.http.Field("message") String message
    );

    public static final class ContactResult {

        @com.google.gson.annotations.SerializedName("result")
        public boolean result;

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ContactResult) {
                    // Only the result flag is compared; it is the class's single field.
                    if (this.result == ((ContactResult) obj).result) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final boolean getResult() {
            return this.result;
        }

        @Override
        public int hashCode() {
            // true maps to 1 and false to 0, consistent with equals comparing only result.
            return this.result ? 1 : 0;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("ContactResult(result=");
            sb.append(this.result);
            sb.append(")");
            return sb.toString();
        }
    }
}
