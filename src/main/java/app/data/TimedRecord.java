/*
 * AutoValue value type pairing an event with its timestamp and clock; AutoValue generates the
 * subclass.
 */
package app.data;

import com.google.auto.value.AutoValue;

import transport.Clock;
import transport.Event;

@AutoValue
public abstract class TimedRecord {

    public abstract Event getSource();

    public abstract long getTimestamp();

    public abstract Clock getClock();
}
