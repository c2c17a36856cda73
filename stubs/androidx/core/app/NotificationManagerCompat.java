// Stand-in for androidx.core (not served here): only from(), whose result the app never uses.
package androidx.core.app;

import android.content.Context;

public class NotificationManagerCompat {
  public static NotificationManagerCompat from(Context context) {
    // Ignores the context, unlike androidx, whose instance wraps NotificationManager.
    return new NotificationManagerCompat();
  }
}
