package dao

/**
 * Room DAO of the `WebLogEvent` table (WebLogDao_Impl).
 */
interface WebLogDao : Sender
