/*
 * Maps a member id to the drawable used as that member's icon: ids 0 through 4 each get their own
 * fixed icon, and every other id falls back to the custom member icon.
 */
package com.selravo.wjz.logic

import com.selravo.wjz.R

class AnalysisHelper {
    companion object {
        fun getMemberIconRes(memberId : Long) : Int{
            when (memberId) {
                0L -> {
                    return R.drawable.ic_member_none
                }
                1L -> {
                    return R.drawable.ic_member_lover
                }

                2L -> {
                    return R.drawable.ic_member_child
                }

                3L -> {
                    return R.drawable.ic_member_parent
                }

                4L -> {
                    return R.drawable.ic_member_friend
                }

                else -> {
                    // Example: an id of 5 and an id of -1 both land here.
                    return R.drawable.ic_member_custom
                }
            }
        }
    }
}
