package topic;

import android.net.Uri;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

import fetcher.DataFetcher;

/**
 * Community questions shown under a car's violations: the latest asks, or those about the car's
 * series (GET /api/open/topic/ask-list.htm[?serialId=..] on the community server, cursor paged).
 */
public class TopicManager {
    private static final TopicManager INSTANCE = new TopicManager();

    private final TopicRepository repository = new TopicRepository();

    public static TopicManager getInstance() {
        return INSTANCE;
    }

    private TopicManager() {
    }

    public TopicRepository getTopicRepository() {
        return repository;
    }

    public static class TopicRepository {
        public List<TopicItemViewModel> queryTopics(PageModel pageModel) throws ApiException, HttpException, InternalException {
            return load(new StringBuilder("/api/open/topic/ask-list.htm"), pageModel);
        }

        public List<TopicItemViewModel> queryTopicsBySerial(PageModel pageModel, String serialId)
                throws ApiException, HttpException, InternalException {
            return load(new StringBuilder("/api/open/topic/ask-list.htm?serialId=").append(Uri.encode(serialId)), pageModel);
        }

        private List<TopicItemViewModel> load(StringBuilder url, PageModel pageModel)
                throws ApiException, HttpException, InternalException {
            List<TopicListJsonData> topics = DataFetcher.getInstance().getFetcher().fetchList(url, pageModel, TopicListJsonData.class);
            List<TopicItemViewModel> models = new ArrayList<>();
            if (topics != null) {
                for (TopicListJsonData topic : topics) {
                    models.add(new TopicItemViewModel(topic));
                }
            }
            return models;
        }
    }
}
