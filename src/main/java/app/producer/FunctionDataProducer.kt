/*
 * Implements c_2 by forwarding a(scope) to the stored function and returning its result unchanged.
 */
package app.producer

import P1.b_2
import P1.c_2
import java.io.IOException

class FunctionDataProducer<T>(
    produceNewData: (b_2) -> T
) : c_2<T> {
    @JvmField
    val producer: (b_2) -> T = produceNewData

    @Throws(IOException::class)
    override fun a(scope: b_2): T {
        return producer.invoke(scope)
    }
}
