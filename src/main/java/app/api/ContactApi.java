package app.api;

public interface ContactApi {

    @w.l0.e
    @w.l0.m_2("v1/users/contact")
    w.b<ContactResult> postContact(
            @w.l0.c("name") String name,
            @w.l0.c("phone") String phone,
            @w.l0.c("email") String email,
            @w.l0.c("message") String message
    );

    /**
     * FaqApi and InboxApi also return this type for asking and voting, so a change to its fields
     * affects those calls too.
     */
    public static final class ContactResult {

        @n.d.c.b0.c("result")
        public boolean result;

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ContactResult) {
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

        /**
         * Gives 1 for true and 0 for false, matching equals, which compares only result.
         */
        @Override
        public int hashCode() {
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
