package app.signal;

import app.api.GeneralSignalsApi;

public final class DiffTypeSwitchMap {
    /**
     * Indexed by SignalType ordinal, holding case labels 1 to 6. Kinds not listed keep 0 and fall
     * to the default branch. Sizing from values() keeps added kinds in range.
     */
    public static final int[] CASE_BY_TYPE = new int[GeneralSignalsApi.SignalType.values().length];

    static {
        CASE_BY_TYPE[GeneralSignalsApi.SignalType.MAX_DIFF_POSITIVE.ordinal()] = 1;
        CASE_BY_TYPE[GeneralSignalsApi.SignalType.MAX_DIFF_NEGATIVE.ordinal()] = 2;
        CASE_BY_TYPE[GeneralSignalsApi.SignalType.QUEUE_GONE_POSITIVE.ordinal()] = 3;
        CASE_BY_TYPE[GeneralSignalsApi.SignalType.QUEUE_GONE_NEGATIVE.ordinal()] = 4;
        CASE_BY_TYPE[GeneralSignalsApi.SignalType.MAX_VOLUME_POSITIVE.ordinal()] = 5;
        CASE_BY_TYPE[GeneralSignalsApi.SignalType.RESISTANCE_SUPPORT.ordinal()] = 6;
    }
}
