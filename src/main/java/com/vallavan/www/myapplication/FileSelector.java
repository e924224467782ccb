package com.vallavan.www.myapplication;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Dialog that lists the sub-folders of a folder and its files with the chosen extension, starting
 * at external storage. Tapping a folder opens it, ".." goes up, and tapping a file hands it to the
 * listener and closes the dialog.
 */
public class FileSelector {

    private static final String PARENT_DIR = "..";

    public interface FileSelectedListener {
        void fileSelected(File file);
    }

    private final Activity activity;
    private File carpeta;
    private String extension;
    private FileSelectedListener fileListener;

    public FileSelector(Activity activity) {
        this.activity = activity;
        this.carpeta = Environment.getExternalStorageDirectory();
    }

    public void setFileListener(FileSelectedListener fileListener) {
        this.fileListener = fileListener;
    }

    public void setExtension(String extension) {
        this.extension = "." + extension.toLowerCase();
    }

    public void showDialog() {
        final ArrayList<String> nombres = new ArrayList<String>();
        if (carpeta.getParentFile() != null) {
            nombres.add(PARENT_DIR);
        }
        // listFiles gives null for a folder that can't be read; it then shows only "..".
        File[] ficheros = carpeta.listFiles();
        if (ficheros != null) {
            Arrays.sort(ficheros);
            for (File fichero : ficheros) {
                if (fichero.isDirectory() || fichero.getName().toLowerCase().endsWith(extension)) {
                    nombres.add(fichero.getName());
                }
            }
        }

        AlertDialog.Builder dialogo = new AlertDialog.Builder(activity);
        dialogo.setTitle(carpeta.getPath());
        // A list dialog closes itself on a tap; a folder then opens in a new one.
        dialogo.setItems(nombres.toArray(new String[0]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo, int which) {
                String nombre = nombres.get(which);
                File elegido = nombre.equals(PARENT_DIR) ? carpeta.getParentFile() : new File(carpeta, nombre);
                if (elegido.isDirectory()) {
                    carpeta = elegido;
                    showDialog();
                } else {
                    fileListener.fileSelected(elegido);
                }
            }
        });
        dialogo.show();
    }
}
