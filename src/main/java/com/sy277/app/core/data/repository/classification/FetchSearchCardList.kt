package com.sy277.app.core.data.repository.classification

import com.sy277.app1.model.search.SearchCardVo
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap

// Posts the request on the IO dispatcher and parses the body leniently;
// login and real-name errors are queued as jumps and mapped to "err" responses.
internal suspend fun ClassificationRepository.fetchSearchCardList(
    map: TreeMap<String, Any>
): RR<List<SearchCardVo>> =
    JPApiHelper.apiCallWithSerialization { JPApiHelper.do277Post(map) }
