/*
 * Stand-in for CoCo (com.qw.photo), which no registry serves: the taken photo's file path (this
 * stand-in does no processing, so it is the camera's output file).
 */
package com.qw.photo.pojo;

public class DisposeResult {
    private final String originPath;

    public DisposeResult(String originPath) {
        this.originPath = originPath;
    }

    public String getOriginPath() {
        return originPath;
    }
}
