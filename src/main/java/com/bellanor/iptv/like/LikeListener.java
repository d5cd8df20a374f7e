/*
 * Callbacks for the like requests in LikeUtil. Each count query has a fail and a success method,
 * and liking has fail, success and an already-liked case.
 */
package com.bellanor.iptv.like;

import java.util.List;

public interface LikeListener {

    void onFindLikeCountByIdFail();

    void onFindLikeCountByIdSuccess(LikeRequestResultBean likeRequestResultBean);

    void onFindLikeCountByIdsFail();

    void onFindLikeCountByIdsSuccess(List<LikeRequestResultBean> likeRequestResultBeanList);

    void onFindLikeCountByCategoryIdFail();

    void onFindLikeCountByCategoryIdSuccess(List<LikeRequestResultBean> likeRequestResultBeanList);


    void onFindLikeCountByCategoryClassesFail();

    /**
     * Unlike the other list callbacks, this one receives LikeRquestResult items.
     */
    void onFindLikeCountByCategoryClassesSuccess(List<LikeRquestResult> likeRequestResultBeanList);



    void onLikeFail();

    void onLikeSuccess();

    /**
     * 已赞过
     */
    void onLiked();
}
