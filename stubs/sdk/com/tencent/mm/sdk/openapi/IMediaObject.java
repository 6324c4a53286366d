/*
 * Stand-in for the chat-app share SDK's media content type (com.tencent.mm.sdk.openapi.IMediaObject).
 */
package com.tencent.mm.sdk.openapi;

/**
 * Empty here; the library's interface declares serialize, unserialize, type and checkArgs.
 */
public interface IMediaObject {
}
