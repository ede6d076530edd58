/*
 * Holds pending Vocon tasks in a priority queue ordered by task type, plus a FIFO list per type
 * used for lookup and cancellation. Every method is synchronized on this object. add, poll and
 * cancel change both structures together, so a task sits in the priority queue only while it is in
 * its type's list.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

class VoconTaskQueue {

  private PriorityQueue<VoconTask> queue = new PriorityQueue<VoconTask>(11, new VoconTaskComparator());
  private Map<VoconTaskType, Queue<VoconTask>> map = new HashMap<VoconTaskType, Queue<VoconTask>>();

  public VoconTaskQueue() {
    for (VoconTaskType type : VoconTaskType.values()) {
      map.put(type, new LinkedList<VoconTask>());
    }
  }

  /**
   * Cancelled tasks still listed under the type are skipped, so a type holding only cancelled
   * tasks counts as absent.
   */
  public synchronized boolean contains(VoconTaskType type) {
    if(map.containsKey(type)) {
      //check for tasks of this type that are not cancelled
      for (VoconTask task : map.get(type)) {
        if (!task.isCancelled()) {
          return true;
        }
      }

    }
    return false;
  }

  /**
   * Cancelled tasks are dropped as they come out, so the loop returns the first live task in type
   * order, or null once the queue is empty.
   */
  public synchronized VoconTask poll() {
    while (true) {
      VoconTask task = queue.poll();

      if (task == null) {
        return null;
      } else {
        //remove from map only task that has been polled from queue
        map.get(task.getType()).remove(task);
      }

      if (!task.isCancelled()) {
        return task;
      }
    }
  }

  @SuppressWarnings("unchecked")
  public synchronized <T extends VoconTask> T poll(VoconTaskType type) {
    // Takes the oldest task of this type whether or not it is cancelled; returns null when none is
    // queued.
    T type_poll = (T) map.get(type).poll();
    queue.remove(type_poll);
    return type_poll;
  }

  public synchronized VoconTask addUnique(VoconTask newTask) {
    // Every queued task of the same type is cancelled (not as failed) and dropped first, so the
    // new task is the only one of its type left pending.
    cancel(newTask.getType(), false);
    return add(newTask);
  }

  public synchronized VoconTask add(VoconTask newTask) {
    // LinkedList.add always returns true, so the task always enters the priority queue as well.
    if (map.get(newTask.getType()).add(newTask)) {
      queue.add(newTask);
    }
    return newTask;
  }

  public synchronized void cancelAll(boolean failed) {
    for (VoconTaskType type : VoconTaskType.values()) {
      cancel(type, failed);
    }
  }

  public synchronized void cancel(VoconTaskType type, boolean failed) {
    for (VoconTask task : map.get(type)) {
      queue.remove(task);

      if(!task.isCancelled()) {
        task.cancel(failed);
      }
    }
    map.get(type).clear();
  }
}
