/*
 * Stand-in for AndroidX core's ContextCompat (not served here), with the member utilcode's
 * ToastUtils calls: the platform's Context.getDrawable.
 */
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
