/*
 * Stand-in for the MMAPI (JSR-135) recording control interface, which no served jar holds.
 * Only the members the program calls.
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface RecordControl extends Control {
	void setRecordStream(OutputStream stream);

	int setRecordSizeLimit(int size) throws MediaException;

	void startRecord();

	void stopRecord();

	void commit() throws IOException;
}
