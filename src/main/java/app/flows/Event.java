/*
 * Event types carried as flow items: TimestampEvent holds a long timestamp, while ResultEvent and
 * ErrorEvent each wrap a TimestampEvent, so both outcomes carry a time value.
 */
package app.flows;

public interface Event extends FlowItem {

    public final class ResultEvent implements Event{
        public final TimestampEvent result;
        public ResultEvent(TimestampEvent event){
            this.result = event;
        }
    }

    public final class TimestampEvent implements Event{
        public final long timestamp;
        public TimestampEvent(long timestamp){
            this.timestamp=timestamp;
        }
    }

    public final class ErrorEvent implements Event{
        public final TimestampEvent error;
        public ErrorEvent(TimestampEvent error){
            this.error=error;
        }
    }

}
