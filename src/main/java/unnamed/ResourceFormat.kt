package unnamed

/**
 * One downloadable format of a parse result, as the format lists show it. typeInternal is set by
 * the service: 0 audio, 1 video with sound, 2 video needing the best audio.
 */
interface ResourceFormat {
    val quality: Int?
    val ext: String?
    val filesize: Double?
    var typeInternal: Int

    /** The names the format lists read: kind is typeInternal, label the extension, size the file size. */
    val kind: Int get() = typeInternal
    val label: String? get() = ext
    val size: Double? get() = filesize
}
