/*
 * Tests ServiceFileUploadImpl built directly, with no Spring context: content stored through
 * uploadFile is read back through getFile by the key the upload returned or was given.
 */
package com.fenrevio.basementorservice.service.impl.fileuploaddownload;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ServiceFileUploadImplTest {

    @Test
    void uploadsOfOneNameWithAFolderKeepTheirOwnFiles() throws Exception {
        ServiceFileUploadImpl service = new ServiceFileUploadImpl();
        // A Windows-style path with a folder and a nanoTime suffix. Uploading the same name twice
        // must give two keys, each keeping its own content.
        String nome = "C:\\Users\\ana\\nota " + System.nanoTime() + ".txt";
        String primeira = service.uploadFile(nome, "primeira".getBytes(StandardCharsets.UTF_8)).getChave();
        String segunda = service.uploadFile(nome, "segunda".getBytes(StandardCharsets.UTF_8)).getChave();
        assertEquals("primeira", Files.readString(service.getFile(primeira).toPath()));
        assertEquals("segunda", Files.readString(service.getFile(segunda).toPath()));
    }

    @Test
    void aLocalFileUploadedWithAKeyIsFoundByItsKey() throws Exception {
        ServiceFileUploadImpl service = new ServiceFileUploadImpl();
        File arquivo = Files.createTempFile("anexo", ".txt").toFile();
        Files.writeString(arquivo.toPath(), "anexo");
        String chave = "anexo_" + System.nanoTime() + ".txt";
        service.uploadFile(arquivo, chave);
        assertEquals("anexo", Files.readString(service.getFile(chave).toPath()));
    }
}
