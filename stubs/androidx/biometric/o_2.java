// Stand-in for AndroidX Biometric's delayed show-prompt task (short name o_2).
package androidx.biometric;

public final class o_2 implements Runnable {
    public final p_2 a;

    public o_2(p_2 fragment) {
        this.a = fragment;
    }

    @Override
    public void run() {
        a.W();
    }
}
