// Stand-in for the Google ads SDK's Ad interface (com.google.ads): the thing an
// AdListener is told about when it has been received. The SDK itself is not available here.
package com.google.ads;

public interface Ad {
}
