/*
 * Declares the Retrofit endpoints for reading the current poll and posting votes, along with the
 * Gson-mapped value types they carry. fetchPoll returns a PollResult that wraps one Poll, and that
 * poll's options list holds its PollOption entries. votePoll sends a list of PollVote entries to
 * the same path and reuses the contact endpoint's result type. Each value type exposes public
 * mutable fields keyed by SerializedName, and its equals, hashCode and toString cover every field,
 * so two instances decoded from identical content compare equal.
 */
package app.api;

import java.util.ArrayList;
import java.util.Date;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public interface PollApi {
    /**
     * Retrofit resolves this relative path against the client's base URL. The returned Call does
     * nothing until it is executed or enqueued, and a single Call can run only once.
     */
    @retrofit2.http.GET("v1/poll")
    retrofit2.Call<PollResult> fetchPoll();

    /**
     * Posts to the same path that fetchPoll reads, but with a body: the whole list is serialized
     * as one JSON array, with one object per PollVote under its SerializedName keys.
     */
    @retrofit2.http.POST("v1/poll")
    retrofit2.Call<app.api.ContactApi.ContactResult> votePoll(@retrofit2.http.Body ArrayList<PollVote> votes);

    final class Poll {
        @SerializedName("_id")
        public String _id;
        @SerializedName("created_date")
        public Date created_date;
        @SerializedName("image_url")
        public String image_url;
        @SerializedName("links")
        public ArrayList<String> links;
        @SerializedName("message")
        public String message;
        /**
         * Boxed, so an absent or null key stays null instead of becoming 0, and callers of
         * getMinOpenCount must handle null.
         */
        @SerializedName("min_open_count")
        public Integer min_open_count;
        /**
         * Primitive, so a response without this key leaves it false.
         */
        @SerializedName("open")
        public boolean open;
        @SerializedName("options")
        public ArrayList<PollApi.PollOption> options;
        @SerializedName("title")
        public String title;

        public final String getId() { return _id; }

        public final String getMessage() { return message; }

        public final String getTitle() { return title; }

        public final ArrayList<PollApi.PollOption> getOptions() { return options; }

        public final Integer getMinOpenCount() { return min_open_count; }

        /**
         * Returns true at once on the same reference. Otherwise all nine fields must match, and
         * Intrinsics.areEqual treats two nulls as equal. links and options are compared element by
         * element in order, so the same options in a different order make two polls unequal.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Poll) {
                    Poll poll = (Poll) other;
                    if (Intrinsics.areEqual(_id, poll._id)
                            && Intrinsics.areEqual(title, poll.title)
                            && Intrinsics.areEqual(message, poll.message)
                            && Intrinsics.areEqual(image_url, poll.image_url)
                            && Intrinsics.areEqual(links, poll.links)
                            && open == poll.open
                            && Intrinsics.areEqual(created_date, poll.created_date)
                            && Intrinsics.areEqual(options, poll.options)
                            && Intrinsics.areEqual(min_open_count, poll.min_open_count)) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        /**
         * Folds the same nine fields in the same order as equals and multiplies by 31 after each
         * one. A null field adds 0, open adds 1 or 0, and int overflow just wraps. Keeping the
         * field set identical to equals is what gives equal polls equal hashes.
         */
        public int hashCode() {
            int hash = (_id != null ? _id.hashCode() : 0) * 31;
            hash = (hash + (title != null ? title.hashCode() : 0)) * 31;
            hash = (hash + (message != null ? message.hashCode() : 0)) * 31;
            hash = (hash + (image_url != null ? image_url.hashCode() : 0)) * 31;
            hash = (hash + (links != null ? links.hashCode() : 0)) * 31;
            hash = (hash + (open ? 1 : 0)) * 31;
            hash = (hash + (created_date != null ? created_date.hashCode() : 0)) * 31;
            hash = (hash + (options != null ? options.hashCode() : 0)) * 31;
            return hash + (min_open_count != null ? min_open_count.hashCode() : 0);
        }

        public String toString() {
            return "Poll(_id=" + _id + ", title=" + title + ", message=" + message + ", image_url=" + image_url + ", links=" + links + ", open=" + open + ", created_date=" + created_date + ", options=" + options + ", min_open_count=" + min_open_count + ")";
        }
    }

    /**
     * Decoded entry of Poll.options, in which all six fields take part in equals and hashCode.
     */
    final class PollOption {
        @SerializedName("index")
        public int index;
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public String type;
        @SerializedName("custom_text")
        public boolean custom_text;
        @SerializedName("custom_text_hint")
        public String custom_text_hint;
        @SerializedName("rate")
        public boolean rate;

        public final String getName() { return name; }

        public final String getType() { return type; }

        public final boolean getCustomText() { return custom_text; }

        public final String getCustomTextHint() { return custom_text_hint; }

        public final boolean getRate() { return rate; }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof PollOption) {
                    PollOption option = (PollOption) other;
                    if (index == option.index
                            && Intrinsics.areEqual(name, option.name)
                            && Intrinsics.areEqual(type, option.type)
                            && custom_text == option.custom_text
                            && Intrinsics.areEqual(custom_text_hint, option.custom_text_hint)
                            && rate == option.rate) {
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
         * Worked example: for index 2 with null strings and both flags false, the hash is 2*31 =
         * 62, then 1922, 59582, 1847042 and 57258302, and the final step adds 0, giving 57258302.
         */
        public int hashCode() {
            int hash = Integer.hashCode(index) * 31;
            hash = (hash + (name != null ? name.hashCode() : 0)) * 31;
            hash = (hash + (type != null ? type.hashCode() : 0)) * 31;
            hash = (hash + (custom_text ? 1 : 0)) * 31;
            hash = (hash + (custom_text_hint != null ? custom_text_hint.hashCode() : 0)) * 31;
            return hash + (rate ? 1 : 0);
        }

        public String toString() {
            return "PollOption(index=" + index + ", name=" + name + ", type=" + type + ", custom_text=" + custom_text + ", custom_text_hint=" + custom_text_hint + ", rate=" + rate + ")";
        }
    }

    /**
     * Top-level body of fetchPoll. poll stays null if its key is absent, and rate is a boxed
     * Boolean, so it can be true, false or null, unlike the primitive PollOption.rate.
     */
    final class PollResult {
        @SerializedName("poll")
        public Poll poll;
        @SerializedName("rate")
        public Boolean rate;

        public final Poll getPoll() { return poll; }

        public final Boolean getRate() { return rate; }

        /**
         * Uses early returns, but the rule matches the other types: true for the same reference,
         * or when both fields are equal, with two nulls counting as equal.
         */
        public boolean equals(Object other) {
            if (this == other)
                return true;

            if (other instanceof PollApi.PollResult) {
                PollApi.PollResult result = (PollResult) other;
                if (Intrinsics.areEqual(poll, result.poll)
                        && Intrinsics.areEqual(rate, result.rate))
                    return true;
            }

            return false;
        }

        public int hashCode() {
            int hash = (poll != null ? poll.hashCode() : 0) * 31;
            return hash + (rate != null ? rate.hashCode() : 0);
        }

        public String toString() {
            return "PollResult(poll=" + poll + ", rate=" + rate + ")";
        }
    }

    /**
     * One entry of the list that votePoll sends. All four fields are serialized, including any
     * default values still in place.
     */
    final class PollVote {
        @SerializedName("_id")
        public String _id;
        @SerializedName("index")
        public int index;
        @SerializedName("selected")
        public boolean selected;
        @SerializedName("text")
        public String text;

        /**
         * Defaults are empty strings, index -1 and not selected. Gson uses this no-argument
         * constructor when decoding, so keys missing from the JSON keep these values rather than
         * null or 0.
         */
        public PollVote() {
            this("", -1, false, "");
        }

        public PollVote(String _id, int index, boolean selected, String text) {
            this._id = _id;
            this.index = index;
            this.selected = selected;
            this.text = text;
        }

        public final boolean getSelected() { return selected; }

        public final String getText() { return text; }

        /**
         * _id is compared first, and index, selected and text are compared only when _id matches.
         * Any difference gives false.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof PollVote) {
                    PollVote vote = (PollVote) other;
                    if (Intrinsics.areEqual(_id, vote._id)) {
                        boolean same = index == vote.index && selected == vote.selected && Intrinsics.areEqual(text, vote.text);
                        if (same) {
                            return true;
                        }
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
         * The first two fields are folded in one step. For the default PollVote(), both empty
         * strings hash to 0 and index is -1, so the hash starts as (0*31 + -1)*31 = -31. selected
         * false then gives (-31+0)*31 = -961, and the empty text leaves -961.
         */
        public int hashCode() {
            int hash = ((_id != null ? _id.hashCode() : 0) * 31 + Integer.hashCode(index)) * 31;
            hash = (hash + (selected ? 1 : 0)) * 31;
            return hash + (text != null ? text.hashCode() : 0);
        }

        public String toString() {
            return "PollVote(_id=" + _id + ", index=" + index + ", selected=" + selected + ", text=" + text + ")";
        }
    }
}
