// Stand-in for androidx.core (not served here): only getColor, from the context.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
  public static int getColor(Context context, int id) {
    return context.getColor(id);
  }
}
