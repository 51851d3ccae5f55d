/*
 * Names three message states. MsgFlag keeps one shared constant for each.
 */
package com.lorvetec.pjd.model;

public enum MsgState {
	HasPersonalMsg, HasBroadcastMsg,NeedLocate
}
