/*
 * An empty final class with no declared members, so it gets only the default constructor.
 */
package kr.co.sysavan;

final class SSGameKakao$SSGameKakaoProtocol
{
}
