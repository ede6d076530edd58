package com.belviren.dialog.nlg.config;

/**
 * Condition - class representing the NLG data for a particular condition.
 */
public class Condition extends ConditionBase {
}
