/*
 * Three Retrofit calls on the v1/faq resource: post a new question, list all FAQs, and vote on an
 * answer. Both posting calls return ContactApi.ContactResult, whose boolean result reports
 * success. A Faq holds the question and answer text, a seen flag, and a vote value with up and
 * down counts for both the question and the answer. Only the answer-vote fields have setters, so a
 * caller can update an entry in place after voteAnswer without fetching the list again.
 */
package app.api;

import java.util.ArrayList;

public interface FaqApi {

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("v1/faq")
    retrofit2.Call<ContactApi.ContactResult> askQuestion(@retrofit2.http.Field("question") String question);

    @retrofit2.http.GET("v1/faq")
    retrofit2.Call<ArrayList<Faq>> getFaqs();

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("v1/faq/vote/answer")
    retrofit2.Call<ContactApi.ContactResult> voteAnswer(@retrofit2.http.Field("faq_id") String faqId, @retrofit2.http.Field("vote") int vote);

    /**
     * Entries are mutable through the three answer-vote setters, and those fields take part in
     * equals and hashCode. Changing them after an entry is stored in a hash set, or used as a map
     * key, leaves it in the wrong bucket.
     */
    public static final class Faq {
        /**
         * The JSON key is _id, so the id field is filled from that key.
         */
        @com.google.gson.annotations.SerializedName("_id")
        public String id;
        @com.google.gson.annotations.SerializedName("question")
        public String question;
        @com.google.gson.annotations.SerializedName("answer")
        public String answer;
        @com.google.gson.annotations.SerializedName("seen")
        public boolean seen;
        @com.google.gson.annotations.SerializedName("vote_question")
        public int voteQuestion;
        @com.google.gson.annotations.SerializedName("vote_up_count_question")
        public int voteUpCountQuestion;
        @com.google.gson.annotations.SerializedName("vote_down_count_question")
        public int voteDownCountQuestion;
        @com.google.gson.annotations.SerializedName("vote_answer")
        public int voteAnswer;
        @com.google.gson.annotations.SerializedName("vote_up_count_answer")
        public int voteUpCountAnswer;
        @com.google.gson.annotations.SerializedName("vote_down_count_answer")
        public int voteDownCountAnswer;

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Faq) {
                    Faq faq = (Faq) obj;
                    // All ten fields are compared, with two null strings counting as equal.
                    return kotlin.jvm.internal.Intrinsics.areEqual(this.id, faq.id) && kotlin.jvm.internal.Intrinsics.areEqual(this.question, faq.question) && kotlin.jvm.internal.Intrinsics.areEqual(this.answer, faq.answer) && this.seen == faq.seen && this.voteQuestion == faq.voteQuestion && this.voteUpCountQuestion == faq.voteUpCountQuestion && this.voteDownCountQuestion == faq.voteDownCountQuestion && this.voteAnswer == faq.voteAnswer && this.voteUpCountAnswer == faq.voteUpCountAnswer && this.voteDownCountAnswer == faq.voteDownCountAnswer;
                }
                return false;
            }
            return true;
        }

        public final String getAnswer() {
            return this.answer;
        }

        public final String getId() {
            return this.id;
        }

        public final String getQuestion() {
            return this.question;
        }

        public final boolean getSeen() {
            return this.seen;
        }

        public final int getVoteAnswer() {
            return this.voteAnswer;
        }

        public final int getVoteDownCountAnswer() {
            return this.voteDownCountAnswer;
        }

        public final int getVoteUpCountAnswer() {
            return this.voteUpCountAnswer;
        }

        @Override
        public int hashCode() {
            String id = this.id;
            int result = (id != null ? id.hashCode() : 0) * 31;
            String question = this.question;
            result = (result + (question != null ? question.hashCode() : 0)) * 31;
            String answer = this.answer;
            result = (result + (answer != null ? answer.hashCode() : 0)) * 31;
            // seen folds in as 1 or 0 and each vote int adds its own value. With all three strings
            // null, seen true and every vote field 0, the result is 31^6 = 887503681.
            return ((((((result + (this.seen ? 1 : 0)) * 31 + Integer.hashCode(this.voteQuestion)) * 31 + Integer.hashCode(this.voteUpCountQuestion)) * 31 + Integer.hashCode(this.voteDownCountQuestion)) * 31 + Integer.hashCode(this.voteAnswer)) * 31 + Integer.hashCode(this.voteUpCountAnswer)) * 31 + Integer.hashCode(this.voteDownCountAnswer);
        }

        /**
         * The three answer-vote setters let a caller mirror a successful voteAnswer in the local
         * copy.
         */
        public final void setVoteAnswer(int voteAnswer) {
            this.voteAnswer = voteAnswer;
        }

        public final void setVoteDownCountAnswer(int voteDownCountAnswer) {
            this.voteDownCountAnswer = voteDownCountAnswer;
        }

        public final void setVoteUpCountAnswer(int voteUpCountAnswer) {
            this.voteUpCountAnswer = voteUpCountAnswer;
        }

        @Override
        public String toString() {
            // The label is FAQ rather than the class name, and the keys are the JSON names such as
            // _id and vote_up_count_answer.
            StringBuilder sb = new StringBuilder("FAQ(_id=");
            sb.append(this.id);
            sb.append(", question=");
            sb.append(this.question);
            sb.append(", answer=");
            sb.append(this.answer);
            sb.append(", seen=");
            sb.append(this.seen);
            sb.append(", vote_question=");
            sb.append(this.voteQuestion);
            sb.append(", vote_up_count_question=");
            sb.append(this.voteUpCountQuestion);
            sb.append(", vote_down_count_question=");
            sb.append(this.voteDownCountQuestion);
            sb.append(", vote_answer=");
            sb.append(this.voteAnswer);
            sb.append(", vote_up_count_answer=");
            sb.append(this.voteUpCountAnswer);
            sb.append(", vote_down_count_answer=");
            sb.append(this.voteDownCountAnswer);
            sb.append(")");
            return sb.toString();
        }
    }
}
