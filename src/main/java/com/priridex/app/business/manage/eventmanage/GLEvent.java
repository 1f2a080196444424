package com.priridex.app.business.manage.eventmanage;

/**
 * An app event posted on the EventBus: its type tells what happened, data carries the payload.
 */
public class GLEvent {
	public int type;
	public Object data;

	@Override
	public String toString() {
		return "GLEvent{type=" + type + ", data=" + data + "}";
	}
}
