/*
 * Holds one Logger, built once when the class is first loaded, with LoggerInitializer.instance as
 * its setup block.
 */
package moreapps;

import kr.co.sysavan.sscore.Logger;

public final class LoggerProvider {

    public static final Logger logger;

    static {
        logger = Logger.LoggerHelper.getLoggerOf(LoggerInitializer.instance);
    }
}
