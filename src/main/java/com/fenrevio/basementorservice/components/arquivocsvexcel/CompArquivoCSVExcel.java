/*
 * Turns a spreadsheet into a CSV copy on disk. The input is either a File passed in directly or
 * one that the injected upload service returns for a key. The key-based path only looks the file
 * up and then hands it to the same conversion.
 */
package com.fenrevio.basementorservice.components.arquivocsvexcel;

import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.parse.ExceptionParseObject;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.ServiceFileUploadImpl;
import com.fenrevio.basementortools.tools.excel.ToolExcel;
import com.fenrevio.basementortools.tools.excel.model.ExcelSheet;
import com.fenrevio.basementortools.tools.excel.model.ExcelType;
import com.fenrevio.basementortools.tools.file.ToolFile;

import java.io.File;

import org.springframework.stereotype.Component;

@Component
public class CompArquivoCSVExcel {

    final ServiceFileUploadImpl         serviceFileUploadImpl;

    public CompArquivoCSVExcel(ServiceFileUploadImpl serviceFileUploadImpl) {
        this.serviceFileUploadImpl = serviceFileUploadImpl;
    }

    /**
     * Reads the whole sheet into memory before writing it to a new temp file, named from the
     * input's name with the CSV extension. The temp file is returned and is not deleted here.
     */
    public java.io.File convertToCsv(File input) throws ExceptionIO, ExceptionParseObject {
        ExcelSheet data = ToolExcel.read(input);
        File temp = ToolFile.createTempFile(input.getName(), ExcelType.CSV.getFileExtDot());
        ToolExcel.write(temp, ExcelType.CSV, data);
        return temp;
    }

    public java.io.File convertToCsvUpload(String key) throws ExceptionIO, ExceptionParseObject, ExceptionInvalidState {
        File input = serviceFileUploadImpl.getFile(key);
        return convertToCsv(input);
    }

}
