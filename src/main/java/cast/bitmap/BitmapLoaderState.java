package cast.bitmap;

/** Held by BitmapLoader; carries no state of its own. */
final class BitmapLoaderState {
}
