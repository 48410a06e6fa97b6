package app.signal;

import app.api.InstrumentLevels;

public final class DiffTypeSwitchMap {
    /**
     * Indexed by SignalKind ordinal, holding case labels 1 to 6. Kinds not listed keep 0 and fall
     * to the default branch. Sizing from values() keeps added kinds in range.
     */
    public static final int[] $SwitchMap$app$market$core$api$GeneralSignalApi$SignalKind = new int[InstrumentLevels.SignalType.values().length];

    static {
        $SwitchMap$app$market$core$api$GeneralSignalApi$SignalKind[InstrumentLevels.SignalType.MAX_DIFF_POSITIVE.ordinal()] = 1;
        $SwitchMap$app$market$core$api$GeneralSignalApi$SignalKind[InstrumentLevels.SignalType.MAX_DIFF_NEGATIVE.ordinal()] = 2;
        $SwitchMap$app$market$core$api$GeneralSignalApi$SignalKind[InstrumentLevels.SignalType.QUEUE_GONE_POSITIVE.ordinal()] = 3;
        $SwitchMap$app$market$core$api$GeneralSignalApi$SignalKind[InstrumentLevels.SignalType.QUEUE_GONE_NEGATIVE.ordinal()] = 4;
        $SwitchMap$app$market$core$api$GeneralSignalApi$SignalKind[InstrumentLevels.SignalType.MAX_VOLUME_POSITIVE.ordinal()] = 5;
        $SwitchMap$app$market$core$api$GeneralSignalApi$SignalKind[InstrumentLevels.SignalType.RESISTANCE_SUPPORT.ordinal()] = 6;
    }
}
