/*
 * Immutable event that carries a type, a numeric code, a message and an arbitrary result. All four
 * are set only by the constructor and read through getters.
 */
package com.welratro.event;

/**
 * 模拟器事件 code: 0 下载中, 1 下载完成, 2 下载失败, 3 加载游戏中, 4 加载完成, 5 加载失败, 6 进入游戏, 7 退出游戏, 8 异常错误
 */
public class EmulatorEvent {
    private String type;

    private int code;

    private String message;

    /**
     * Untyped payload: readers must cast it, and it may be null because the constructor accepts
     * any value.
     */
    private Object result;

    public EmulatorEvent(String type, int code, String message, Object result) {
        this.type = type;
        this.code = code;
        this.message = message;
        this.result = result;
    }

    public String getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getResult() {
        return result;
    }
}
