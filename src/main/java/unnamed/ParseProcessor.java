package unnamed;

import com.obvinix.service.aidl.bean.ResourceV2;

import java.util.List;

/**
 * A single-video parse result with its video and audio format lists.
 */
public interface ParseProcessor extends MediaInfo {
    List<ResourceV2> getVideoList();

    List<ResourceV2> getAudioList();
}
