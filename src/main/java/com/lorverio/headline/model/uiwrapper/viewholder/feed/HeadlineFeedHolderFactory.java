/*
 * Maps feed form ids to new view binders for a column. createViewBinder compares formId against
 * the id of each of thirteen FeedForm constants in turn and returns a new binder of the matching
 * class, or null when none match. createSupportViewBinder runs it for every id in
 * FeedForm.SUPPORT_FORM_ID and keys the results by form id.
 */
package com.lorverio.headline.model.uiwrapper.viewholder.feed;

import com.lorverio.headline.model.uiwrapper.viewholder.IHeadlineViewBinder;
import com.taobao.headline.model.base.FeedForm;

import java.util.HashMap;
import java.util.Map;

public final class HeadlineFeedHolderFactory {
    /**
     * The private constructor allows no instances; only the static factory methods are used.
     */
    private HeadlineFeedHolderFactory() {
    }

    public static IHeadlineViewBinder createViewBinder(int formId, int columnId) {
        // The first matching comparison wins, so if two forms shared an id the one earlier in this
        // chain would be built. Every call returns a new binder instance.
        return (FeedForm.Banner.id == formId) ? new BannerFeedBinder(columnId) :
                (FeedForm.Graphic.id == formId) ? new GraphicFeedBinder(columnId) :
                        (FeedForm.ThreePic.id == formId) ? new ThreePicFeedBinder(columnId) :
                                (FeedForm.Video.id == formId) ? new VideoFeedBinder(columnId) :
                                        (FeedForm.Vote.id == formId) ? new VoteFeedBinder(columnId) :
                                                (FeedForm.Card.id == formId) ? new SubscriptionCardBinder(columnId) :
                                                        (FeedForm.Button.id == formId) ? new ButtonBinder(columnId) :
                                                                (FeedForm.Account.id == formId) ? new AccountBinder(columnId) :
                                                                        (FeedForm.FiveMinutes.id == formId) ? new FiveMinutesBinder(columnId) :
                                                                                (FeedForm.SpecialTopic.id == formId) ? new SpecialTopicFeedBinder(columnId) :
                                                                                        (FeedForm.Topics.id == formId) ? new TopicsOfTodayFeedBinder(columnId) :
                                                                                                (FeedForm.Image.id == formId) ? new CityImageBinder(columnId) :
                                                                                                        (FeedForm.MySubscribe.id == formId) ? new MySubscribeBinder(columnId) : null;
    }

    public static Map<Integer, IHeadlineViewBinder> createSupportViewBinder(int columnId) {
        final Map<Integer, IHeadlineViewBinder> result = new HashMap<Integer, IHeadlineViewBinder>();
        // Ids with no binder are left out of the map rather than stored as null; an id listed
        // twice keeps the binder from its last occurrence.
        for (int formId : FeedForm.SUPPORT_FORM_ID) {
            final IHeadlineViewBinder binder = createViewBinder(formId, columnId);
            if (binder != null) {
                result.put(formId, binder);
            }
        }
        return result;
    }
}
