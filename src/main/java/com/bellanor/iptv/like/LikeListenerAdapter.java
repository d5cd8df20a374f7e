/*
 * Gives every LikeListener callback an empty body, so a caller can subclass it and override only
 * the results it cares about. Any callback that is not overridden is silently ignored.
 */
package com.bellanor.iptv.like;

import java.util.List;

public class LikeListenerAdapter implements LikeListener {

    @Override
    public void onFindLikeCountByIdFail() {

    }

    @Override
    public void onFindLikeCountByIdSuccess(LikeRequestResultBean likeRequestResultBean) {

    }

    @Override
    public void onFindLikeCountByIdsFail() {

    }

    @Override
    public void onFindLikeCountByIdsSuccess(List<LikeRequestResultBean> likeRequestResultBeanList) {

    }

    @Override
    public void onFindLikeCountByCategoryIdFail() {

    }

    @Override
    public void onFindLikeCountByCategoryIdSuccess(List<LikeRequestResultBean> likeRequestResultBeanList) {

    }

    @Override
    public void onFindLikeCountByCategoryClassesFail() {

    }

    @Override
    public void onFindLikeCountByCategoryClassesSuccess(List<LikeRquestResult> likeRequestResultBeanList) {

    }

    @Override
    public void onLikeFail() {

    }

    @Override
    public void onLikeSuccess() {

    }

    @Override
    public void onLiked() {

    }
}
