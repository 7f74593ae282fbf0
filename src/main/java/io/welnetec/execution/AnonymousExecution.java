/*
 * Pins the origin type to a marker class and makes both origin accessors throw
 * UnsupportedOperationException by default, so an anonymous execution has no origin to assign or
 * read.
 */
package io.welnetec.execution;

import io.welnetec.sentence.Nouns;
import io.welnetec.sentence.Sentence;
import io.welnetec.sentence.Superlatives;

import java.io.Serializable;

/**
 * Add the ability for anonymous executions. Usually the default implementations are sufficient.
 *
 */
public interface AnonymousExecution extends OriginExecution<AnonymousExecution.AnonymousOrigin> {

  static class AnonymousOrigin implements Serializable {
    private static final long serialVersionUID = -4160598780090791187L;

    /**
     * Private, so no code outside this interface can create an origin.
     */
    private AnonymousOrigin() {}
  }

  @Override
  default AnonymousOrigin assignOrigin() {
    throw new UnsupportedOperationException(
        Sentence.the(Nouns.METHOD, "assignOrigin()").isNot(Superlatives.SUPPORTED).period());
  }

  @Override
  default AnonymousOrigin getOrigin() {
    throw new UnsupportedOperationException(
        Sentence.the(Nouns.METHOD, "getOrigin()").isNot(Superlatives.SUPPORTED).period());
  }
}
