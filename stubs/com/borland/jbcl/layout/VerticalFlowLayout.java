/*
 * Stand-in for a layout manager of an old IDE's component library that no registry serves.
 * Stacks the components top to bottom at their preferred heights, each as wide as the container.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public class VerticalFlowLayout extends FlowLayout {

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int y = in.top + getVgap();
        int width = parent.getWidth() - in.left - in.right - 2 * getHgap();
        for (Component c : parent.getComponents()) {
            if (!c.isVisible())
                continue;
            int height = c.getPreferredSize().height;
            c.setBounds(in.left + getHgap(), y, width, height);
            y += height + getVgap();
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension d = new Dimension(0, getVgap());
        for (Component c : parent.getComponents()) {
            if (!c.isVisible())
                continue;
            Dimension p = c.getPreferredSize();
            d.width = Math.max(d.width, p.width);
            d.height += p.height + getVgap();
        }
        Insets in = parent.getInsets();
        d.width += in.left + in.right + 2 * getHgap();
        d.height += in.top + in.bottom;
        return d;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }
}
