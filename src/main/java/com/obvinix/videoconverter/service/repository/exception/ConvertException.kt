/*
 * Unchecked exception with no message or cause; only its type identifies it.
 */
package com.obvinix.videoconverter.service.repository.exception

class ConvertException : RuntimeException() {
}
