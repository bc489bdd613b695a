/*
 * Abstract base for recommend-news fragments bound to RecommendNewsDTO: subclasses must supply
 * updateData, while setHidden does nothing unless overridden.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews.view;

import com.pelnetro.bigapp.component.accomponentitemrecommendnews.dto.RecommendNewsDTO;
import com.pelnetro.common.activity.BaseFragment;

public abstract class BaseRecommendNewsViewFragment extends BaseFragment<RecommendNewsDTO> {

    public abstract void updateData();

    public void setHidden(boolean hidden) {

    }

}
