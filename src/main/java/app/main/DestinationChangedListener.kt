/*
 * On each destination change, logs the destination's c.e, then passes activity and a new t_2 to
 * the f_2 obtained from d_2.a_2.a().
 */
package app.main

import com.melbelix.galberio.presentation.MainActivity
import q3.s_2
import q3.w_2
import sc.t_2
import xc.f_2

class DestinationChangedListener(
    val activity: MainActivity,
) : s_2.b_2 {

    override fun a(
        controller: s_2,
        destination: w_2
    ) {
        Xf.a_2.a.a("Destination changed: ${destination.c.e}")

        t_2().also {
            (com.zipoapps.premiumhelper.d_2.a_2.a().y.a as f_2).f(
                activity,
                it
            )
        }

    }
}
