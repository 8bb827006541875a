// Stand-in for the view properties that the kotlin-android-extensions compiler plugin generated
// from layout activity_s1; that plugin no longer runs, so each view is looked up by its id.
package kotlinx.android.synthetic.main.activity_s1

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import quran.ammf0rchildren.R

/**
 * The plugin's own properties cache each view in the activity after the first lookup; these
 * getters call findViewById again on every access.
 */
val Activity.ff0: LinearLayout get() = findViewById(R.id.ff0)
val Activity.ff1: LinearLayout get() = findViewById(R.id.ff1)
val Activity.ff2: LinearLayout get() = findViewById(R.id.ff2)
val Activity.ff3: LinearLayout get() = findViewById(R.id.ff3)
val Activity.ff4: LinearLayout get() = findViewById(R.id.ff4)
val Activity.ff5: LinearLayout get() = findViewById(R.id.ff5)
val Activity.ff6: LinearLayout get() = findViewById(R.id.ff6)
val Activity.ff7: LinearLayout get() = findViewById(R.id.ff7)
val Activity.ff8: LinearLayout get() = findViewById(R.id.ff8)
val Activity.ff9: LinearLayout get() = findViewById(R.id.ff9)
val Activity.ff10: LinearLayout get() = findViewById(R.id.ff10)
val Activity.ff11: LinearLayout get() = findViewById(R.id.ff11)
val Activity.ff12: LinearLayout get() = findViewById(R.id.ff12)
val Activity.ff13: LinearLayout get() = findViewById(R.id.ff13)
val Activity.ff14: LinearLayout get() = findViewById(R.id.ff14)
val Activity.ff15: LinearLayout get() = findViewById(R.id.ff15)
val Activity.ff16: LinearLayout get() = findViewById(R.id.ff16)
val Activity.ff17: LinearLayout get() = findViewById(R.id.ff17)
val Activity.ff18: LinearLayout get() = findViewById(R.id.ff18)
val Activity.ff19: LinearLayout get() = findViewById(R.id.ff19)
val Activity.pplay: ImageView get() = findViewById(R.id.pplay)
val Activity.looop: ImageView get() = findViewById(R.id.looop)
val Activity.replayy: ImageView get() = findViewById(R.id.replayy)
val Activity.pforward: ImageView get() = findViewById(R.id.pforward)
val Activity.ppack: ImageView get() = findViewById(R.id.ppack)
val Activity.tex_name: TextView get() = findViewById(R.id.tex_name)
val Activity.tex_s1: TextView get() = findViewById(R.id.tex_s1)
