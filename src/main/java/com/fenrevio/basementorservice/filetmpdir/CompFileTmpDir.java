/*
 * Manages a tmpdir folder under the working directory given by user.dir. defineDiretorioTemporario
 * creates it and, if it is writable, points the JVM temp-directory properties at it; otherwise it
 * prints and logs a permission warning. limpaArquivosTemporarios deletes the folder's direct
 * entries on a background thread.
 */
package com.fenrevio.basementorservice.filetmpdir;

import com.fenrevio.basementorlogger.TLogger;

import java.io.File;

public class CompFileTmpDir {
    private final String DIR_NAME = "tmpdir";

    public void defineDiretorioTemporario(){
        File dir = new File(System.getProperty("user.dir") + File.separator + DIR_NAME);
        TLogger.get("\n\n"+getClass()).info("Definindo diretorio temporario em "+dir.getAbsolutePath()+"\n\n");
        // mkdirs also creates missing parents and does nothing if the folder already exists; its
        // result is not checked, so writability decides the outcome.
        dir.mkdirs();
        if (dir.canWrite()){
            System.setProperty("java.tmp.dir", dir.getAbsolutePath());
            System.setProperty("java.io.tmpdir", dir.getAbsolutePath());
        } else {
            System.out.println("\n\nNao e possivel gravar no diretorio temporario da aplicacao. Libere as permissoes em: "+dir.getAbsolutePath()+"\n\n");
            TLogger.get("\n\n"+getClass()).error("Nao e possivel gravar no diretorio temporario da aplicacao. Libere as permissoes em: "+dir.getAbsolutePath()+"\n\n");
        }
    }

    public void limpaArquivosTemporarios(){
        File dir = new File(System.getProperty("user.dir") + File.separator + DIR_NAME);
        if (!dir.exists()) return;
        Runnable run = () -> {
          File[] f = dir.listFiles();
          for (File faux : f) {
              faux.delete();
              // Registers each entry for removal at JVM exit as well, covering entries that delete
              // could not remove, such as non-empty subfolders.
              faux.deleteOnExit();
          }
        };
        // Runs on a new thread so the caller does not wait for the deletions.
        new Thread(run).start();
    }
}
