/*
 * Bridges java.util.regex matching to Kotlin's MatchResult; a search from an index yields a result
 * or null.
 */
package unnamed

import java.util.regex.MatchResult
import java.util.regex.Matcher

fun findMatch(matcher: Matcher, from: Int, input: CharSequence): kotlin.text.MatchResult? = findMatchFrom(matcher, from, input)

fun MatchResult.groupRange(group: Int): IntRange = toGroupRange(group)

fun findMatchFrom(matcher: Matcher, from: Int, input: CharSequence): kotlin.text.MatchResult? {
    return if (matcher.find(from)) MatcherMatchResult(matcher, input) else null
}

/**
 * Group end is exclusive, so start 2 and end 5 give 2..4.
 */
fun MatchResult.toGroupRange(group: Int): IntRange = start(group) until end(group)
