/*
 * Sets up process-wide state at startup: it installs multidex, stores the application context and
 * loads two typefaces from assets into static fields. The Companion getters read those fields and
 * throw UninitializedPropertyAccessException if called before onCreate has set them, so code
 * running in earlier startup hooks must not use them.
 */
package ir.pelnevik.bourse;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class App extends Application {

    public static final Companion Companion = new Companion(null);
    public static Context appContext;
    public static Typeface fontPersian;
    public static Typeface fontEnglish;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;

        // createFromAsset throws if the asset is missing, so an absent font file stops startup.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Vazir-Medium-FD.ttf");
        Intrinsics.checkExpressionValueIsNotNull(typeface, "Typeface.createFromAsset…s, \"Vazir-Medium-FD.ttf\")");
        fontPersian = typeface;

        Typeface typeface2 = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        Intrinsics.checkExpressionValueIsNotNull(typeface2, "Typeface.createFromAsset…ts, \"Roboto-Regular.ttf\")");
        fontEnglish = typeface2;

        // Lets AppCompat inflate vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final Typeface getFontPersian() {
            Typeface typeface = App.fontPersian;
            if (typeface == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fontPersian");
                throw null;
            }
            return typeface;
        }

        public final Typeface getFontEnglish() {
            Typeface typeface = App.fontEnglish;
            if (typeface == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fontEnglish");
                throw null;
            }
            return typeface;
        }

        public final Context getContext() {
            Context context = App.appContext;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                throw null;
            }
            return context;
        }

    }
}
