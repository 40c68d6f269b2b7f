/*
 * Gives a package screen two repository flows for one package id, the package itself and its
 * tracks.
 */
package br.com.lorderen.zen.viewmodels

import androidx.lifecycle.ViewModel
import br.com.lorderen.zen.data.local.ContentEntity
import br.com.lorderen.zen.data.local.TrackEntity
import br.com.lorderen.zen.data.repository.ContentRepository
import kotlinx.coroutines.flow.Flow

class PackageDetailViewModel(
    val packageId: String,
    val repository: ContentRepository
) : ViewModel() {

    /**
     * Neither flow goes through stateIn, so this ViewModel holds no latest value; screens get
     * whatever the repository flow emits.
     */
    val packageFlow: Flow<ContentEntity?> = repository.getContentFlowById(packageId)
    val tracksFlow: Flow<List<TrackEntity>> = repository.getTracksFlowByPackageId(packageId)
}
