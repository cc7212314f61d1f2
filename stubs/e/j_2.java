// Stand-in for AndroidX AppCompat's AppCompatActivity under its short name j_2.
package e;

import androidx.appcompat.app.AppCompatActivity;

public class j_2 extends AppCompatActivity {
}
