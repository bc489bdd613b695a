/*
 * Holds the view id names read from the JSON configuration and, after conver(), the matching
 * integer resource ids that TextHelper looks up.
 */
package com.pelnetro.common.viewhelper.bean;

import android.content.Context;

import com.pelnetro.common.viewhelper.ViewAttributeHelper;

import java.util.ArrayList;
import java.util.List;

public class TextAttribute {

    /**
     * View id names as written in the configuration; Gson fills this field.
     */
    List<String> textIdStrs;
    List<Integer> textIds;

    public List<String> getTextIdStrs() {
        return textIdStrs;
    }

    public void setTextIdStrs(List<String> textIdStrs) {
        this.textIdStrs = textIdStrs;
    }

    public List<Integer> getTextIds() {
        return textIds;
    }

    public void setTextIds(List<Integer> textIds) {
        this.textIds = textIds;
    }

    public void conver() {
        // A new list on every call, so repeated calls do not add up. With no names the list is
        // empty but not null.
        textIds = new ArrayList<>();
        if (textIdStrs == null) {
            return;
        }
        for (String idStr : textIdStrs) {
            Context context = ViewAttributeHelper.getContext();
            // getIdentifier returns 0 for a name it cannot find, and that 0 is added too, so list
            // positions stay in step with textIdStrs.
            int id = context.getResources().getIdentifier(idStr, "id",
                    context.getApplicationContext().getPackageName());
            textIds.add(id);
        }

    }
}
