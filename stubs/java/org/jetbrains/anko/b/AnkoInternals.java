/* Stand-in for Anko (not served): starting an activity with extras. */
package org.jetbrains.anko.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.Pair;

/**
 * Starts the activity with String, Integer, Parcelable or Serializable values as extras; any other
 * value is silently skipped, whereas Anko throws for unsupported types.
 */
public class AnkoInternals {
    /** Starts the activity with each pair as an extra. */
    public static void c(Context context, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(context, activity);
        for (Pair<String, ?> pair : params) {
            Object value = pair.getSecond();
            if (value instanceof String) {
                intent.putExtra(pair.getFirst(), (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(pair.getFirst(), (Integer) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(pair.getFirst(), (Parcelable) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(pair.getFirst(), (Serializable) value);
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
