/*
 * Provides a color-picking combo box whose list items are Integer positions into a palette array
 * rather than colors, so each row is drawn by the inner renderer as a small panel filled with the
 * palette color at that position. Picking a row fires the action listener, which tints the closed
 * box with that color. Programmatic selection goes through the overridden setSelectedIndex, which
 * tints the box and records the color in colorToModify. setSelectedItem(Color) maps a color back
 * to its position, and setColorArray swaps the palette, rebuilds the items and reselects the
 * earlier color by value.
 */
package velnotor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Raw JComboBox, so items are plain Objects; every item this class adds is an Integer, which the
 * (Integer) casts in setColorArray, setSelectedItem and the renderer rely on.
 */
class ColorChooserComboBox extends JComboBox{

    // The combo box items are Integer indices into this array
    private Color [] colorArray = new Color[]{
            new Color(0,0,51),new Color(0,51,0),new Color(51,0,0),new Color(0,0,102),new Color(0,51,51),new Color(0,102,0),new Color(51,0,51),new Color(51,51,0),new Color(102,0,0),
            new Color(0,0,153),new Color(0,51,102),new Color(0,102,51),new Color(0,153,0),new Color(51,0,102),new Color(51,51,51),new Color(51,102,0),new Color(102,0,51),new Color(102,51,0),new Color(153,0,0),
            new Color(0,0,204),new Color(0,51,153),new Color(0,102,102),new Color(0,153,51),new Color(0,204,0),new Color(51,0,153),new Color(51,51,102),new Color(51,102,51),new Color(51,153,0),new Color(102,0,102),new Color(102,51,51),new Color(102,102,0),new Color(153,0,51),new Color(153,51,0),new Color(204,0,0),
            new Color(0,0,255),new Color(0,51,204),new Color(0,102,153),new Color(0,153,102),new Color(0,204,51),new Color(0,255,0),new Color(51,0,204),new Color(51,51,153),new Color(51,102,102),new Color(51,153,51),new Color(51,204,0),new Color(102,0,153),new Color(102,51,102),new Color(102,102,51),new Color(102,153,0),new Color(153,0,102),new Color(153,51,51),new Color(153,102,0),new Color(204,0,51),new Color(204,51,0),new Color(255,0,0),
            new Color(0,51,255),new Color(0,102,204),new Color(0,153,153),new Color(0,204,102),new Color(0,255,51),new Color(51,0,255),new Color(51,51,204),new Color(51,102,153),new Color(51,153,102),new Color(51,204,51),new Color(51,255,0),new Color(102,0,204),new Color(102,51,153),new Color(102,102,102),new Color(102,153,51),new Color(102,204,0),new Color(153,0,153),new Color(153,51,102),new Color(153,102,51),new Color(153,153,0),new Color(204,0,102),new Color(204,51,51),new Color(204,102,0),new Color(255,0,51),new Color(255,51,0),
            new Color(0,102,255),new Color(0,153,204),new Color(0,204,153),new Color(0,255,102),new Color(51,51,255),new Color(51,102,204),new Color(51,153,153),new Color(51,204,102),new Color(51,255,51),new Color(102,0,255),new Color(102,51,204),new Color(102,102,153),new Color(102,153,102),new Color(102,204,51),new Color(102,255,0),new Color(153,0,204),new Color(153,51,153),new Color(153,102,102),new Color(153,153,51),new Color(153,204,0),new Color(204,0,153),new Color(204,51,102),new Color(204,102,51),new Color(204,153,0),new Color(255,0,102),new Color(255,51,51),new Color(255,102,0),
            new Color(0,153,255),new Color(0,204,204),new Color(0,255,153),new Color(51,102,255),new Color(51,153,204),new Color(51,204,153),new Color(51,255,102),new Color(102,51,255),new Color(102,102,204),new Color(102,153,153),new Color(102,204,102),new Color(102,255,51),new Color(153,0,255),new Color(153,51,204),new Color(153,102,153),new Color(153,153,102),new Color(153,204,51),new Color(153,255,0),new Color(204,0,204),new Color(204,51,153),new Color(204,102,102),new Color(204,153,51),new Color(204,204,0),new Color(255,0,153),new Color(255,51,102),new Color(255,102,51),new Color(255,153,0),
            new Color(0,204,255),new Color(0,255,204),new Color(51,153,255),new Color(51,204,204),new Color(51,255,153),new Color(102,102,255),new Color(102,153,204),new Color(102,204,153),new Color(102,255,102),new Color(153,51,255),new Color(153,102,204),new Color(153,153,153),new Color(153,204,102),new Color(153,255,51),new Color(204,0,255),new Color(204,51,204),new Color(204,102,153),new Color(204,153,102),new Color(204,204,51),new Color(204,255,0),new Color(255,0,204),new Color(255,51,153),new Color(255,102,102),new Color(255,153,51),new Color(255,204,0),
            new Color(0,255,255),new Color(51,204,255),new Color(51,255,204),new Color(102,153,255),new Color(102,204,204),new Color(102,255,153),new Color(153,102,255),new Color(153,153,204),new Color(153,204,153),new Color(153,255,102),new Color(204,51,255),new Color(204,102,204),new Color(204,153,153),new Color(204,204,102),new Color(204,255,51),new Color(255,0,255),new Color(255,51,204),new Color(255,102,153),new Color(255,153,102),new Color(255,204,51),new Color(255,255,0),
            new Color(51,255,255),new Color(102,204,255),new Color(102,255,204),new Color(153,153,255),new Color(153,204,204),new Color(153,255,153),new Color(204,102,255),new Color(204,153,204),new Color(204,204,153),new Color(204,255,102),new Color(255,51,255),new Color(255,102,204),new Color(255,153,153),new Color(255,204,102),new Color(255,255,51),
            new Color(102,255,255),new Color(153,204,255),new Color(153,255,204),new Color(204,153,255),new Color(204,204,204),new Color(204,255,153),new Color(255,102,255),new Color(255,153,204),new Color(255,204,153),new Color(255,255,102),
            new Color(153,255,255),new Color(204,204,255),new Color(204,255,204),new Color(255,153,255),new Color(255,204,204),new Color(255,255,153)
    };

    /**
     * Always the same object as this; it gives the anonymous listeners a name for the enclosing
     * combo box.
     */
    private JComboBox jComboBox;
    /**
     * Last color chosen through setSelectedIndex or, with the Color constructor, through the
     * action listener; reassigning it does not alter the Color object a caller passed in.
     */
    private Color colorToModify;

    /**
     * Adds one Integer item per palette entry in order, so the item at position i holds the value
     * i and list position equals palette index.
     */
    public ColorChooserComboBox() {
        for (int i=0;i<colorArray.length;i++) {
            super.addItem(new Integer(i));
        }
        this.jComboBox = this;
        // Runs on each selection action and tints the closed box's background and foreground with
        // the chosen color; an index below zero means nothing is selected, and the early return
        // keeps colorArray from being read at -1.
        this.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (jComboBox.getSelectedIndex() < 0) return;
                jComboBox.setBackground(colorArray[jComboBox.getSelectedIndex()]);
                jComboBox.setForeground(colorArray[jComboBox.getSelectedIndex()]);
            }
        });

        // This renderer paints every row, including the value shown in the closed box, from the
        // palette.
        this.setRenderer(new ComboBoxRenderer());
    }

    /**
     * Same steps as the no-argument constructor, but colorToModify starts as the given color and
     * the listener also stores each chosen color there.
     */
    public ColorChooserComboBox(Color colorToChange) {
        this.colorToModify = colorToChange;

        for (int i=0;i<colorArray.length;i++) {
            super.addItem(new Integer(i));
        }
        this.jComboBox = this;
        this.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (jComboBox.getSelectedIndex() < 0) return;
                jComboBox.setBackground(colorArray[jComboBox.getSelectedIndex()]);
                jComboBox.setForeground(colorArray[jComboBox.getSelectedIndex()]);
                colorToModify = colorArray[jComboBox.getSelectedIndex()];
            }
        });

        this.setRenderer(new ComboBoxRenderer());
    }

    /**
     * The default palette from the field initializer is replaced before any item is added, so the
     * item count follows the given array; a three-color array yields items 0, 1 and 2.
     */
    public ColorChooserComboBox(Color[] colorArrayParam) {
        colorArray = colorArrayParam;
        for (int i=0;i<colorArray.length;i++) {
            super.addItem(new Integer(i));
        }
        this.jComboBox = this;
        this.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (jComboBox.getSelectedIndex() < 0) return;
                jComboBox.setBackground(colorArray[jComboBox.getSelectedIndex()]);
                jComboBox.setForeground(colorArray[jComboBox.getSelectedIndex()]);
            }
        });
        this.setRenderer(new ComboBoxRenderer());
    }



    /**
     * Returns the palette array itself, not a copy, so writing into it changes what the rows
     * render.
     */
    public Color[] getColorArray() {
        return colorArray;
    }

    /**
     * The old selection is turned into a Color before the palette is replaced, because its Integer
     * item would otherwise index the new array; reselecting by value finds that color even at a
     * different position in the new palette.
     */
    public void setColorArray(Color[] colorArray) {
        Color originalSelectedColor = this.colorArray[(Integer)super.getSelectedItem()];
        this.colorArray = colorArray;
        super.removeAllItems();
        for (int i=0;i<colorArray.length;i++) {
            super.addItem(new Integer(i));
        }
        // The static type Color picks the setSelectedItem(Color) overload below, not JComboBox's
        // setSelectedItem(Object).
        this.setSelectedItem(originalSelectedColor);
    }

    /**
     * Each programmatic index selection also tints the box and records the color, without waiting
     * for the action listener.
     */
    @Override
    public void setSelectedIndex(int index) {
        super.setSelectedIndex(index);
        super.setBackground(colorArray[index]);
        super.setForeground(colorArray[index]);
        colorToModify = colorArray[index];
    }

    /**
     * Linear search using Color.equals, which compares the packed RGB and alpha value; with
     * duplicate palette entries the first wins, and no match leaves the selection untouched.
     * Example: in the default palette new Color(0,0,255) sits at position 34 (after rows of 9, 10
     * and 15 entries), so index 34 is selected.
     */
    public void setSelectedItem(Color color) {
        for(int i=0;i<super.getItemCount();i++) {
            if (colorArray[(Integer)super.getItemAt(i)].equals(color)) {
                this.setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * One JPanel instance is reused for every row; each call only recolors it before it is
     * returned for painting.
     */
    class ComboBoxRenderer extends JPanel implements ListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The fixed 40 by 20 preferred size sets the swatch size of each row.
            super.setPreferredSize(new Dimension(40,20));
            // A null value, as when nothing is selected, returns the panel still holding the color
            // it was last given.
            if (value == null) return this;
            int selectedIndex = ((Integer) value).intValue();
            this.setBackground(colorArray[selectedIndex]);
            this.setForeground(colorArray[selectedIndex]);
            return this;
        }
    }

}
