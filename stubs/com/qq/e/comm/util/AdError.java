// Stand-in for the GDT ad SDK: the error type of onNoAD (the stand-in never fails to load).
package com.qq.e.comm.util;

public class AdError {
}
