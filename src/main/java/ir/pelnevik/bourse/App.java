package ir.pelnevik.bourse;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import m.b.k.o_2;

import s.p.b.c;
import s.p.b.f;

/**
 * Holds the context and fonts in static fields set in onCreate. The Companion getters end in an
 * exception while a field is still unset.
 */
public final class App extends Application {

    public static final Companion Companion = new Companion(null);
    public static Context appContext;
    public static Typeface fontPersian;
    public static Typeface fontEnglish;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        m.s.a.b(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before fonts load so that later steps can already read the static context.
        appContext = this;

        // createFromAsset throws if the asset file is missing, so these names must match the files
        // in assets exactly.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Vazir-Medium-FD.ttf");
        f.a(typeface, "Typeface.createFromAsset…s, \"Vazir-Medium-FD.ttf\")");
        fontPersian = typeface;

        Typeface typeface2 = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        f.a(typeface2, "Typeface.createFromAsset…ts, \"Roboto-Regular.ttf\")");
        fontEnglish = typeface2;

        o_2.a(true);

    }

    public static final class Companion {
        public Companion(c defaultConstructorMarker) {
        }

        public final Typeface getFontPersian() {
            Typeface typeface = App.fontPersian;
            if (typeface == null) {
                f.b("fontPersian");
                throw null;
            }
            return typeface;
        }

        public final Typeface getFontEnglish() {
            Typeface typeface = App.fontEnglish;
            if (typeface == null) {
                f.b("fontEnglish");
                throw null;
            }
            return typeface;
        }

        public final Context getContext() {
            Context context = App.appContext;
            if (context == null) {
                f.b("mContext");
                throw null;
            }
            return context;
        }

    }
}
