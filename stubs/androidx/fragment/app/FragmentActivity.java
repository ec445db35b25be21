/*
 * Stand-in for AndroidX's FragmentActivity (androidx.fragment, not served): blankj utilcode
 * 1.30.7 names it in ActivityUtils' bytecode, and the JVM needs the type to load that class
 * (ActivityUtils.startActivity opens the alarm details of a push). The app itself uses the
 * support library's fragments; nothing here is called.
 */
package androidx.fragment.app;

public class FragmentActivity extends android.app.Activity {
}
