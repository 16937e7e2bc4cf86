package com.melvinor.ott.model;

/**
 * One middleware server from assets/middleware_config.json (id, ip, protocol, priority, port).
 * Every field starts as "": GetActiveApi and ServiceGenerator take "" as "not set".
 */
public class ServerConfig {
    private String id = "";
    private String host = "";
    private String protocol = "";
    private String priority = "";
    private String port = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
