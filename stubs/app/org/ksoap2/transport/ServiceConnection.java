// Stand-in for org.ksoap2.transport.ServiceConnection of ksoap2-android 2.x (the library is not
// served here): the HTTP connection of the last call.
package org.ksoap2.transport;

import java.io.IOException;

public interface ServiceConnection {

	void disconnect() throws IOException;
}
