/*
 * A serializable channel record with an id, a type and a title. It has no setters, so it is filled
 * by deserialization, as the tests do with Gson.
 */
package tsou.lib.bean;

import java.io.Serializable;

/**
 * 栏目
 */
public class ChannelBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String title;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
