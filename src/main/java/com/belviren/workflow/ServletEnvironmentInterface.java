package com.belviren.workflow;

/**
 * Marks the environment of the servlet that runs a workflow task.
 */
public interface ServletEnvironmentInterface {
}
