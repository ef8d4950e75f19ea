package unnamed

object ConvertRecordTimeDescending : (ConvertRecord, ConvertRecord) -> Int {
        override fun invoke(p1: ConvertRecord, p2: ConvertRecord): Int {
            // Newer first: times 50 and 80 give a positive result, so the 80 record comes first.
            return p2.getTime().compareTo(p1.getTime())
        }
    }
