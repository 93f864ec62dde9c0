package com.cyvobex.boltplay.tasksexecutor.queue;

import com.cyvobex.boltplay.tasksexecutor.task.Task;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A task list that keeps each task once, by Task equality. The copy constructor does not go
 * through add, so it can bring in duplicates.
 */
public class TaskList extends ArrayList<Task> {
    public TaskList() {}
    public TaskList(Collection<? extends Task> c) {
        super(c);
    }

    @Override
    public boolean add(Task t) {
        return contains(t) ? false : super.add(t);
    }

    /**
     * Removing first means an equal task already in the list is moved to the end instead of
     * rejected.
     */
    public boolean addOrMoveToEnd(Task t) {
        remove(t);
        return add(t);
    }
}
