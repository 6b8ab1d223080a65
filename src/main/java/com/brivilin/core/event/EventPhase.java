/*
 * Phases an event is posted in; handlers run only on matching phases.
 */
package com.brivilin.core.event;

public enum EventPhase {
    PRE,
    POST
}
