/*
 * Acts as one of two callbacks chosen by i. With 0 it pops a navigation back stack up to route s;
 * with any other value it deletes the user_gallery rows whose filePath equals s.
 */
package app.gallery3

import app.dispatch2.SwitchLambda
import androidx.navigation.NavOptionsBuilder
import androidx.sqlite.SQLiteConnection

class GalleryNavAction(
    private val s: String,
    private val i: Int,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when(i){

            0-> {
                (p1 as NavOptionsBuilder).popUpTo(s, SwitchLambda(5))
            }
            else ->{
                // Removes the saved gallery entry with the given file path
                val sql = "DELETE FROM user_gallery  WHERE filePath = ?"
                val dao = p1 as SQLiteConnection

                // use closes the statement even when binding or stepping throws.
                dao.prepare(sql).use { stmt ->
                    stmt.bindText(1, s)
                    stmt.step()
                }
            }


        }

    }
}
