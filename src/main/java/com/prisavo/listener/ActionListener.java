/*
 * Callback for a selected position and for a confirm action, neither returning anything.
 */
package com.prisavo.listener;

public interface ActionListener {
     void onSelected(int position);

     void onConfirm();
}
