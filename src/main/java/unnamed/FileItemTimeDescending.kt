package unnamed

    object FileItemTimeDescending : (FileItem, FileItem) -> Int {
        override fun invoke(p1: FileItem, p2: FileItem): Int {
            // Newer first: times 100 and 300 compare 300 against 100 and give a positive result, so the 300 item sorts ahead.
            return p2.getTime().compareTo(p1.getTime())
        }
    }
