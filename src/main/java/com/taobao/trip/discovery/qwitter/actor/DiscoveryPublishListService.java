/*
 * Registers the "discovery" fusion service and binds three action names to their actor classes:
 * fetching the publish queue, deleting a cached notice and retrying a post. Callers send these
 * action strings to reach the matching actor.
 */
package com.taobao.trip.discovery.qwitter.actor;

import com.taobao.trip.common.api.FusionService;
import com.taobao.trip.common.api.annotation.Actor;
import com.taobao.trip.common.api.annotation.Service;

@Service(name = DiscoveryPublishListService.DISCOVERY_ACTOR,
        actorList = {
                @Actor(value = DiscoveryPublishlingListActor.class,
                        name = DiscoveryPublishListService.ACTION_GET_PUB_LIST),
                @Actor(value = DiscoveryDelCachedNoticeActor.class,
                        name = DiscoveryPublishListService.ACTION_DEL_CACHED_NOTICE),
                @Actor(value = DiscoveryPostRetryActor.class,
                        name = DiscoveryPublishListService.ACTION_POST_RETRY),
        })
public class DiscoveryPublishListService extends FusionService {
    public final static String DISCOVERY_ACTOR = "discovery";
    public final static String ACTION_GET_PUB_LIST = "discovery_get_publish_queue";
    public final static String ACTION_DEL_CACHED_NOTICE = "discovery_del_cached_noitce";
    public final static String ACTION_POST_RETRY = "discovery_post_retry";
}
