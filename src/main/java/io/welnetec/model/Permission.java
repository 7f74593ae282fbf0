package io.welnetec.model;

/**
 * One permission of an origin; a caller's permission type implements it.
 */
public interface Permission {}
