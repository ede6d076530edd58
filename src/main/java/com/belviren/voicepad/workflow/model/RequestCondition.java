package com.belviren.voicepad.workflow.model;

/**
 * Represents a condition that must be satisfied by a request for a rule to be satisfied.
 */
public class RequestCondition extends RequestConditionBase  {

}
