package com.yy.core.yyp.retry;

/**
 * Retry Policy for no retry
 *
 */
public class EntNoRetryPolicy extends DefaultEntRetryPolicy {
  
  public EntNoRetryPolicy(){
    // With zero retries, the first timeout makes retryCount 1 > 0, so the error is rethrown.
    super(DEFAULT_TIMEOUT, 0, DEFAULT_MULTIPLIER, true);
    
  }

}
