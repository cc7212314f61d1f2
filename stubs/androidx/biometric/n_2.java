// Stand-in for AndroidX Biometric's PromptHandlerExecutor (short name n_2): runs on a Handler.
package androidx.biometric;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class n_2 implements Executor {
    public final Handler a;

    public n_2(Handler handler) {
        this.a = handler;
    }

    @Override
    public void execute(Runnable command) {
        a.post(command);
    }
}
