/*
 * Shows a block of text rows in a fixed-width text area inside its own window and disposes of the
 * window when it is closed. The constructor fills the area once, and handleEvent only catches the
 * close request.
 */
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;

/**
 * Window with the yearly table of sunrot091.doData. Rows Data[0] to Data[nData] are shown, both
 * included, as nData is the index of the last row. The text is read-only when dem is true.
 */
public class dataFrame extends Frame {

	public dataFrame(String title, String versStr, String[] Data, int nData, boolean dem) {
		super(versStr+" - "+title);
		TextArea dataArea=new TextArea();
		dataArea.setFont(new Font("Courier", Font.PLAIN, 12));
		// The loop bound is inclusive, so Data must hold at least nData+1 rows; a shorter array
		// throws ArrayIndexOutOfBoundsException here.
		for (int i=0; i<=nData; i++) {
			dataArea.append(Data[i]);
		}
		dataArea.setEditable(!dem);
		// An input method on the text would listen to this window, and AWT would then no longer
		// hand WINDOW_DESTROY to handleEvent.
		dataArea.enableInputMethods(false);
		add("Center",dataArea);
	}

	public boolean handleEvent(Event event) {
		if (event.id==Event.WINDOW_DESTROY) {
			// Returning true marks the close as handled, so the superclass never sees it.
			dispose();
			return true;
		}
		return super.handleEvent(event);
	}	// End handleEvent
} // End dataFrame.java
