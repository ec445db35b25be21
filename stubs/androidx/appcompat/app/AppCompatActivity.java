// Stand-in for androidx.appcompat.app.AppCompatActivity (its AAR needs androidx.core, whose resources
// clash with the support library's): utilcode's transparent helper activity (UtilsTransActivity,
// reached from ToastUtils and PermissionUtils) extends it; the app's own screens use the support library.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
