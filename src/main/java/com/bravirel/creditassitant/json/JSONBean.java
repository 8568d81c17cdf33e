package com.bravirel.creditassitant.json;

import java.io.Serializable;

/**
 * Validation Requirement: 1. All visible fields should be public and start with
 * "m" 2. Every Java Bean should have a default constructor
 * 
 * 
 */
public interface JSONBean extends Serializable {

}
