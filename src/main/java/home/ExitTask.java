package home;

import com.ixvevio.dzxc.Dzxcmain;

import java.util.TimerTask;

/** Ends the home screen's wait for a second back press. */
public final class ExitTask extends TimerTask {
    public final int code;

    public ExitTask(int code) {
        this.code = code;
    }

    @Override
    public void run() {
        Dzxcmain.backPressed = false;
    }
}
