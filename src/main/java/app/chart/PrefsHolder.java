/*
 * Stores app values in a SecurePreferences file named "data.xml" through the static prefs field.
 * The keys hold the open count, auth token, Firebase token, install timestamp and search history.
 * init must run first: every accessor then reads or edits prefs, and most of them throw
 * NullPointerException through "throw null" while it is null. saveFirebaseToken is the exception;
 * it initializes prefs itself from a supplied context and swallows any failure. getSearchHistory
 * decodes a JSON array of SearchResult with Gson and always returns a modifiable list.
 */
package app.chart;

import android.content.Context;

import app.api.StockSearchApi.SearchResult;

import com.google.gson.Gson;
import com.securepreferences.SecurePreferences;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public final class PrefsHolder {
    /**
     * Shared by all callers; each init call replaces it with a new instance over the same file.
     */
    public static SecurePreferences prefs;

    public static final PrefsAccessor accessor = new PrefsAccessor();

    public static final class PrefsAccessor {
        public PrefsAccessor() {
        }

        public final void init(Context context) {
            prefs = new SecurePreferences(context, "PREFS_PASSWORD_PLACEHOLDER", "data.xml");
        }

        public final long getOpenCount() {
            SecurePreferences preferences = prefs;
            if (preferences != null) {
                // A missing key yields 0, so a fresh install reports zero opens.
                return preferences.getLong("open_count", 0);
            }
            throw null;
        }

        /**
         * Reads the stored count and writes it back plus one; for example, a stored 4 becomes 5. A
         * missing key starts from 0 and becomes 1.
         */
        public final void incrementOpenCount() {
            SecurePreferences preferences = prefs;
            if (preferences != null) {
                long openCount = preferences.getLong("open_count", 0);
                SecurePreferences editablePreferences = prefs;
                if (editablePreferences != null) {
                    SecurePreferences.Editor edit = editablePreferences.edit();
                    edit.putLong("open_count", openCount + 1);
                    edit.apply();
                    return;
                }
                throw null;
            }
            throw null;
        }

        public final void saveToken(String token) {
            SecurePreferences preferences = prefs;
            if (preferences != null) {
                SecurePreferences.Editor edit = preferences.edit();
                edit.putString("token", token);
                edit.apply();
                return;
            }
            throw null;
        }

        public final String getToken() {
            SecurePreferences preferences = prefs;
            if (preferences != null) {
                // A missing key gives an empty string, which is also what callers see after
                // clearToken, as used by LogoutClickListener before it re-registers the device.
                return preferences.getString("token", "");
            }
            throw null;
        }

        public final String getFirebaseToken() {
            SecurePreferences preferences = prefs;
            if (preferences != null) {
                return preferences.getString("firebaseToken", "");
            }
            throw null;
        }

        /**
         * Silently does nothing when prefs is null and context is null, or when the token is null
         * or empty, leaving any earlier token in place. Exceptions from init or the edit are
         * caught and dropped.
         */
        public final void saveFirebaseToken(String token, Context context) {
            try {
                if (prefs == null) {
                    if (context == null) {
                        return;
                    } else {
                        init(context);
                    }
                }
                if (!(token == null || token.length() == 0)) {
                    SecurePreferences preferences = prefs;
                    if (preferences != null) {
                        SecurePreferences.Editor edit = preferences.edit();
                        edit.putString("firebaseToken", token);
                        edit.apply();
                        return;
                    }
                    throw null;
                }
            } catch (Exception e) {
                return;
            }
        }

        public final void clearToken() {
            SecurePreferences preferences = prefs;
            if (preferences != null) {
                SecurePreferences.Editor edit = preferences.edit();
                // The key is removed, then persisted by apply.
                edit.remove("token");
                edit.apply();
                return;
            }
            throw null;
        }

        /**
         * Writes the current time only when no install value exists, so later calls keep the first
         * recorded timestamp. The pattern is year-month-day hours:minutes:seconds in the default
         * locale and time zone.
         */
        public final void saveInstallDate() {
            SecurePreferences preferences = prefs;
            if (preferences != null) {
                String string = preferences.getString("install", "");
                if (string.length() == 0) {
                    String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    SecurePreferences editablePreferences = prefs;
                    if (editablePreferences != null) {
                        SecurePreferences.Editor edit = editablePreferences.edit();
                        edit.putString("install", format);
                        edit.apply();
                        return;
                    }
                    throw null;
                }
            } else {
                throw null;
            }
        }

        /**
         * Decodes the stored JSON array leniently. An absent or empty value ends before any token
         * and yields an empty list. Malformed JSON throws JsonSyntaxException, and content after
         * the array throws JsonIOException.
         */
        public final ArrayList<SearchResult> getSearchHistory() {
            Gson gson = new Gson();
            SecurePreferences preferences = prefs;
            ArrayList<SearchResult> arrayList = null;
            if (preferences != null) {
                String string = preferences.getString("search_history", "");
                SearchResult[] searchResults = null;
                if (string != null) {
                    JsonReader reader = gson.newJsonReader(new StringReader(string));
                    boolean lenient = reader.isLenient();
                    // Lenient mode is switched on only for this read; the previous setting is
                    // saved so finally can restore it.
                    reader.setLenient(true);
                    // an empty document yields null, a truncated one is an error
                    boolean started = false;
                    try {
                        reader.peek();
                        started = true;
                        searchResults = gson.getAdapter(TypeToken.get(SearchResult[].class)).read(reader);
                    } catch (EOFException e) {
                        if (started) {
                            throw new JsonSyntaxException(e);
                        }
                    } catch (IllegalStateException e) {
                        throw new JsonSyntaxException(e);
                    } catch (IOException e) {
                        throw new JsonSyntaxException(e);
                    } catch (AssertionError e) {
                        throw new AssertionError("AssertionError (GSON 2.8.5): " + e.getMessage(), e);
                    } finally {
                        reader.setLenient(lenient);
                    }
                    if (searchResults != null) {
                        try {
                            // After a successful read, anything besides the end of the document
                            // means extra data follows the array, such as a second array, and the
                            // read is rejected.
                            if (reader.peek() != JsonToken.END_DOCUMENT) {
                                throw new JsonIOException("JSON document was not fully consumed.");
                            }
                        } catch (MalformedJsonException e) {
                            throw new JsonSyntaxException(e);
                        } catch (IOException e) {
                            throw new JsonIOException(e);
                        }
                    }
                }
                // For an array class, wrap returns that same class, so the cast only checks the
                // type and passes null through unchanged.
                Class<SearchResult[]> resultType = Primitives.wrap(SearchResult[].class);
                SearchResult[] history = resultType.cast(searchResults);
                if (history != null) {
                    // Copying into a new ArrayList gives callers a list they can add to and remove
                    // from; Arrays.asList alone is fixed-size.
                    arrayList = new ArrayList<>(Arrays.asList(history));
                }
                if (arrayList != null) {
                    return arrayList;
                }
                return new ArrayList<>();
            }
            throw null;
        }
    }
}
