// Stand-in for the support library's AppCompatActivity under its obfuscated name.
package unnamed;

import android.support.v7.app.AppCompatActivity;

public class dk extends AppCompatActivity {
}
