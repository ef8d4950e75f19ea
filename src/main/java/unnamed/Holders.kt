package unnamed

/**
 * Mutable boxes for a value that a lambda and the code around it share (the shape of
 * kotlin.jvm.internal.Ref's boxes, with the field named value).
 */
class BooleanHolder {
    @JvmField
    var value: Boolean = false
}

class IntHolder {
    @JvmField
    var value: Int = 0
}

class LongHolder {
    @JvmField
    var value: Long = 0L
}
