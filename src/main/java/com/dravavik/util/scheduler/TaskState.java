/*
 * Per-task state machine with four states, INIT, SCHEDULED, RUNNING and PAUSED, driven by integer
 * events from SchedulerTask. processEvent asks the current state object for the next one, and then
 * calls that state's enter hook. A state throws IllegalArgumentException for any event it does not
 * accept. On un-pause, PAUSED reads the recorded previous state to decide whether to return to
 * SCHEDULED or RUNNING.
 */
package com.dravavik.util.scheduler;

/**
 *
 * <p>Title: Job Scheduler</p>
 * <p>Description: This package contains the implementation of job scheduler
 * that manages java tasks using a taskpool.
 * </p>
 */
class TaskState {
  /**
   * Event codes passed to processEvent; each State's switch decides which of them it accepts.
   */
  static final int SCHEDULE_EVENT = 1;
  static final int RUN_EVENT = 2;
  static final int RUN_DONE_EVENT = 3;
  static final int PAUSE_EVENT = 4;
  static final int UN_PAUSE_EVENT = 5;

  // singletons
  private static Init init = null;
  /**
   * Created by the first TaskState constructed; as inner-class instances they are bound to that
   * first TaskState, but their methods act only on the task argument.
   */
  private static Scheduled scheduled = null;
  private static Running running = null;
  private static Paused paused = null;

  // state vars
  protected State myPrevState;
  /**
   * The outgoing state writes myPrevState during processEvent, before it picks the next state.
   */
  protected State myCurrentState;

  /**
   * The four state objects are shared by all tasks and carry no per-task data; per-task history
   * lives in myPrevState. The null check is synchronized on the class.
   */
  TaskState() {
    // initialize the shared state singletons once
    synchronized (TaskState.class) {
      if (init == null) {
        init = new Init(SchedulerTask.STATE_INIT);
        scheduled = new Scheduled(SchedulerTask.STATE_SCHEDULED);
        running = new Running(SchedulerTask.STATE_RUNNING);
        paused = new Paused(SchedulerTask.STATE_PAUSED);
      }
    }

    myCurrentState = init;
    myPrevState = init;
  }

  State processEvent(int event) {
    // If the current state throws, the assignment never happens and myCurrentState is unchanged,
    // though myPrevState may already have been overwritten.
    myCurrentState = myCurrentState.processEvent(event, this);
    // enter is empty in all four states, so this call changes nothing.
    myCurrentState.enter();
    return myCurrentState;
  }

  State getCurrentState() {
    return myCurrentState;
  }

  void setPreviousState(State state) {
    myPrevState = state;
  }

  State getPreviousState() {
    return myPrevState;
  }

  // abstract state implementations

  abstract class State {
    protected String myName;

    protected State() {
    }

    protected State(String name) {
      myName = name;
    }

    public String toString() {
      return myName;
    }

    public abstract State processEvent(int event, TaskState task);

    public abstract void enter();
  }

  // -------------- implementations

  class Init
      extends State {
    Init(String name) {
      super();
      myName = name;
    }

    public void enter() {
    }

    public State processEvent(int event, TaskState task) {
      // Only SCHEDULE_EVENT leaves INIT; running or pausing an unscheduled task throws.
      task.setPreviousState(TaskState.init);
      switch (event) {
        case SCHEDULE_EVENT:
          return TaskState.scheduled; // -> TaskState.scheduled
        default:
          String msg = "Unexpected event: " + event;
          throw new IllegalArgumentException(msg);
      }
    }
  }

  class Scheduled
      extends State {
    Scheduled(String name) {
      super();
      myName = name;
    }

    public void enter() {
    }

    public State processEvent(int event, TaskState task) {
      task.setPreviousState(TaskState.scheduled);
      // A repeated SCHEDULE_EVENT keeps the task SCHEDULED.
      switch (event) {
        case SCHEDULE_EVENT:
          return TaskState.scheduled;
        case RUN_EVENT:
          return TaskState.running;
        case PAUSE_EVENT:
          return TaskState.paused;
        default:
          String msg = "Unexpected event: " + event;
          throw new IllegalArgumentException(msg);
      }
    }
  }

  class Running
      extends State {
    Running(String name) {
      super();
      myName = name;
    }

    public void enter() {
    }

    public State processEvent(int event, TaskState task) {
      task.setPreviousState(TaskState.running);
      switch (event) {
        // A finished run returns to SCHEDULED rather than INIT, so the task can run again.
        case RUN_DONE_EVENT:
          return TaskState.scheduled;
        case PAUSE_EVENT:
          return TaskState.paused;
        default:
          String msg = "Unexpected event: " + event;
          throw new IllegalArgumentException(msg);
      }
    }
  }

  class Paused
      extends State {
    Paused(String name) {
      super();
      myName = name;
    }

    public void enter() {
    }

    public State processEvent(int event, TaskState task) {
      // PAUSED never records itself as previous, so the state it was paused from survives repeated
      // PAUSE events.
      switch (event) {
        case RUN_DONE_EVENT:
          // A run that finishes while paused sets SCHEDULED as the resume target, so RUNNING, then
          // PAUSE, then RUN_DONE, then UN_PAUSE ends in SCHEDULED.
          task.setPreviousState(TaskState.scheduled);
          return TaskState.paused;
        case PAUSE_EVENT:
          return TaskState.paused;
        case UN_PAUSE_EVENT:
          // Only SCHEDULED and RUNNING are accepted as resume targets; any other recorded state
          // throws.
          if (task.getPreviousState() == TaskState.scheduled) {
            return TaskState.scheduled;
          }
          else
          if (task.getPreviousState() == TaskState.running) {
            return TaskState.running;
          }
          else {
            String msg = "Unexpected prev state: " + task.getPreviousState();
            throw new IllegalArgumentException(msg);
          }
        default:
          String msg = "Unexpected event: " + event;
          throw new IllegalArgumentException(msg);
      }
    }
  }
}
