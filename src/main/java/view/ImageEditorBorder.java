package view;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * The border that marks a focused control that cannot be edited.
 */
public class ImageEditorBorder extends LineBorder {

	public ImageEditorBorder() {
		super(new Color(0, 0, 128));
	}
}
