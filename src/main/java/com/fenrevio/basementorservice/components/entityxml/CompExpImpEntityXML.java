/*
 * Spring entry point for exporting entities to the versioned XML format and importing them back.
 * Each export call creates a new AuxGenerateFile and may wrap the XML bytes as Base64 or hex. Each
 * import call creates a new AuxImportFile, so nothing, including its cached mapped-class list,
 * carries over between calls.
 */
package com.fenrevio.basementorservice.components.entityxml;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;

import java.io.File;
import java.io.InputStream;

import org.springframework.stereotype.Component;

@Component
public class CompExpImpEntityXML {

    /**
     * Written as the root "version" attribute on export. Import rejects any other value with
     * E.GEN.000024, so changing this number makes previously written files unreadable.
     */
    public static final int FILE_VERSION = 1;

    public File entityToFile(File file, Object entity, String ext, Long version) throws ExceptionIO {
        return new AuxGenerateFile().entityToFile(file, entity, ext, version);
    }

    public byte[] entityToByte(Object entity, Long version) throws ExceptionIO {
        return new AuxGenerateFile().entityToByte(entity, version);
    }

    /**
     * fileBase64ToEntity and stringBase64ToEntity reverse this encoding.
     */
    public String entityToBase64(Object entity, Long version) throws ExceptionIO {
        byte[] data = new AuxGenerateFile().entityToByte(entity, version);
        return ToolBase64.encodeBase64(data);
    }

    /**
     * fileHexToEntity reverses this encoding.
     */
    public String entityToHex(Object entity, Long version) throws ExceptionIO {
        byte[] data = new AuxGenerateFile().entityToByte(entity, version);
        return ToolHexString.encodeToHex(data);
    }

    public Object fileToEntity(File file, Long version, boolean showExceptionFieldNotFound, String basePackage) throws ExceptionIO {
        return new AuxImportFile().fileToEntity(file, version, showExceptionFieldNotFound, basePackage);
    }

    public Object fileBase64ToEntity(File file, Long version, boolean showExceptionFieldNotFound, String basePackage) throws ExceptionIO {
        return new AuxImportFile().fileBase64ToEntity(file, version, showExceptionFieldNotFound, basePackage);
    }

    public Object fileHexToEntity(File file, Long version, boolean showExceptionFieldNotFound, String basePackage) throws ExceptionIO {
        return new AuxImportFile().fileHexToEntity(file, version, showExceptionFieldNotFound, basePackage);
    }

    public Object fileToEntity(String xml, Long version, boolean showExceptionFieldNotFound, String basePackage) throws ExceptionIO {
        return new AuxImportFile().fileToEntity(xml, version, showExceptionFieldNotFound, basePackage);
    }

    public Object fileToEntity(InputStream file, Long version, boolean showExceptionFieldNotFound, String basePackage) throws ExceptionIO {
        return new AuxImportFile().fileToEntity(file, version, showExceptionFieldNotFound, basePackage);
    }

    public Object byteToEntity(byte[] data, Long version, boolean showExceptionFieldNotFound, String basePackage) throws ExceptionIO {
        return new AuxImportFile().byteToEntity(data, version, showExceptionFieldNotFound, basePackage);
    }

    /**
     * The Base64 decoding happens here, outside AuxImportFile's exception wrapping, so its
     * failures are not turned into ExceptionIO.
     */
    public Object stringBase64ToEntity(String str, Long version, boolean showExceptionFieldNotFound, String basePackage) throws ExceptionIO, ExceptionDecodeHexString64 {
        byte[] data = ToolBase64.decodeBase64(str);
        return new AuxImportFile().byteToEntity(data, version, showExceptionFieldNotFound, basePackage);
    }
}
