/*
 * Adds no members, so implementing it means implementing only CommonGLQueueMessage.
 */
package kr.co.sysavan;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

public abstract interface SSGameKakao$SSGameKakaoQueueMessage extends CommonGLQueueMessage
{
}
