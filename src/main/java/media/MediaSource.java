package media;

/** A media source, as MediaEventListener reports it. */
public interface MediaSource {
}
