// Stand-in for androidx.core (not served here): only what the app calls, as the platform's own
// Notification.Builder (API 26+) and BigTextStyle.
package androidx.core.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {
  /**
   * Unlike androidx, whose Builder does not extend Notification.Builder.
   */
  public static class Builder extends Notification.Builder {
    public Builder(Context context, String channelId) {
      super(context, channelId);
    }
  }

  public static class BigTextStyle extends Notification.BigTextStyle {
  }
}
