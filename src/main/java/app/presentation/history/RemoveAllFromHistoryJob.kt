/*
 * Deletes all stored history paths, keeps the first two in-memory items, reloads history, and
 * clears imageStore.
 */
package app.presentation.history

internal suspend fun FaceHistoryViewModel.removeAllFromHistory() {
    val entries = imageRepository.getAllHistory()
    val freshList = historyItems.toMutableList().take(2)
    imageRepository.deleteByPaths(entries.map { it.filePath })
    historyItems = freshList
    launchInScope(LoadHistoryJob(this))
    imageStore.clear()
}
