package com.belviren.voicepad.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Build step: makes the EDM's two data files from their XML sources.
 * {@code EDMConfigWriter <vvs dir> <tta dir> <out dir>} packs the vvs dir (DMConfig.main.xml,
 * GoalToAction.main.xml, version.txt) into a jar, loads it as an {@link EDMConfig} and writes that,
 * serialized, to vvscfg.ser; it packs the tta dir (dm-prompts-&lt;lang&gt;.xml, version.txt) into ttacfg.jar.
 */
public class EDMConfigWriter
{
    public static void main(String[] args) throws Exception
    {
        File out = new File(args[2]);
        out.mkdirs();
        File vvsJar = File.createTempFile("vvscfg", ".jar");
        try {
            jar(new File(args[0]), vvsJar);
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(out, "vvscfg.ser")));
            try {
                oos.writeObject(new EDMConfig(vvsJar));
            } finally {
                oos.close();
            }
        } finally {
            vvsJar.delete();
        }
        jar(new File(args[1]), new File(out, "ttacfg.jar"));
    }

    private static void jar(File dir, File jar) throws IOException
    {
        JarOutputStream jos = new JarOutputStream(new FileOutputStream(jar));
        try {
            File[] files = dir.listFiles();
            Arrays.sort(files);
            for (File file : files) {
                jos.putNextEntry(new JarEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        jos.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                jos.closeEntry();
            }
        } finally {
            jos.close();
        }
    }
}
