package com.telvovan.heartdialog;

// Aapt-generated base class.
// Do not modify.
public final class R {}
