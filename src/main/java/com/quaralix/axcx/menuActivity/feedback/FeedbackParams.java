/*
 * Request parameters for a feedback submission: the typed text, sent under the key content.
 */
package com.quaralix.axcx.menuActivity.feedback;

import com.quaralix.axcx.base.params.BaseParams;

public class FeedbackParams extends BaseParams {

    private String content;

    public FeedbackParams() {
    }

    public FeedbackParams(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
