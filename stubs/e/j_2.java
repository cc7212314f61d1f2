// Stand-in for AndroidX's FragmentActivity under its short name j_2: an AppCompatActivity with its
// fragment controller (t).
package e;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.t_2;

public class j_2 extends AppCompatActivity {
    public final FragmentController t = new FragmentController(new t_2(this));
}
