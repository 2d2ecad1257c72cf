/*
 * Getter-only holder for one component request: no constructor or setter assigns the fields, so
 * each getter returns null unless the fields are written reflectively, as JSON mappers do.
 */
package com.garvebex.huohua.entities;

/** A component an e-book page asks to open (JsBridge.openBookComponent's JSON). */
public final class EBookComponent {
    private String path;
    private String type;
    private String mediaSubType;
    private String bizId;
    private String frameworkVersion;

    public String getPath() { return path; }
    public String getType() { return type; }
    public String getMediaSubType() { return mediaSubType; }
    public String getBizId() { return bizId; }
    public String getFrameworkVersion() { return frameworkVersion; }
}
