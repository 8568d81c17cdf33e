package com.bravirel.creditassitant;

/**
 * Find resources from constant ids<br/>
 * unmodifiable
 *
 */
public final class R {
}
