package finos.sdk.core.annotation

/**
 * Marker annotation for code that should be kept.
 */
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.CONSTRUCTOR
)
/**
 * Runtime retention keeps the marker in class files and visible to reflection.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class Keep
