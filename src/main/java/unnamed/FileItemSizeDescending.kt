package unnamed

    object FileItemSizeDescending : (FileItem, FileItem) -> Int {
        override fun invoke(p1: FileItem, p2: FileItem): Int {
            // Larger first: sizes 10 and 40 give a positive result, so the 40 item sorts ahead.
            return p2.getSize().compareTo(p1.getSize())
        }
    }
