/*
 * Supplies an array of strings to a spinner. Both the closed-spinner view and each drop-down row
 * are built from the list_spinner layout. The txt_spinner child of each row is then handed to
 * UiHelper's shared helper so its font is applied. The two view methods run the same steps, so an
 * open drop-down row is styled exactly like the selected item.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.chart.UiHelper;
import ir.pelnevik.bourse.R;

public final class SpinnerAdapter extends ArrayAdapter<String> {

    /**
     * ArrayAdapter inflates this layout for every row, so it must contain a view with id
     * txt_spinner; otherwise the lookup in the view methods returns null and the not-null check
     * fails.
     */
    public SpinnerAdapter(Context context, String[] objects) {
        super(context, R.layout.list_spinner, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A null parent is rejected at once with a NullPointerException raised through the Kotlin
        // runtime helper.
        if (parent == null) {
            kotlin.jvm.internal.Intrinsics.throwJavaNpe("parent");
            throw null;
        }
        // This calls super.getView rather than super.getDropDownView, so drop-down rows come from
        // the same list_spinner layout instead of a separate drop-down resource.
        View view = super.getView(position, convertView, parent);
        UiHelper.Helper helper = UiHelper.helper;
        View textView = view.findViewById(R.id.txt_spinner);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "view.findViewById(R.id.txt_spinner)");
        helper.applyFont(textView);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parent == null) {
            kotlin.jvm.internal.Intrinsics.throwJavaNpe("parent");
            throw null;
        }
        View view = super.getView(position, convertView, parent);
        UiHelper.Helper helper = UiHelper.helper;
        View textView = view.findViewById(R.id.txt_spinner);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "view.findViewById(R.id.txt_spinner)");
        // The font is applied on every call, including when convertView is a recycled row, so each
        // row is styled again each time it is shown.
        helper.applyFont(textView);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return view;
    }
}
