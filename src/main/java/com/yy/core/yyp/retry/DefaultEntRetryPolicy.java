package com.yy.core.yyp.retry;

import com.yy.core.yyp.base.EntRetryPolicy;
import com.yy.core.yyp.error.EntError;

/**
 * Default retry policy for requests.
 *
 */
public class DefaultEntRetryPolicy implements EntRetryPolicy {
  /** The current timeout in milliseconds. */
  protected int timeout;

  /** The current retry count. */
  protected int retryCount;

  /** The default socket timeout in milliseconds */
  public static final int DEFAULT_TIMEOUT = 5 * 1000;

  /** The default number of retries */
  public static final int DEFAULT_MAX_RETRIES = 1;

  /** The default backoff multiplier */
  public static final float DEFAULT_MULTIPLIER = 0.5f;

  /**
   * The backoff multiplier used to calculate the next timeout.
   */
  protected final float backoffMultiplier;

  /**
   * Maximum number of retries.
   */
  protected final int maxRetries;
  
  /** Whether retrying is enabled. */
  protected boolean shouldRetry;
 
  /**
   * Constructs a new retry policy using the default timeouts.
   */
  public DefaultEntRetryPolicy() {
    this(DEFAULT_TIMEOUT, DEFAULT_MAX_RETRIES, DEFAULT_MULTIPLIER, true);
  }

  /**
   * Constructs a new retry policy.
   * @param initialTimeout The initial timeout for the policy.
   * @param maxNumRetries The maximum number of retries.
   * @param backoffMultiplier Backoff multiplier for the policy.
   */
  public DefaultEntRetryPolicy(int initialTimeout, int maxNumRetries, float backoffMultiplier) {
    this(initialTimeout, maxNumRetries, backoffMultiplier, true);
  }
  
  /**
   * Constructs a new retry policy.
   * 
   * @param initialTimeout The initial timeout for the policy.
   * @param maxNumRetries The maximum number of retries.
   * @param backoffMultiplier Backoff multiplier for the policy.
   * @param shouldRetry Whether or not retrying is enabled.
   */
  public DefaultEntRetryPolicy(
      int initialTimeout, int maxNumRetries, float backoffMultiplier, boolean shouldRetry) {
    this.timeout = initialTimeout;
    this.maxRetries = maxNumRetries;
    this.backoffMultiplier = backoffMultiplier;
    // shouldRetry is only reported through isRetryEnabled. handleTimeout never reads it.
    this.shouldRetry = shouldRetry;
  }

  /**
   * @return current timeout
   */
  @Override
  public int getTimeoutMillis() {
    return timeout;
  }

  /**
   * @return current retry count
   */
  @Override
  public int getRetryCount() {
    return retryCount;
  }

  /**
   * Prepares for the next retry by applying a backoff to the timeout.
   * @param error The error of the last attempt, rethrown when no retries are left.
   */
  @Override
  public void handleTimeout(EntError error) throws EntError {
    // The count is raised before the check. With maxRetries = 1, the first timeout still leaves a
    // retry (1 <= 1) and the second rethrows (2 > 1).
    retryCount++;
    // Grows by the multiplier and is truncated back to int. With the defaults: 5000 -> 7500 ->
    // 11250.
    timeout += (timeout * backoffMultiplier);
    if (!hasRetriesLeft()) {
      throw error;
    }
  }
  
  @Override
  public boolean isRetryEnabled() {
    return this.shouldRetry;
  }

  /**
   * Returns true if this policy has attempts left.
   * @return true if this policy has attempts left.
   */
  protected boolean hasRetriesLeft() {
    // Inclusive, so maxRetries counts retries after the first attempt: total attempts are
    // maxRetries + 1.
    return retryCount <= maxRetries;
  }

}
