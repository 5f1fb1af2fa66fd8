/*
 * Declares the states a piece of work can report: success, failure carrying its cause, and in
 * progress, each with a fixed text form. SUCCESS and IN_PROGRESS are shared constants; InProgress
 * has a private constructor, so IN_PROGRESS is its only instance.
 */
package app.work;

public interface WorkResult {

    abstract class State {
        /**
         * The successful state.
         */
        public static final class Success extends State {
            public Success() {
                super();
            }

            @Override
            public String toString() {
                return "SUCCESS";
            }
        }

        /**
         * The failed state, holding its cause.
         */
        public static final class Failure extends State {
            public final Throwable throwable;

            public Failure(Throwable throwable) {
                super();
                this.throwable = throwable;
            }

            @Override
            public String toString() {
                // Shows the cause's message, which prints as "null" when the cause has no message;
                // a null throwable throws NullPointerException here.
                return String.format("FAILURE (%s)", this.throwable.getMessage());
            }
        }

        /**
         * The state of work that is not done yet.
         */
        public static final class InProgress extends State {
            private InProgress() {
                super();
            }

            @Override
            public String toString() {
                return "IN_PROGRESS";
            }
        }
    }


    State.Success SUCCESS = new State.Success();
    State.InProgress IN_PROGRESS = new State.InProgress();

}
