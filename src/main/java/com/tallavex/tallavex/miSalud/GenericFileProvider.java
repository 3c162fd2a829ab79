/*
 * An empty FileProvider subclass that inherits all its behaviour unchanged.
 */
package com.tallavex.tallavex.miSalud;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
