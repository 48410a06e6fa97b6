/*
 * Keeps process-wide app state in static fields: the signal type lists, server settings,
 * analytics, current user, watcher list, server clock and the market, holiday and IPO flags.
 * Callers reach them through the single accessor instance. Server time is estimated by adding the
 * device time elapsed since setServerDate to the last server date. The IPO window check combines
 * the disabled and skip flags with that clock. subscribeIpoTopic reads appUser, so it reflects the
 * user only after setAppUser has run. Nothing is synchronized, and every list except watcherList
 * stays null until its setter runs.
 */
package app.chart;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import app.api.SignalApi.SignalGroup;
import app.api.SignalApi.SignalType;
import app.api.UserApi.ServerSettings;
import app.api.UserApi.User;
import app.api.WatcherApi.Watcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class AppGlobals {

    /**
     * Null until setGeneralItems runs; getItemsForType returns this list for the GENERAL group.
     */
    public static ArrayList<SignalType> generalItems;
    public static ArrayList<SignalType> indicatorItems;
    public static ArrayList<SignalType> parameterItems;
    public static ServerSettings config;
    public static FirebaseAnalytics analytics;
    public static User appUser;
    /**
     * Starts as an empty list, unlike the three signal lists, so getWatcherList never returns null
     * unless the setter is given null.
     */
    public static ArrayList<Watcher> watcherList = new ArrayList<>();
    /**
     * Last time reported by the server; getServerTime moves it forward by the device time elapsed
     * since it was set.
     */
    public static Date serverDate;
    /**
     * Reference point for elapsed time. It is first set when the class loads and is reset by each
     * setServerDate, so elapsed time always counts from the moment the server date arrived.
     */
    public static Date appStartDate = new Date();
    public static boolean serverTimeSynced;
    public static boolean loaded;
    public static boolean ipoDisabled;
    public static boolean skipIpoCheck;
    public static boolean marketOpen;
    public static boolean holiday;

    /**
     * Single shared accessor; its methods read and write the static fields above, so every
     * instance would see the same state anyway.
     */
    public static final AppGlobalsAccessor accessor = new AppGlobalsAccessor();

    public static final class AppGlobalsAccessor {
        public AppGlobalsAccessor() {
        }

        public final ArrayList<Watcher> getWatcherList() {
            return watcherList;
        }

        public final void setWatcherList(ArrayList<Watcher> value) {
            watcherList = value;
        }

        /**
         * Returns true only from 08:30 to 08:59 on the estimated server clock, in the default time
         * zone. For example, 08:45 gives true, while 08:29 and 09:00 give false. Either flag being
         * set returns false before the clock is read.
         */
        public final boolean isIpoWindowOpen() {
            if (getIpoDisabled()) {
                return false;
            }
            if (skipIpoCheck) {
                return false;
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(getServerTime());
            int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);

            return hourOfDay == 8 && minute >= 30;
        }

        public final Date getServerDate() {
            return serverDate;
        }

        /**
         * Resetting appStartDate here keeps the pair consistent. If it were not reset,
         * getServerTime would add time that passed before the new server date was received,
         * pushing the estimate ahead.
         */
        public final void setServerDate(Date value) {
            serverDate = value;
            appStartDate = new Date();
        }

        /**
         * Example: serverDate is 10:00:00 and it was set 90 seconds ago, so this returns 10:01:30.
         * When serverDate is still null, Calendar.setTime throws and the catch falls back to the
         * device's own current time.
         */
        public final Date getServerTime() {
            try {
                Date now = new Date();
                long elapsed = now.getTime() - appStartDate.getTime();

                Calendar baseDate = Calendar.getInstance();
                baseDate.setTime(serverDate);
                baseDate.setTimeInMillis(baseDate.getTimeInMillis() + elapsed);
                return baseDate.getTime();
            } catch (Exception ex) {
                return  new Date();
            }
        }

        public final User getAppUser() {
            return appUser;
        }

        public final void setAppUser(User user) {

            appUser = user;
        }

        public final void subscribeIpoTopic() {
            // A null state or disabled IPO notifications unsubscribe, otherwise subscribe, both on
            // the "ipo" topic.
            if (appUser == null || !appUser.isIpoNotif()) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("ipo");
            } else {
                FirebaseMessaging.getInstance().subscribeToTopic("ipo");
            }
        }

        public final void setSkipIpoCheck(boolean skip) {
            skipIpoCheck = skip;
        }

        public final boolean getIpoDisabled() {
            return ipoDisabled;
        }

        public final void setIpoDisabled(boolean disabled) {
            ipoDisabled = disabled;
        }

        public final boolean isLoaded() {
            return loaded;
        }

        public final void markLoaded() {
            loaded = true;
        }

        public final boolean isMarketOpen() {
            return marketOpen;
        }

        public final void setMarketOpen(boolean open) {
            marketOpen = open;
        }

        public final boolean isHoliday() {
            return holiday;
        }

        public final void setHoliday(boolean value) {
            holiday = value;
        }

        public final ServerSettings getConfig() {
            return config;
        }

        public final void setConfig(ServerSettings settings) {
            config = settings;
        }

        public final boolean isServerTimeSynced() {
            return serverTimeSynced;
        }

        public final void setServerTimeSynced(boolean synced) {
            serverTimeSynced = synced;
        }

        public final ArrayList<SignalType> getGeneralItems() {
            return generalItems;
        }

        public final void setGeneralItems(ArrayList<SignalType> items) {

            generalItems = items;
        }

        /**
         * Maps a numeric group code to the matching list through SignalGroup.lookup. Any group
         * other than the three handled here throws IllegalStateException, and the returned list
         * may be null if its setter has not run.
         */
        public final ArrayList<SignalType> getItemsForType(int type) {

            switch (SignalGroup.lookup.findByCode(type)) {
                case GENERAL:
                    return generalItems;
                case INDICATOR:
                    return indicatorItems;
                case PARAMETER:
                    return parameterItems;
                default:
                    throw new IllegalStateException();
            }
        }

        public final ArrayList<SignalType> getIndicatorItems() {
            return indicatorItems;
        }

        public final void setIndicatorItems(ArrayList<SignalType> items) {

            indicatorItems = items;
        }

        public final ArrayList<SignalType> getParameterItems() {
            return parameterItems;
        }

        public final void setParameterItems(ArrayList<SignalType> items) {

            parameterItems = items;
        }

        public final FirebaseAnalytics getAnalytics() {
            return analytics;
        }

        public final void setAnalytics(FirebaseAnalytics value) {

            analytics = value;
        }
    }
}
