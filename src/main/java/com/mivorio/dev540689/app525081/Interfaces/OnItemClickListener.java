/*
 * Single-method click callback receiving the clicked view and its position.
 */
package com.mivorio.dev540689.app525081.Interfaces;

import android.view.View;

@FunctionalInterface
public interface OnItemClickListener {
    void onItemClick(View view, int pos);
}
