/*
 * Stand-in for AndroidX core's ViewCompat (not served here), with the member utilcode's
 * ToastUtils calls: the platform's View.setBackground.
 */
package androidx.core.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewCompat {
    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
