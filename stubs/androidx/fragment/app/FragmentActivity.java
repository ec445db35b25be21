// Stand-in for androidx.fragment.app.FragmentActivity (not served): utilcode's ActivityUtils names
// it (Fragment.getActivity()); the app's own activities use the support library's instead.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
