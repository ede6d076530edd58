package com.belviren.voicepad.workflow.model;

/**
 * The top level class for all Workflow configuration in the Component.
 */
public class VVSWorkflowMeta extends VVSWorkflowMetaBase {

}
