package cast.bitmap;

/** Handed to ProgressReporter; carries no state of its own. */
final class ReporterAccess {
}
