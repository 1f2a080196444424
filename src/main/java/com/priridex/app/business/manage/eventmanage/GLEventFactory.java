/*
 * Builds a GLEvent from a type and a payload, ready to post on the EventBus.
 */
package com.priridex.app.business.manage.eventmanage;

public class GLEventFactory {

	public static GLEvent createEvent(int type, Object data) {
		GLEvent event = new GLEvent();
		event.type = type;
		event.data = data;
		return event;
	}
}
