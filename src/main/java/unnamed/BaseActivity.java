package unnamed;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the screens that carry a support toolbar.
 */
public class BaseActivity extends AppCompatActivity {
}
