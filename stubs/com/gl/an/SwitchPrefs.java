/* Stand-in for com.gl.an.SwitchPrefs (leritas utility layer): the switches' preferences. */
package com.gl.an;

/** The switches, kept in the default preferences like AppPrefs. */
public class SwitchPrefs extends AppPrefs {
}
