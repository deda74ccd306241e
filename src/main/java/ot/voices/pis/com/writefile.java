/*
 * Static helpers for saving and loading text in three places: app-private files through Context,
 * arbitrary File objects in the windows-1252 encoding, and a folder under external storage. The
 * writers catch their own exceptions, so callers get no failure signal, while read returns an
 * empty string on failure. read passes its result through nullconv, which turns null, "null" and
 * blank text into "" and trims everything else.
 */
package ot.voices.pis.com;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class writefile {
    /**
     * Overwrites the named app-private file with data in the platform default charset; any
     * exception is swallowed, and finally closes the writer before the underlying stream.
     */
    static void write(String file1, String data, Context context) {
        FileOutputStream fOut = null;
        OutputStreamWriter osw = null;

        try {
            fOut = context.openFileOutput(file1, Context.MODE_PRIVATE);
            osw = new OutputStreamWriter(fOut);
            osw.write(data);
            osw.flush();
        } catch (Exception e) {
        } finally {
            try {
                if (osw != null) osw.close();
                if (fOut != null) fOut.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Like write but with MODE_APPEND, so data goes at the end; try-with-resources closes the
     * writer and with it the file stream.
     */
    static void write_app(String file1, String data, Context context) {

        try (OutputStreamWriter osw = new OutputStreamWriter(context.openFileOutput(file1,
                Context.MODE_PRIVATE | Context.MODE_APPEND))) {
            osw.write(data);
            osw.flush();
        } catch (Exception ex) {

        }

    }

    /**
     * The true flag opens the file for appending, and acapo adds a single "\n" after the text. The
     * encoder writes replacement bytes for characters outside windows-1252.
     */
    public static void write_append(File file1, String sBody, boolean acapo) {
        try (BufferedWriter bW = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(file1, true),"windows-1252"))) {
            bW.write(sBody);
            if (acapo) {
                bW.write("\n");
            }
            bW.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as write_append, except that opening with false truncates the file first.
     */
    public static void write_noappend(File file1, String sBody, boolean acapo) {
        try (BufferedWriter bW = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(file1, false),"windows-1252"))) {
            bW.write(sBody);
            if (acapo) {
                bW.write("\n");
            }
            bW.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file in 300-char chunks; appending only conta chars keeps stale buffer
     * contents out of the last, shorter chunk. A missing file yields "".
     */
    public static String read(String file, Context context) {
        FileInputStream fIn = null;
        InputStreamReader isr = null;
        char[] inputBuffer = new char[300];
        String data = null;
        int conta = 0;

        try {
            fIn = context.openFileInput(file);
            isr = new InputStreamReader(fIn);
            StringBuilder letto = new StringBuilder();
            while ((conta = isr.read(inputBuffer)) != -1) {
                letto.append(inputBuffer, 0, conta);
            }
            data = letto.toString();
        } catch (Exception e) {
            data = "";
        } finally {
            try {
                if (isr != null) isr.close();
                if (fIn != null) fIn.close();
            } catch (IOException e) {
            }
        }
        return nullconv(data);
    }

    /**
     * Examples: null, "null" and "   " all return "", and "  abc\n" returns "abc"; " null "
     * returns "null" because the "null" check runs before trimming.
     */
    public static String nullconv(String str) {
        String ris = "";
        if (str == null || str == "") {
            ris = "";
        } else if (str.equals("null")) {
            ris = "";
        } else if (str.trim().equals("")) {
            ris = "";
        } else if (str.equals(null)) {
            ris = "";
        } else {
            ris = str.trim();
        }

        return ris;
    }

    /**
     * Writes Dati plus a line separator to root/Cartella/NomeFile, creating the folder first and
     * replacing any existing file.
     */
    static void writeToSDFile(String Cartella, String NomeFile, String Dati) {

        final File root = Environment.getExternalStorageDirectory();
        final File dir = new File(root.getAbsolutePath() + "/" + Cartella);
        dir.mkdirs();
        final File file = new File(dir, NomeFile);

        try {
            FileOutputStream f = new FileOutputStream(file);
            PrintWriter pw = new PrintWriter(f);
            pw.println(Dati);
            pw.flush();
            pw.close();
            f.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each line is followed by '\n', so a trailing newline appears even if the file lacks one; on
     * IOException, whatever lines were read so far are returned.
     */
    private StringBuilder readRaw(String Cartella, String NomeFile) {
        final File sdcard = Environment.getExternalStorageDirectory();
        final File file = new File(sdcard.getAbsolutePath() + "/" + Cartella,
                NomeFile);
        StringBuilder text = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }

        } catch (IOException e) {
        }

        return text;

    }

}
