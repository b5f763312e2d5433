package patchinfo

/** Told when every file of a patch has been checked or downloaded. */
fun interface UpdateInfo {
    fun onSuccess()
}
