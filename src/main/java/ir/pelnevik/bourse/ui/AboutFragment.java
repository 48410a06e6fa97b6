/*
 * Builds an about screen whose images and website label open outside destinations: an Instagram
 * profile, an email chooser, an app-share action and a web page. onCreateView inflates the layout
 * into rootView, attaches one click listener per view, applies the shared font to the whole tree
 * and returns the root. The Instagram, email and website listeners each pass a label to
 * UiHelper.helper.logEvent after starting their activity, while the share listener hands the
 * fragment's context to UiHelper.helper.shareApp. onDestroyView empties viewCache when one has
 * been assigned.
 */
package ir.pelnevik.bourse.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.pelnevik.bourse.R;

import java.util.HashMap;

import app.chart.UiHelper;
import app.chart.ViewIds;

/**
 *
 * A simple [Fragment] subclass.
 *
 */
public final class AboutFragment extends Fragment {

    public HashMap viewCache;
    /**
     * Inflated layout root, assigned at the start of onCreateView; every later read throws
     * UninitializedPropertyAccessException instead of continuing if it is still null.
     */
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater fails at once with a NullPointerException naming the parameter, before
        // any layout is inflated.
        if (inflater == null) {
            kotlin.jvm.internal.Intrinsics.throwJavaNpe("inflater");
            throw null;
        }
        // attachToRoot is false, so inflate does not add the view to container; the fragment
        // manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026_about, container, false)");
        rootView = view;
        final View root = rootView;
        if (root == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        ((ImageView)root.findViewById(ViewIds.img_instagram)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The _u path combined with setPackage below aims the intent at the Instagram app
                // only. If that app is not installed, startActivity throws
                // ActivityNotFoundException and the catch opens the plain web profile with no
                // package restriction.
                Uri page = Uri.parse("http://instagram.com/_u/sample.page");
                Intent intent = new Intent(Intent.ACTION_VIEW, page);
                intent.setPackage("com.instagram.android");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/sample.page")));
                }
                // The event is logged after either branch, so one tap logs once whether the app or
                // the web fallback opened.
                UiHelper.Helper helper = UiHelper.helper;
                helper.logEvent("Instagram");
            }
        });
        View root4 = rootView;
        if (root4 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        ((ImageView)root4.findViewById(ViewIds.img_email)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // ACTION_SEND with the message/rfc822 type offers the intent to mail handlers.
                // EXTRA_EMAIL takes a String array of recipients, here one address. createChooser
                // always shows a picker titled with the localized string.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
                intent.setType("message/rfc822");
                startActivity(Intent.createChooser(intent,
                        "\u0627\u0631\u0633\u0627\u0644 \u0627\u06cc\u0645\u06cc\u0644 \u062a\u0648\u0633\u0637:"));
                UiHelper.Helper helper = UiHelper.helper;
                helper.logEvent("Email");
            }
        });
        View root5 = rootView;
        if (root5 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        ((ImageView)root5.findViewById(ViewIds.img_share)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View it) {
                UiHelper.Helper helper = UiHelper.helper;
                // getContext() is null once the fragment is detached; that case throws a
                // NullPointerException rather than attempting to share.
                Context context = getContext();
                if (context != null) {
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                    helper.shareApp(context);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
            }
        });
        View root6 = rootView;
        if (root6 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        ((TextView)root6.findViewById(ViewIds.txt_website)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The web page is opened with no target package, so any app that handles the https
                // link can receive it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.site.example")));
                UiHelper.Helper helper = UiHelper.helper;
                helper.logEvent("Website");
            }
        });
        UiHelper.Helper helper = UiHelper.helper;
        View root7 = rootView;
        if (root7 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        // The cast requires the layout's root to be a ViewGroup; the font helper then walks every
        // descendant of it.
        helper.applyFontRecursive((ViewGroup)root7);
        View root8 = rootView;
        if (root8 != null) {
            return root8;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super.onDestroyView(), so the view hierarchy is already torn down when the
        // map is emptied.
        clearViewCache();
    }

    /**
     * Empties viewCache only when a map has been assigned; a null field is left untouched.
     */
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

}
