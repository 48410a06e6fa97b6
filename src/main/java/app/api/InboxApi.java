package app.api;

import java.util.ArrayList;
import java.util.Date;

import app.chart.AppGlobals;
import app.chart.UiHelper;
import w.l0.r_2;

public interface InboxApi {

    @w.l0.e
    @w.l0.m_2("v1/inbox/vote")
    w.b<ContactApi.ContactResult> voteInbox(@w.l0.c("inbox_id") String inboxId, @w.l0.c("vote") int vote);

    @w.l0.f("v1/inbox/count/notseen")
    w.b<InboxCountResult> getUnseenCount(@r_2("date") Date date);

    @w.l0.f("v1/inbox")
    w.b<InboxResult> getInboxes();

    /**
     * Fifteen fields take part in equals, hashCode and toString. selected is the only field left
     * out of all three.
     */
    public static final class Inbox {

        @n.d.c.b0.c("_id")
        public String id;
        @n.d.c.b0.c("title")
        public String title;
        @n.d.c.b0.c("message")
        public String message;
        @n.d.c.b0.c("image_url")
        public String imageUrl;
        @n.d.c.b0.c("links")
        public ArrayList<String> links;
        @n.d.c.b0.c("seen")
        public boolean seen;
        @n.d.c.b0.c("created_date")
        public Date createdDate;
        @n.d.c.b0.c("type")
        public int type;
        @n.d.c.b0.c("question")
        public String question;
        @n.d.c.b0.c("supporter_name")
        public String supporterName;
        @n.d.c.b0.c("vote")
        public int vote;
        @n.d.c.b0.c("vote_up_count")
        public int voteUpCount;
        @n.d.c.b0.c("vote_down_count")
        public int voteDownCount;
        @n.d.c.b0.c("membership")
        public boolean membership;
        @n.d.c.b0.c("tags")
        public String tags;
        /**
         * This field has no annotation, unlike the others. Toggling it never changes equality or
         * the hash, so selecting an item keeps it findable in hash-based collections.
         */
        public boolean selected;

        /**
         * The links list is compared element by element. The comparison order matches hashCode.
         */
        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Inbox) {
                    Inbox inbox = (Inbox) obj;
                    return s.p.b.f.a((Object) this.id, (Object) inbox.id) && s.p.b.f.a((Object) this.title, (Object) inbox.title) && s.p.b.f.a((Object) this.message, (Object) inbox.message) && s.p.b.f.a((Object) this.imageUrl, (Object) inbox.imageUrl) && s.p.b.f.a(this.links, inbox.links) && this.seen == inbox.seen && s.p.b.f.a(this.createdDate, inbox.createdDate) && this.type == inbox.type && s.p.b.f.a((Object) this.question, (Object) inbox.question) && s.p.b.f.a((Object) this.supporterName, (Object) inbox.supporterName) && this.vote == inbox.vote && this.voteUpCount == inbox.voteUpCount && this.voteDownCount == inbox.voteDownCount && this.membership == inbox.membership && s.p.b.f.a((Object) this.tags, (Object) inbox.tags);
                }
                return false;
            }
            return true;
        }

        public final String formatCreatedDate() {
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

        /**
         * A null reference contributes 0 and each boolean contributes 1 or 0. type, vote and the
         * vote counts go in as their plain int values.
         */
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
            result = (result + (this.seen ? 1 : 0)) * 31;
            Date createdDate = this.createdDate;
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
            // Items without the membership flag return false without reading the user, so they
            // need no loaded user.
            if (this.membership) {
                UserApi.User user = AppGlobals.accessor.getUser();
                Boolean isMembershipActive = user != null ? user.isMembershipActive() : null;
                // A missing user or an unknown membership state does not return false; this path
                // always ends in a throw. Call this only after the user is available.
                if (isMembershipActive == null) {
                    s.p.b.f.a();
                    throw null;
                }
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
         * vote, voteUpCount and voteDownCount feed hashCode. Changing them on an Inbox held as a
         * HashMap key or in a HashSet loses it there.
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
     * Carries two counts, one for inbox items and one for FAQ items.
     */
    public static final class InboxCountResult {
        @n.d.c.b0.c("count_inbox")
        public int countInbox;
        @n.d.c.b0.c("count_faq")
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

        /**
         * Integer.hashCode returns the value itself. Example: countInbox 2 and countFaq 5 give 2 *
         * 31 + 5 = 67.
         */
        @Override
        public int hashCode() {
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

    public static final class InboxResult {
        @n.d.c.b0.c("inbox")
        public ArrayList<Inbox> inbox;

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof InboxResult) {
                    return s.p.b.f.a(this.inbox, ((InboxResult) obj).inbox);
                }
                return false;
            }
            return true;
        }

        public final ArrayList<Inbox> getInbox() {
            return this.inbox;
        }

        /**
         * A null list hashes to 0 and an empty ArrayList hashes to 1, so the two are kept
         * distinct.
         */
        @Override
        public int hashCode() {
            ArrayList<Inbox> inbox = this.inbox;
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
