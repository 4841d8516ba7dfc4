/*
 * Splits the text into lines once, then the printer job calls print for page 0, 1, 2 and so on,
 * and each call draws the next run of lines in 10-point monospaced type until a page would start
 * past the last line.
 */
package velnotor;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JFrame;

/**
 * Prints a text, one line per line separator, on the printer the user picks in the print dialog.
 * The constructor does the whole job.
 */
class PrintString implements Printable {
    private String[] lines;

    public PrintString(JFrame owner, String text) {
        // CRLF is tried before its parts, so it counts as one break; trailing empty lines are
        // dropped, and an empty text still gives one empty line and one page.
        lines = text.split("\r\n|\n|\r");
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        printerJob.setPrintable(this);
        try {
            if (printerJob.printDialog()) {
                printerJob.print();
            }
        } catch (PrinterException e) {
            MiscUsefulMethods.handleException(e, owner);
        }
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        graphics.setFont(new Font("Monospaced", Font.PLAIN, 10));
        int lineHeight = graphics.getFontMetrics().getHeight();
        // A 648-point printable height and a 13-point line give 49 lines per page; the floor of 1
        // keeps pages advancing even when a line is taller than the page.
        int linesPerPage = Math.max(1, (int) (pageFormat.getImageableHeight() / lineHeight));
        if (pageIndex * linesPerPage >= lines.length) {
            return NO_SUCH_PAGE;
        }
        int x = (int) pageFormat.getImageableX();
        int y = (int) pageFormat.getImageableY();
        for (int i = 0; i < linesPerPage && pageIndex * linesPerPage + i < lines.length; i++) {
            // drawString places the baseline, so y moves down one line before each draw.
            y += lineHeight;
            graphics.drawString(lines[pageIndex * linesPerPage + i], x, y);
        }
        return PAGE_EXISTS;
    }
}
