/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.mivovan.app.allday.ui;

class MonthBox$1 {}
