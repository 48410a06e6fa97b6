/*
 * Inflates a vote layout and shows up and down counts with thumb icons for the current choice, an
 * int where -1 is a down vote, 0 no vote and 1 an up vote. The component keeps no vote state of
 * its own. voteUp and voteDown take the current choice and counts, compute new values, redraw
 * through updateVotes and return the new triple, which the caller must pass into the next call.
 */
package ir.pelnevik.bourse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chart.ViewIds;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

public final class VoteComponent extends FrameLayout {
    /**
     * Set by the constructor; each lookup below throws UninitializedPropertyAccessException if it
     * is null.
     */
    public View root;

    public VoteComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context == null) {
            Intrinsics.throwJavaNpe("context");
            throw null;
        }
        // Passing this as the parent attaches the inflated layout to this frame, and inflate then
        // returns the frame itself, so root is this view.
        View inflate = FrameLayout.inflate(context, R.layout.vote_component, this);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflate(context, R.layout.vote_component, this)");
        this.root = inflate;
    }


    public VoteComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteComponent(Context context) {
        this(context, null);
    }

    /**
     * Sets both count texts, then both icons for isUp: -1 gives a black up thumb and a red down
     * thumb, 1 a green up and a black down, and 0 both black.
     */
    public final void updateVotes(int isUp, int up, int down) {
        View rootView = this.root;
        if (rootView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }

        // The check after each lookup throws if the id is not found in the inflated layout.
        TextView countText = (TextView) rootView.findViewById(ViewIds.txt_vote_up_count);
        Intrinsics.checkExpressionValueIsNotNull(countText, "root.txt_vote_up_count");
        // The count is passed as a String, not an int, so setText shows the number instead of
        // treating it as a resource id.
        countText.setText(String.valueOf(up));

        rootView = this.root;
        if (rootView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }

        countText = (TextView) rootView.findViewById(ViewIds.txt_vote_down_count);
        Intrinsics.checkExpressionValueIsNotNull(countText, "root.txt_vote_down_count");
        countText.setText(String.valueOf(down));

        ImageView thumbImage;
        if (isUp == -1) {
            rootView = this.root;
            if (rootView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
            thumbImage = (ImageView) rootView.findViewById(ViewIds.img_up);
            thumbImage.setImageResource(R.drawable.ic_thumb_up_black_24dp);

            rootView = this.root;
            if (rootView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
            thumbImage = (ImageView) rootView.findViewById(ViewIds.img_down);
            thumbImage.setImageResource(R.drawable.ic_thumb_down_red_24dp);
        } else if (isUp != 0) {
            if (isUp == 1) {
                rootView = this.root;
                if (rootView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                thumbImage = (ImageView) rootView.findViewById(ViewIds.img_up);
                thumbImage.setImageResource(R.drawable.ic_thumb_up_green_24dp);

                rootView = this.root;
                if (rootView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                thumbImage = (ImageView) rootView.findViewById(ViewIds.img_down);
                thumbImage.setImageResource(R.drawable.ic_thumb_down_black_24dp);
            }
        } else {
            rootView = this.root;
            if (rootView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
            thumbImage = (ImageView) rootView.findViewById(ViewIds.img_up);
            thumbImage.setImageResource(R.drawable.ic_thumb_up_black_24dp);

            rootView = this.root;
            if (rootView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
            thumbImage = (ImageView) rootView.findViewById(ViewIds.img_down);
            thumbImage.setImageResource(R.drawable.ic_thumb_down_black_24dp);
        }

    }

    /**
     * Toggles an up vote: from -1 it moves the vote to up, from 0 it adds one, from 1 it withdraws
     * it. For example, voteUp(-1, 5, 3) returns (1, 6, 2) and voteUp(1, 6, 2) returns (0, 5, 2).
     */
    public final Triple<Integer, Integer, Integer> voteUp(int isUp, int up, int down) {
        int newChoice;
        int newUpCount;
        int newDownCount;
        if (isUp != -1) {
            if (isUp != 0) {
                if (isUp == 1) {
                    View rootView = this.root;
                    if (rootView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    } else {
                        ImageView thumbImage = (ImageView) rootView.findViewById(ViewIds.img_up);
                        // updateVotes at the end sets both icons again from newChoice, so the
                        // final look comes from that call.
                        thumbImage.setImageResource(R.drawable.ic_thumb_up_black_24dp);

                        newChoice = 0;
                        // No lower bound is checked, so an up count of 0 becomes -1.
                        newUpCount = up - 1;
                        newDownCount = down;
                    }
                } else {
                    // When isUp is outside -1, 0 and 1, the counts stay the same and the choice
                    // resets to 0.
                    newChoice = 0;
                    newUpCount = up;
                    newDownCount = down;
                }
            } else {
                View rootView = this.root;
                ImageView thumbImage;
                if (rootView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                } else {
                    thumbImage = (ImageView) rootView.findViewById(ViewIds.img_up);
                    thumbImage.setImageResource(R.drawable.ic_thumb_up_green_24dp);

                    newChoice = 1;
                    // From no vote: one up vote is added and the down count is unchanged.
                    newUpCount = up + 1;
                    newDownCount = down;
                }
            }
        } else {
            View rootView = this.root;
            ImageView thumbImage;
            if (rootView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            } else {
                thumbImage = (ImageView) rootView.findViewById(ViewIds.img_up);
                thumbImage.setImageResource(R.drawable.ic_thumb_up_green_24dp);

                rootView = this.root;
                if (rootView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                } else {
                    thumbImage = (ImageView) rootView.findViewById(ViewIds.img_down);
                    thumbImage.setImageResource(R.drawable.ic_thumb_down_black_24dp);

                    newChoice = 1;
                    // Switching from down to up moves one vote, so up 5 and down 3 become 6 and 2.
                    newUpCount = up + 1;
                    newDownCount = down - 1;
                }
            }
        }

        // Redraws the counts and both icons from the new values before returning them, so the view
        // and the returned triple agree.
        this.updateVotes(newChoice, newUpCount, newDownCount);
        // The triple holds the choice, the up count and the down count, in that order; the caller
        // keeps these for the next vote call.
        return (new Triple<>(newChoice, newUpCount, newDownCount));
    }

    /**
     * Mirrors voteUp for a down vote: from 1 it moves the vote to down, from 0 it adds one, from
     * -1 it withdraws it. For example, voteDown(1, 6, 2) returns (-1, 5, 3) and voteDown(-1, 5, 3)
     * returns (0, 5, 2).
     */
    public final Triple<Integer, Integer, Integer> voteDown(int isUp, int up, int down) {
        int newChoice;
        int newUpCount;
        int newDownCount;
        if (isUp != -1) {
            if (isUp != 0) {
                if (isUp == 1) {
                    View rootView = this.root;
                    if (rootView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    } else {
                        ImageView thumbImage = (ImageView) rootView.findViewById(ViewIds.img_down);
                        thumbImage.setImageResource(R.drawable.ic_thumb_down_red_24dp);

                        rootView = this.root;
                        if (rootView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("root");
                            throw null;
                        } else {
                            thumbImage = (ImageView) rootView.findViewById(ViewIds.img_up);
                            thumbImage.setImageResource(R.drawable.ic_thumb_up_black_24dp);

                            newChoice = -1;
                            newUpCount = up - 1;
                            // Switching from up to down moves one vote, so up 6 and down 2 become
                            // 5 and 3.
                            newDownCount = down + 1;
                        }
                    }
                } else {
                    // When isUp is outside -1, 0 and 1, the choice becomes 0 and the counts are
                    // unchanged.
                    newChoice = 0;
                    newUpCount = up;
                    newDownCount = down;
                }
            } else {
                View rootView = this.root;
                ImageView thumbImage;
                if (rootView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                } else {
                    thumbImage = (ImageView) rootView.findViewById(ViewIds.img_down);
                    thumbImage.setImageResource(R.drawable.ic_thumb_down_red_24dp);

                    // From no vote: one down vote is added and the choice becomes -1.
                    newChoice = -1;
                    newUpCount = up;
                    newDownCount = down + 1;
                }
            }
        } else {
            View rootView = this.root;
            ImageView thumbImage;
            if (rootView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            } else {
                thumbImage = (ImageView) rootView.findViewById(ViewIds.img_down);
                thumbImage.setImageResource(R.drawable.ic_thumb_down_black_24dp);

                // Withdrawing a down vote resets the choice to 0 and lowers the down count by one.
                newChoice = 0;
                newUpCount = up;
                newDownCount = down - 1;
            }
        }

        this.updateVotes(newChoice, newUpCount, newDownCount);
        return (new Triple<>(newChoice, newUpCount, newDownCount));
    }

}
