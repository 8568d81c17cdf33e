/*
 * Runs on the main thread for each PollingThread tick: it increments MineActivity.pendingCount and
 * calls smoothScrollBy(10, 0) on the exchange list.
 */
package com.bravirel.creditassitant.activity;

final class ScrollTick
    implements Runnable
{
    ScrollTick(PollingThread pollingthread) {
        pollingThread = pollingthread;
    }

    @Override
    public final void run()
    {
        pollingThread.mineActivity.pendingCount++;
        pollingThread.mineActivity.exchangeList.smoothScrollBy(10, 0);
    }

    final PollingThread pollingThread;
}
