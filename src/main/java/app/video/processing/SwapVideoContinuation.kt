/*
 * Encodes a file with the view model's fileEncoder and passes it, with the style and a
 * StartScreen2Updater callback built with 1, to videoRepository.swapVideo as a suspendable block.
 * label records progress: 0 runs the encode and swap, 1 resumes after swapVideo suspended, and any
 * other value throws.
 */
package app.video.processing

import java.io.File

class SwapVideoContinuation(
    @JvmField val viewModel: VideoProcessingViewModel,
    @JvmField val file: File,
    @JvmField val style: String,
    continuation: ge.d_2<Any?>?
) : ie.i_2(2, continuation), qe.p_2<Any?, Any?, Any?> {

    @JvmField
    var label = 0

    override fun create(value: Any?, completion: ge.d_2<*>): ge.d_2<be.E_2> =
        SwapVideoContinuation(viewModel, file, style, completion as ge.d_2<Any?>) as ge.d_2<be.E_2>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as Ce.E_2, p2 as ge.d_2<*>) as SwapVideoContinuation)
            .invokeSuspend(be.E_2.a)

    // Label 0 starts the swap, label 1 resumes after it
    public override fun invokeSuspend(value: Any?): Any? {
        val suspended = he.a_2.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                be.q_2.b(value)
                val model = viewModel
                val encoded = model.fileEncoder.encode(file)
                val callback = StartScreen2Updater(model, 1)
                // label is set before the call so that, if swapVideo suspends and later resumes
                // this object, branch 1 runs instead of repeating the encode and the swap.
                label = 1
                if (model.videoRepository.swapVideo(encoded, style, callback, this) === suspended) {
                    return suspended
                }
            }
            1 -> {
                be.q_2.b(value)
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        return be.E_2.a
    }
}
