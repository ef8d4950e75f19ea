package unnamed

object ConvertRecordSizeDescending : (ConvertRecord, ConvertRecord) -> Int {
        override fun invoke(p1: ConvertRecord, p2: ConvertRecord): Int {
            // Larger first: sizes 5 and 20 give a positive result, so the 20 record comes first.
            return p2.getSize().compareTo(p1.getSize())
        }
    }
