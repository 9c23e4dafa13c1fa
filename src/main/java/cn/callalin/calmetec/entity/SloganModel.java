package cn.callalin.calmetec.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页标语
 */
public class SloganModel implements Serializable {

    private List<String> messages;

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }
}
