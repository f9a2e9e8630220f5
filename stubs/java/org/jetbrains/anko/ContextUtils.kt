/* Stand-in for Anko (not served): starting an activity with extras. */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.b.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.c(this, T::class.java, arrayOf(*params))
