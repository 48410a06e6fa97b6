/*
 * Retrofit calls for a user's inbox: list messages, vote on one, and fetch unseen counts for inbox
 * and FAQ items relative to a date. Inbox maps one message from JSON and adds a selected flag that
 * is left out of equals, hashCode and toString. isLocked reads the current user through
 * AppGlobals.accessor, so its answer depends on that global state having been set.
 * formatCreatedDate delegates date formatting to UiHelper's shared helper. InboxCountResult and
 * InboxResult wrap the replies of the other two calls.
 */
package app.api;

import java.util.ArrayList;
import java.util.Date;

import app.chart.AppGlobals;
import app.chart.UiHelper;
import retrofit2.http.Query;

public interface InboxApi {

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("v1/inbox/vote")
    retrofit2.Call<ContactApi.ContactResult> voteInbox(@retrofit2.http.Field("inbox_id") String inboxId, @retrofit2.http.Field("vote") int vote);

    @retrofit2.http.GET("v1/inbox/count/notseen")
    retrofit2.Call<InboxCountResult> getUnseenCount(@Query("date") Date date);

    @retrofit2.http.GET("v1/inbox")
    retrofit2.Call<InboxResult> getInboxes();

    /**
     * Besides the JSON fields, four members can change after parsing through setters: selected,
     * vote, voteUpCount and voteDownCount. The three vote fields take part in equals and hashCode;
     * selected does not.
     */
    public static final class Inbox {

        @com.google.gson.annotations.SerializedName("_id")
        public String id;
        @com.google.gson.annotations.SerializedName("title")
        public String title;
        @com.google.gson.annotations.SerializedName("message")
        public String message;
        @com.google.gson.annotations.SerializedName("image_url")
        public String imageUrl;
        @com.google.gson.annotations.SerializedName("links")
        public ArrayList<String> links;
        @com.google.gson.annotations.SerializedName("seen")
        public boolean seen;
        @com.google.gson.annotations.SerializedName("created_date")
        public Date createdDate;
        @com.google.gson.annotations.SerializedName("type")
        public int type;
        @com.google.gson.annotations.SerializedName("question")
        public String question;
        @com.google.gson.annotations.SerializedName("supporter_name")
        public String supporterName;
        @com.google.gson.annotations.SerializedName("vote")
        public int vote;
        @com.google.gson.annotations.SerializedName("vote_up_count")
        public int voteUpCount;
        @com.google.gson.annotations.SerializedName("vote_down_count")
        public int voteDownCount;
        @com.google.gson.annotations.SerializedName("membership")
        public boolean membership;
        @com.google.gson.annotations.SerializedName("tags")
        public String tags;
        /**
         * This field has no SerializedName, so Gson would match it only by its own field name.
         * Because it is excluded from equals and hashCode, two items that differ only in selection
         * are still equal.
         */
        public boolean selected;

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Inbox) {
                    Inbox inbox = (Inbox) obj;
                    // All 15 JSON-backed fields are compared, with areEqual treating two nulls as
                    // equal and links compared element by element.
                    return kotlin.jvm.internal.Intrinsics.areEqual(this.id, inbox.id) && kotlin.jvm.internal.Intrinsics.areEqual(this.title, inbox.title) && kotlin.jvm.internal.Intrinsics.areEqual(this.message, inbox.message) && kotlin.jvm.internal.Intrinsics.areEqual(this.imageUrl, inbox.imageUrl) && kotlin.jvm.internal.Intrinsics.areEqual(this.links, inbox.links) && this.seen == inbox.seen && kotlin.jvm.internal.Intrinsics.areEqual(this.createdDate, inbox.createdDate) && this.type == inbox.type && kotlin.jvm.internal.Intrinsics.areEqual(this.question, inbox.question) && kotlin.jvm.internal.Intrinsics.areEqual(this.supporterName, inbox.supporterName) && this.vote == inbox.vote && this.voteUpCount == inbox.voteUpCount && this.voteDownCount == inbox.voteDownCount && this.membership == inbox.membership && kotlin.jvm.internal.Intrinsics.areEqual(this.tags, inbox.tags);
                }
                return false;
            }
            return true;
        }

        public final String formatCreatedDate() {
            // The pattern "y/m/d H:i" is handed to UiHelper's helper, which decides how its
            // letters are read; createdDate is passed on as is, even when null.
            return UiHelper.helper.formatDate(this.createdDate, "y/m/d H:i");
        }

        public final String getId() {
            return this.id;
        }

        public final String getImageUrl() {
            return this.imageUrl;
        }

        public final ArrayList<String> getLinks() {
            return this.links;
        }

        public final String getMessage() {
            return this.message;
        }

        public final String getQuestion() {
            return this.question;
        }

        public final boolean getSeen() {
            return this.seen;
        }

        public final boolean getSelected() {
            return this.selected;
        }

        public final String getSupporterName() {
            return this.supporterName;
        }

        public final String getTags() {
            return this.tags;
        }

        public final String getTitle() {
            return this.title;
        }

        public final int getType() {
            return this.type;
        }

        public final int getVote() {
            return this.vote;
        }

        public final int getVoteDownCount() {
            return this.voteDownCount;
        }

        public final int getVoteUpCount() {
            return this.voteUpCount;
        }

        @Override
        public int hashCode() {
            String id = this.id;
            int result = (id != null ? id.hashCode() : 0) * 31;
            String title = this.title;
            result = (result + (title != null ? title.hashCode() : 0)) * 31;
            String message = this.message;
            result = (result + (message != null ? message.hashCode() : 0)) * 31;
            String imageUrl = this.imageUrl;
            result = (result + (imageUrl != null ? imageUrl.hashCode() : 0)) * 31;
            ArrayList<String> links = this.links;
            result = (result + (links != null ? links.hashCode() : 0)) * 31;
            // seen and, further down, membership each fold in as 1 or 0.
            result = (result + (this.seen ? 1 : 0)) * 31;
            Date createdDate = this.createdDate;
            // The trailing * 31 on each statement prepares the running result for the next field,
            // keeping the same result * 31 + fieldHash order that equals follows.
            result = ((result + (createdDate != null ? createdDate.hashCode() : 0)) * 31 + Integer.hashCode(this.type)) * 31;
            String question = this.question;
            result = (result + (question != null ? question.hashCode() : 0)) * 31;
            String supporterName = this.supporterName;
            result = ((((result + (supporterName != null ? supporterName.hashCode() : 0)) * 31 + Integer.hashCode(this.vote)) * 31 + Integer.hashCode(this.voteUpCount)) * 31 + Integer.hashCode(this.voteDownCount)) * 31;
            result = (result + (this.membership ? 1 : 0)) * 31;
            String tags = this.tags;
            return result + (tags != null ? tags.hashCode() : 0);
        }

        // Members-only items are locked while the user's membership is not active
        public final boolean isLocked() {
            // Items without the membership flag return false without looking at the user at all.
            if (this.membership) {
                // For a membership item, a null user or a null isMembershipActive ends in a
                // NullPointerException from the Kotlin runtime helper rather than a true or false
                // answer, so the user must be loaded before this is asked.
                UserApi.User user = AppGlobals.accessor.getAppUser();
                Boolean isMembershipActive = user != null ? user.isMembershipActive() : null;
                if (isMembershipActive == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                // For example, membership true with isMembershipActive false returns true, while
                // membership true with an active membership falls through to false.
                if (!isMembershipActive) {
                    return true;
                }
            }
            return false;
        }

        public final void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * The vote setters let a caller mirror a successful voteInbox in the local copy.
         */
        public final void setVote(int vote) {
            this.vote = vote;
        }

        public final void setVoteDownCount(int voteDownCount) {
            this.voteDownCount = voteDownCount;
        }

        public final void setVoteUpCount(int voteUpCount) {
            this.voteUpCount = voteUpCount;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("Inbox(_id=");
            sb.append(this.id);
            sb.append(", title=");
            sb.append(this.title);
            sb.append(", message=");
            sb.append(this.message);
            sb.append(", image_url=");
            sb.append(this.imageUrl);
            sb.append(", links=");
            sb.append(this.links);
            sb.append(", seen=");
            sb.append(this.seen);
            sb.append(", created_date=");
            sb.append(this.createdDate);
            sb.append(", type=");
            sb.append(this.type);
            sb.append(", question=");
            sb.append(this.question);
            sb.append(", supporter_name=");
            sb.append(this.supporterName);
            sb.append(", vote=");
            sb.append(this.vote);
            sb.append(", vote_up_count=");
            sb.append(this.voteUpCount);
            sb.append(", vote_down_count=");
            sb.append(this.voteDownCount);
            sb.append(", membership=");
            sb.append(this.membership);
            sb.append(", tags=");
            sb.append(this.tags);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Gson fills both counts from count_inbox and count_faq, and a missing key leaves its count at
     * 0.
     */
    public static final class InboxCountResult {
        @com.google.gson.annotations.SerializedName("count_inbox")
        public int countInbox;
        @com.google.gson.annotations.SerializedName("count_faq")
        public int countFaq;

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof InboxCountResult) {
                    InboxCountResult inboxCountResult = (InboxCountResult) obj;
                    if (this.countInbox == inboxCountResult.countInbox) {
                        if (this.countFaq == inboxCountResult.countFaq) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        public final int getCountFaq() {
            return this.countFaq;
        }

        public final int getCountInbox() {
            return this.countInbox;
        }

        @Override
        public int hashCode() {
            // For example, countInbox 2 and countFaq 5 give 2 * 31 + 5 = 67.
            return (Integer.hashCode(this.countInbox) * 31) + Integer.hashCode(this.countFaq);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("InboxCountResult(count_inbox=");
            sb.append(this.countInbox);
            sb.append(", count_faq=");
            sb.append(this.countFaq);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * The list sits under the key inbox and stays null when that key is absent.
     */
    public static final class InboxResult {
        @com.google.gson.annotations.SerializedName("inbox")
        public ArrayList<Inbox> inbox;

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof InboxResult) {
                    return kotlin.jvm.internal.Intrinsics.areEqual(this.inbox, ((InboxResult) obj).inbox);
                }
                return false;
            }
            return true;
        }

        public final ArrayList<Inbox> getInbox() {
            return this.inbox;
        }

        @Override
        public int hashCode() {
            ArrayList<Inbox> inbox = this.inbox;
            // A null list hashes to 0, consistent with equals treating two null lists as equal.
            return inbox != null ? inbox.hashCode() : 0;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("InboxResult(inbox=");
            sb.append(this.inbox);
            sb.append(")");
            return sb.toString();
        }
    }
}
