/*
 * Lists the kinds of Kakao request. fixKTJson picks a constant by ordinal, so reordering or
 * inserting constants changes which conversion a number triggers; for example, 7 is LocalUser.
 */
package kr.co.sysavan;

public enum SSGameKakao$SSGameKakaoProtocol$PT
{
  None, 
  Login, 
  CleanLogin, 
  Logout, 
  Unregister, 

  PostStory, 
  SendPaymentInfo, 

  LocalUser, 
  Friends, 
  SendMessage, 
  SendInviteLinkMessage, 
  MessageBlockDlg, 

  LBLoadGameInfo, 
  LBLoadGameMe, 
  LBLoadGameFriends, 
  LBLoadLeaderBoard, 
  LBUpdateResult, 
  LBUpdateMe, 
  LBSendGameMessage, 
  LBLoadGameMessages, 
  LBAcceptMessage, 
  LBAcceptAllMessages, 
  LBUseHeart, 
  LBMessageBlock, 
  LBSendInviteMessage, 
  LBDeleteMe;
}
