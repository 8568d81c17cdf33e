/*
 * Background loop that, about once a second, posts a ScrollTick to MineActivity's handler so the
 * exchange list scrolls on the main thread. It stops when the activity's polling flag is false at
 * the top of a pass, or when it is interrupted.
 */
package com.bravirel.creditassitant.activity;

final class PollingThread extends Thread
{
    PollingThread(MineActivity mineActivity) {
        super();
        this.mineActivity = mineActivity;
    }

    @Override
    public final void run()
    {
        do
        {
            if(!mineActivity.polling)
                return;
            try
            {
                // The flag is checked before sleeping, so a flag cleared during the sleep still
                // lets one more tick be posted.
                Thread.sleep(1000L);
                mineActivity.handler.post(new ScrollTick(this));
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
                // interrupted when replaced by a new thread
                return;
            }
        } while(true);
    }

    final MineActivity mineActivity;
}
