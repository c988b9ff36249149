/*
 * Records uncaught exceptions as crash reports and later sends the stored ones. The handler walks
 * the exception and its causes looking for a frame that ReportUtils accepts. On a match it
 * analyzes the top-level exception and saves a report for it, then passes the exception on to the
 * wrapped default handler. uploadCrashReports loads the saved report files, keeps the valid ones,
 * sorts them and sends up to five, giving the callback the whole sorted list.
 */
package app.crash

import app.reports.CrashAnalyzer
import app.reports.ReportData
import app.reports.ReportFileFilter
import app.reports.ReportUtils

import com.facebook.internal.B_2

import java.io.File

import kotlin.math.min

import org.json.JSONArray

class CrashReportHandler(val defaultHandler: Thread.UncaughtExceptionHandler?): Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Walk the cause chain and record the crash once a matching frame is found
        var throwable: Throwable? = e
        var previous: Throwable? = null
        // The walk ends at the end of the chain or at a throwable that is its own cause. A match
        // anywhere in the chain saves exactly one report for e, not for the cause, and leaves both
        // loops.
        OUTER@ while (true) {
            if (throwable == null || throwable == previous) {
                break
            }
            for (frame in throwable.stackTrace) {
                if (ReportUtils.isReportableFrame(frame)) {
                    CrashAnalyzer.analyze(e)
                    ReportData.Factory.build(e, ReportData.Type.CrashReport).save()
                    break@OUTER
                }
            }

            previous = throwable
            throwable = throwable.cause
        }
        // Runs whether or not a report was saved, so the platform's usual crash handling still
        // happens.
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {
        var instance:CrashReportHandler? = null

        fun uploadCrashReports() {
            if (B_2.x()) {
                return
            }
            // A missing directory or a failed listing both give an empty array, so nothing is
            // sent.
            val reportFiles: Array<File> = ReportUtils.getReportDirectory()
                ?.let {file -> file.listFiles (ReportFileFilter()) ?: emptyArray<File>()} ?: emptyArray<File>()

            val reports: List<ReportData> = reportFiles.map { ReportData.Factory.load(it) }

            val validReportFiles: List<ReportData> = reports.filter { it.isValid() }
            // The order comes from ReportData.compareTo, and the five reports put in the array are
            // the first five in that order.
            val recentReports = validReportFiles.sortedWith { first, second -> first.compareTo(second) }

            // At most five reports are sent
            val upLoadJSON = JSONArray()
            for (i in 0 until min(recentReports.size, 5)) {
                val report = recentReports[i]
                upLoadJSON.put(report)
            }
            ReportUtils.sendReports(
                "crash_reports",
                upLoadJSON,
                ReportSendCallback(recentReports))
        }
    }
}
