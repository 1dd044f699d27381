/*
 * Wraps one integer height value, public and also readable through its getter; toString prints it
 * for logging.
 */
package com.telvovan.cba.data.bean.health;

/**
 * 身高
 */
public class Height {
    public int height;

    public Height(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "Height{" +
                "height=" + height +
                '}';
    }
}
