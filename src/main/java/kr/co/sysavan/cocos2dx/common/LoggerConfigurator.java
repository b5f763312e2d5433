/*
 * Configuration function passed to Logger.LoggerHelper.getLoggerOf by CameraProxy; its invoke
 * returns Unit without touching the logger, so it applies no settings.
 */
package kr.co.sysavan.cocos2dx.common;

import kr.co.sysavan.sscore.Logger;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class LoggerConfigurator extends Lambda<Unit> implements Function1<Logger, Unit> {

    public static final LoggerConfigurator INSTANCE = new LoggerConfigurator();

    public LoggerConfigurator() {
        super(1);
    }

    @Override
    public Unit invoke(Logger logger) {
        return Unit.INSTANCE;
    }
}
