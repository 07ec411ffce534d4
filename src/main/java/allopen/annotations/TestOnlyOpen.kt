/*
 * Defines a class-only marker annotation, itself carrying Open, that is dropped from compiled
 * output.
 */
package allopen.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Open
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
annotation class TestOnlyOpen
