package app.instrument.ui;

import ir.pelnevik.bourse.ui.instrument.InstrumentFragment;

public final class DelayedRefreshTask implements Runnable {
    public final InstrumentFragment fragment;
    public final long delay;

    public DelayedRefreshTask(InstrumentFragment fragment, long delay) {
        this.fragment = fragment;
        this.delay = delay;
    }

    @Override
    public final void run() {
        // instrument is cleared before loading, so the fresh data replaces it rather than the
        // old copy being reused.
        this.fragment.instrument = null;
        this.fragment.loadInstrument(InstrumentFragment.getInstrumentId(this.fragment));
        // The fragment's refreshRunnable is posted again, delay milliseconds after this load
        // request.
        this.fragment.handler.postDelayed(this.fragment.refreshRunnable, this.delay);
    }
}
