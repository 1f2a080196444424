/*
 * Serializable pair of a session id and a phone string.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

public class LoginUser implements Serializable {
	public String session_id;
	public String phone;
}
