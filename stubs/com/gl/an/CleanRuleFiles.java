/* Stand-in for com.gl.an.CleanRuleFiles (leritas clean-rule store). */
package com.gl.an;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import mobi.caldador.booster.util.FileAES;

/** The clean rules are kept encrypted in files/cleanrule; the current rule file is their plain copy. */
public class CleanRuleFiles {
    /** Decrypts files/cleanrule to cache/cleanrule.xml and returns that (not existing when there are no rules). */
    public static File getCurrentRuleFile(Context context) throws IOException {
        File plain = new File(context.getCacheDir(), "cleanrule.xml");
        File kept = context.getFileStreamPath("cleanrule");
        if (kept.exists()) {
            FileAES.decryptFile(FileAES.getKey(), kept, plain);
        }
        return plain;
    }
}
