/*
 * Plain holder for an issue's title and numeric id, filled by Jackson from a push payload's issue
 * object.
 */
package com.alvavex.svenbenny.whitelabelapplication.gcm;

final class IssueRef {
    public String title;
    public long id;
}
