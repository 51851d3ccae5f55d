/*
 * Lifecycle states of the map engine, recorded in MapEngine's state field.
 */
package com.lorvetec.pjd.location;

/**
 * 地图可用状态
 * 
 * 
 */
public enum MapState {
	NotInitialized, Initalizing, PermissionDenied, UnknownError, Ready
}
