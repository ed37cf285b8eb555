package com.zenromex.playsync;

/**
 * Has no members and carries no behaviour of its own.
 */
public class DataBindingTriggerClass {
}
