// Stand-in for Chromium's org.chromium.base.library_loader.ProcessInitException (browser engine).
package org.chromium.base.library_loader;

public class ProcessInitException extends Exception {
}
