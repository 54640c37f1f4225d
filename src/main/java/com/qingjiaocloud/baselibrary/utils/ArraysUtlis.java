package com.qingjiaocloud.baselibrary.utils;

public class ArraysUtlis {

    /** Index of the first element equal to the value, -1 when none is. */
    public static int getArraysIndexOf(String[] array, String value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(value)) return i;
        }
        return -1;
    }

    /** Index of the last element equal to the value, -1 when none is. */
    public static int getArraysLastIndexOf(String[] array, String value) {
        for (int i = array.length - 1; i >= 0; i--) {
            if (array[i].equals(value)) return i;
        }
        return -1;
    }
}
