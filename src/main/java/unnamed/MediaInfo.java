package unnamed;

/**
 * Title and thumbnail of a parse result (ParseResultDetails).
 */
public interface MediaInfo {
    String getTitle();

    String getThumbnailUrl();
}
