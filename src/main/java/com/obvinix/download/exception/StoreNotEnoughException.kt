/*
 * Unchecked exception whose fixed message reports that the device has no storage space left.
 */
package com.obvinix.download.exception

class StoreNotEnoughException : RuntimeException("ENOSPC (No space left on device)")
