package unnamed

    object FileItemTimeDescending : (FileItem, FileItem) -> Int {
        override fun invoke(p1: FileItem, p2: FileItem): Int {
            // Newer first: times 100 and 300 give 300 - 100 = 200, so the 300 item sorts ahead.
            return (p2.getTime() - p1.getTime()).toInt()
        }
    }
