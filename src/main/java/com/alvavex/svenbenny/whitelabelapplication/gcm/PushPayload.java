/*
 * Jackson target for a push payload that carries an optional message text and an optional issue
 * reference.
 */
package com.alvavex.svenbenny.whitelabelapplication.gcm;

import com.fasterxml.jackson.annotation.JsonProperty;

/*
 * POJOs for deserializing push notification payloads
 */
public class PushPayload {
    @JsonProperty("message")
    String message;

    @JsonProperty("issue")
    IssueRef issue;

    public final long getIssueId() {
        // A payload without an issue object gives -1; an issue object with no id field leaves the
        // primitive at 0.
        return issue == null ? -1 : issue.id;
    }
}
