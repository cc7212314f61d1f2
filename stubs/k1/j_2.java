// Stand-in for AndroidX SwipeRefreshLayout's OnRefreshListener (short name j_2; c is onRefresh).
package k1;

public interface j_2 {
    void c();
}
