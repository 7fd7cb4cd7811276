/*
 * Exposes the view model's genre selection as a callback taking a genre number.
 */
package com.sy277.app2.jp.home

internal class SelectGenreFunction(
    private val vm: FindGameCenterVM,
) : Function1<Int, Unit> {
    override fun invoke(genre: Int) {
        vm.selectGenre(genre)
    }
}
