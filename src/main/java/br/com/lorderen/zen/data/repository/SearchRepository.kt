/*
 * Passes the search text to the DAO and returns its results unchanged.
 */
package br.com.lorderen.zen.data.repository

import br.com.lorderen.zen.data.local.SearchDao
import br.com.lorderen.zen.data.local.SearchResult

class SearchRepository(private val dao: SearchDao) {

    suspend fun search(query: String): List<SearchResult> = dao.search(query)

}
