/*
 * Stand-in for AndroidX AppCompat's AppCompatActivity (not served here), which utilcode's own
 * screens extend: the same class under its support-library name.
 */
package androidx.appcompat.app;

public class AppCompatActivity extends android.support.v7.app.AppCompatActivity {
}
