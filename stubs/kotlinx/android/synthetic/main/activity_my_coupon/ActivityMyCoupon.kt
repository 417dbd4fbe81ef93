// Stand-in for the kotlin-android-extensions synthetic views of layout activity_my_coupon (the
// plugin is Gradle-only and no longer supported, so the build has none): the views that
// MyCouponActivity uses through this import, looked up with findViewById on each access.
package kotlinx.android.synthetic.main.activity_my_coupon

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import com.cyneren.wfx.R
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Unlike this stub, the plugin caches each found view per activity.
 */
val Activity.viewPager: ViewPager
    get() = findViewById(R.id.viewPager)

val Activity.couponDescTextTv: View
    get() = findViewById(R.id.couponDescTextTv)

val Activity.magic_indicator: MagicIndicator
    get() = findViewById(R.id.magic_indicator)
