/*
 * Writes a one-row XLSX into the JUnit temp directory with ToolExcel, uploads its bytes to
 * ServiceFileUploadImpl under a name containing spaces, and converts it to CSV by the returned key
 * through CompArquivoCSVExcel. The steps must run in order: the key exists only after the upload,
 * and the refusal checks need the file removed first. The unique number from FixturesGestao keeps
 * both the file name and the cell value apart from other rows and runs.
 */
package com.fenrevio.basementorservice.components.arquivocsvexcel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.ServiceFileUploadImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.excel.ToolExcel;
import com.fenrevio.basementortools.tools.excel.model.ExcelSheet;
import com.fenrevio.basementortools.tools.excel.model.ExcelType;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.DTOUploadDownloadFileConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Files: a spreadsheet uploaded to the file store (JSON index), converted to CSV by its key, then removed;
 * an unknown or removed key is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompArquivoCSVExcelTest {

    @Autowired
    CompArquivoCSVExcel comp;

    @Autowired
    ServiceFileUploadImpl serviceFileUpload;

    @TempDir
    Path dir;

    @Test
    void uploadedSheetIsConvertedToCsvByItsKey() throws Exception {
        String u = FixturesGestao.unico();
        ExcelSheet sheet = new ExcelSheet();
        sheet.getHeader().newCell(0).setString("codigo");
        sheet.getHeader().newCell(1).setString("descricao");
        ExcelSheet.Row row = new ExcelSheet.Row();
        row.newCell(0).setNumeric(Long.parseLong(u));
        row.newCell(1).setString("Parafuso; 10mm");
        sheet.getRows().add(row);
        File xlsx = dir.resolve("in.xlsx").toFile();
        ToolExcel.write(xlsx, ExcelType.XLSX, sheet);

        String nome = "planilha " + u + ".xlsx";
        DTOUploadDownloadFileConfig.DTOItem item = serviceFileUpload.uploadFile(nome, Files.readAllBytes(xlsx.toPath()));
        String key = item.getChave();
        // Keys are the service prefix, an underscore and a suffix; the last assert relies on this
        // form for a key that was never uploaded.
        assertTrue(key.startsWith(ServiceFileUploadImpl.PREFIX_KEY + "_"));
        DTOUploadDownloadFileConfig.DTOItem data = serviceFileUpload.getFileData(key);
        assertEquals(nome, data.getFileName());
        assertEquals("xlsx", data.getFileExtension());
        // The index keeps the name as given, spaces included, while the stored file's own name has
        // no spaces.
        assertFalse(new File(data.getFilePath()).getName().contains(" "));

        File csv = comp.convertToCsvUpload(key);
        assertTrue(csv.getName().endsWith(".csv"));
        // Expected CSV: semicolon separator, CRLF line ends, header row first, the numeric cell as
        // plain digits, and the text holding a semicolon wrapped in quotes.
        assertEquals("codigo;descricao\r\n" + u + ";\"Parafuso; 10mm\"\r\n", Files.readString(csv.toPath(), StandardCharsets.UTF_8));

        File removed = serviceFileUpload.removeFile(key);
        assertFalse(removed.exists());
        // After removal the non-throwing lookup returns null instead of failing.
        assertNull(serviceFileUpload.getFileDataWhithouEx(key));
        // A removed key and a never-uploaded key are refused with the same error code, both by the
        // conversion and by getFile.
        assertEquals("E.GEN.000037", assertThrows(ExceptionInvalidState.class, () -> comp.convertToCsvUpload(key)).getErrorCode());
        assertEquals("E.GEN.000037", assertThrows(ExceptionInvalidState.class, () -> serviceFileUpload.getFile("file_upload_nao_existe_" + u)).getErrorCode());
    }
}
