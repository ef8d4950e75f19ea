/*
 * A SocketException subtype with no message that callers can catch apart from other socket errors.
 */
package com.obvinix.download.exception

import java.net.SocketException

class SocketCancelException : SocketException()
