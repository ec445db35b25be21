// Stand-in for androidx.core.view.ViewCompat (see NotificationManagerCompat for why): the member
// utilcode's ToastUtils calls, over the platform's View.
package androidx.core.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewCompat {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
