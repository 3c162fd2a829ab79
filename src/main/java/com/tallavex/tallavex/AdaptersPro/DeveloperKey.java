package com.tallavex.tallavex.AdaptersPro;

/**
 * Constants for the project.
 */
public class DeveloperKey {

  /**
   * A compile-time constant, so callers have its value inlined when they are built.
   */
  public static final String DEVELOPER_KEY = "YOUR_API_KEY";
  
}
