/*
 * Saves and looks up login accounts in an ObjectBox box, where each record is keyed by its name
 * field. save either inserts a record for a new username or updates the first match, setting the
 * login-type flags, the password and the current time. queryByType returns the most recently saved
 * record of one type. dropUser deletes every record whose name equals either argument.
 */
package com.sy277.v25.data

import com.sy277.app.db.DBUtils
import io.objectbox.Box

class AccountDBHelper {

    private fun getBox(): Box<AccountInfo> {
        return DBUtils.getAccountBox()
    }

    fun save(username: String, password: String, type: String) {
        // A type other than these three is ignored, and nothing is written.
        if (type != "mobile" && type != "normal" && type != "email") {
            return
        }
        val box = getBox()


        // An empty result means a new record is created. Otherwise the first matching record is
        // updated in place and keeps its id.
        val list: MutableList<AccountInfo> = box.query(AccountInfo_.name.equal(username))
            .build().find()
        if (list.isEmpty()) {
            val user = AccountInfo(
                name = username,
                isMobile = type == "mobile",
                isEmail = type == "email",
                password = password,
                lastTime = System.currentTimeMillis()
            )
            box.put(user)
            return
        }

        val user = list[0]
        if (user == null) {
            return
        }
        user.lastTime = System.currentTimeMillis()
        user.password = password
        user.isMobile = type == "mobile"
        user.isEmail = type == "email"
        box.put(user)
    }

    fun queryByType(type: String): AccountInfo? {
        val box = getBox()
        // Type "normal" matches records where both flags are false, while "email" matches isMobile
        // false and isEmail true. Sorting newest lastTime first means findFirst returns the latest
        // saved account of that type, or null if there is none.
        return box.query(
            AccountInfo_.isMobile.equal(type == "mobile")
                .and(AccountInfo_.isEmail.equal(type == "email"))
        ).orderDesc(AccountInfo_.lastTime).build().findFirst()
    }

    fun dropUser(username: String?, mobile: String?) {
        val box = getBox()

        // Both arguments are compared against name. A null or empty argument skips its delete.
        if (!username.isNullOrEmpty()) {
            box.query(AccountInfo_.name.equal(username)).build().remove()
        }
        if (!mobile.isNullOrEmpty()) {
            box.query(AccountInfo_.name.equal(mobile)).build().remove()
        }
    }

}
