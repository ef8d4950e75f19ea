package unnamed

/** The pay options PayViewModel exposes; no member of it is read anywhere. */
object PayOptionSet
