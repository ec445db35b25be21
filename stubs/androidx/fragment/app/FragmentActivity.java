// Stand-in for androidx.fragment.app.FragmentActivity (its AAR needs androidx.core, whose resources clash
// with the support library's): utilcode's ActivityUtils names
// it (Fragment.getActivity()); the app's own activities use the support library's instead.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
