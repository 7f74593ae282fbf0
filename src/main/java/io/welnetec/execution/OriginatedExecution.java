package io.welnetec.execution;

import io.welnetec.model.Originated;

import java.io.Serializable;

/**
 * Narrows Originated so that the origin type T must be Serializable.
 */
public interface OriginatedExecution<T extends Serializable> extends Originated<T> {
    /**
     * Assigns the origin of this entity and returns it.
     */
    public T assignOrigin();
}
