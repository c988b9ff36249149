/*
 * Puts three unrelated operations behind one function type, chosen by mode. Each operation casts
 * arg and input to the types its branch expects. The third operation builds a raw SQL query over
 * the WorkManager workspec table from a WorkQuery and maps the resulting rows to work infos.
 */
package mutation

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.work.WorkQuery
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkTypeConverters
import host.CompositeLogId
import logging.LogTag

// Mode 0 appends to a list, mode 1 matches a log id, any other mode queries work infos.
class DispatchLambda(
    val arg: Any?,
    val mode: Int,
) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? = when (mode) {
        0 -> {
            // These are unchecked casts, so an input or arg of the wrong type throws
            // ClassCastException instead of falling through to another mode.
            val list = input as MutableList<Any?>
            list.add(arg)
            Unit
        }
        1 -> {
            val compositeLogId = input as CompositeLogId
            val tag = (arg as LogTag).tag
            compositeLogId.tag == tag
        }
        else -> {
            val database = input as WorkDatabase
            val mapper = WorkSpec.WORK_INFO_MAPPER
            val rawWorkInfoDao = database.rawWorkInfoDao()
            val querySpec = arg as WorkQuery
            val arguments = ArrayList<Any?>()
            val builder = StringBuilder("SELECT * FROM workspec")
            // conjunction holds " WHERE" until the first clause is written and " AND" after that.
            // With states and tags set, the text becomes "SELECT * FROM workspec WHERE state IN
            // (...) AND id IN (SELECT work_spec_id FROM worktag WHERE tag IN (...));".
            var conjunction: String
            val states = querySpec.states
            if (states.isNotEmpty()) {
                val stateValues = states.map { WorkTypeConverters.stateToInt(it) }
                builder.append(" WHERE state IN (")
                n4.m_2.a(stateValues.size, builder)
                builder.append(")")
                // Arguments are appended in the same order as their clauses, which keeps each bind
                // value aligned with its position in the SQL.
                arguments.addAll(stateValues)
                conjunction = " AND"
            } else {
                conjunction = " WHERE"
            }
            val ids = querySpec.ids
            if (ids.isNotEmpty()) {
                // IDs are bound by their string form.
                val idValues = ids.map { it.toString() }
                builder.append(conjunction + " id IN (")
                n4.m_2.a(ids.size, builder)
                builder.append(")")
                arguments.addAll(idValues)
                conjunction = " AND"
            }
            val tags = querySpec.tags
            if (tags.isNotEmpty()) {
                builder.append(conjunction + " id IN (SELECT work_spec_id FROM worktag WHERE tag IN (")
                n4.m_2.a(tags.size, builder)
                builder.append("))")
                arguments.addAll(tags)
                conjunction = " AND"
            }
            val uniqueWorkNames = querySpec.uniqueWorkNames
            if (uniqueWorkNames.isNotEmpty()) {
                builder.append(conjunction + " id IN (SELECT work_spec_id FROM workname WHERE name IN (")
                n4.m_2.a(uniqueWorkNames.size, builder)
                builder.append("))")
                arguments.addAll(uniqueWorkNames)
            }
            // When all four lists are empty, no WHERE is written and the query selects every row
            // of workspec.
            builder.append(";")
            val sql = builder.toString()

            val bindArgs = arguments.toTypedArray()
            val query = SimpleSQLiteQuery(sql, bindArgs)
            val workInfoPojos = rawWorkInfoDao.getWorkInfoPojos(query)
            val workInfos = mapper.apply(workInfoPojos)
            workInfos as List<*>
        }
    }

}
