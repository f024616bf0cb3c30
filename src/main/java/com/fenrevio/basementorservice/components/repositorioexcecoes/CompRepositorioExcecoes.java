/*
 * Maintains the list of exception codes that should not be reported. The list is held in memory by
 * the logging Repository singleton and persisted as a JSON file on an FTP server.
 * initEventsNotReported loads it by downloading the file over HTTP. Adding and removing build a
 * new list, upload it sorted, then replace the in-memory list, so a failed upload leaves memory
 * unchanged. The lookups read only the in-memory list, which initEventsNotReported or a change
 * must fill first.
 */
package com.fenrevio.basementorservice.components.repositorioexcecoes;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.ServidorFTP;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.impl.Repository;
import com.fenrevio.basementorlogger.model.TouchException;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorproperties.local.NetworkPropertiesDadosLocal;
import com.fenrevio.basementorservice.components.proxy.CompProxy;
import com.fenrevio.basementorservice.service.impl.servidorftp.ServiceServidorFTPImpl;
import com.fenrevio.basementortools.tools.downloadweb.ToolDownloadWeb;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.ftp.ToolFTP;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.touchexceptions.DTOTouchException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompRepositorioExcecoes {

    @Autowired
    private ServiceServidorFTPImpl serviceServidorFTP;

    /**
     * File name and remote folder used by the upload. initEventsNotReported repeats the folder as
     * a literal, so both must change together.
     */
    private final String FILE = "exceptions.json";
    private final String PATH = "/mentor/touch_comp_erp/";


    /**
     * This is a partial match: each stored code containing codigo is returned, so codigo "1962"
     * matches "E.ERP.1962.001". A null list or a blank codigo yields an empty list. Every result
     * is marked SIM, since all entries come from the not-report list.
     */
    public List<DTOTouchException> getExceptionsMappedNotReported(String codigo) throws IOException {
        List<TouchException> exceptions = Repository.getInstance().getExceptionsNotReport();
        if (exceptions == null || codigo == null || codigo.trim().isEmpty()) return new ArrayList<>();

        List<TouchException> filter = exceptions.stream().filter(e -> e.getCodigo().contains(codigo)).collect(Collectors.toList());
        List<DTOTouchException> returned = new ArrayList<>();
        for (TouchException t : filter) {
            DTOTouchException dto = new DTOTouchException();
            dto.setCodigo(t.getCodigo());
            dto.setMessage(t.getMessage());
            dto.setNaoReportar(EnumConstantsMentorSimNao.SIM.getValue());
            returned.add(dto);
        }
        return returned;
    }

    /**
     * The message falls back to the code when the lookup gives null or echoes the code back. The
     * not-report flag comes from an exact code match, unlike the substring search above.
     */
    public DTOTouchException getDetailsException(String codigo) throws IOException {
        String message = MessagesBaseMentor.getErrorMsg(codigo);
        DTOTouchException dto = new DTOTouchException();
        dto.setCodigo(codigo);
        if (message != null && !ToolMethods.isEquals(codigo, message)) {
            dto.setMessage(message);
        } else {
            dto.setMessage(codigo);
        }
        if (checkExceptionsIsNotReport(codigo)) {
            dto.setNaoReportar(EnumConstantsMentorSimNao.SIM.getValue());
        } else {
            dto.setNaoReportar(EnumConstantsMentorSimNao.NAO.getValue());
        }
        return dto;
    }

    /**
     * Exact match against the in-memory list, which must already have been loaded.
     */
    private Boolean checkExceptionsIsNotReport(String codigo) {
        List<TouchException> exceptions = Repository.getInstance().getExceptionsNotReport();
        for (TouchException ex : exceptions) {
            if (TMethods.isEquals(ex.getCodigo(), codigo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A blank code returns silently. The server check runs before the duplicate check, so with no
     * server configured a duplicate code still fails with E.ERP.1962.001.
     */
    public void addExceptionNotReported(String codigo) throws ExceptionInvalidData, IOException, ExceptionIO {
        if (!ToolMethods.isStrWithData(codigo)) {
            return;
        }
        TouchException exception = new TouchException();
        String message = MessagesBaseMentor.getErrorMsg(codigo);
        exception.setCodigo(codigo);
        if (message != null && !ToolMethods.isEquals(codigo, message)) {
            // Stored messages pass through clearSpecialCharacXMLFile, while the DTOs built by the
            // getters carry the raw message.
            exception.setMessage(ToolString.clearSpecialCharacXMLFile(message));
        } else {
            exception.setMessage(ToolString.clearSpecialCharacXMLFile(codigo));
        }
        ServidorFTP servidor = getServidor();
        if (servidor == null) {
            throw new ExceptionInvalidData("E.ERP.1962.001");
        }
        if (checkExceptionsIsNotReport(codigo)) {
            throw new ExceptionInvalidData("E.ERP.1962.004");
        }
        // A copy is changed and uploaded. The shared in-memory list is replaced only after the
        // upload succeeds.
        List<TouchException> exceptions = new ArrayList<>(Repository.getInstance().getExceptionsNotReport());
        exceptions.add(exception);
        storeFileExceptions(exceptions, servidor);
        Repository.getInstance().setExceptionsNotReport(exceptions);
    }

    /**
     * Sorts the given list in place by code, so the caller's list ends up sorted too. It then
     * uploads the whole list as JSON to PATH/FILE under the server's base FTP path.
     */
    private void storeFileExceptions(List<TouchException> exceptions, ServidorFTP servidor) throws ExceptionIO {
        Collections.sort(exceptions, Comparator.comparing(TouchException::getCodigo));
        String json = ToolJson.toJson(exceptions);
        InputStream targetStream = new ByteArrayInputStream(json.getBytes());
        ToolFTP.useFTP(servidor.getEndereco(), servidor.getCaminhoBaseFtp(), PATH, FILE, targetStream, servidor.getUsuario(), servidor.getSenha());
    }

    /**
     * Removes every entry whose code equals codigo, duplicates included. If nothing matched, both
     * sizes are equal and E.ERP.1962.003 is thrown before any upload.
     */
    public void removeExceptionNotReported(String codigo) throws ExceptionInvalidData, IOException, ExceptionIO {
        ServidorFTP servidor = getServidor();
        if (servidor == null) {
            throw new ExceptionInvalidData("E.ERP.1962.001");
        }
        List<TouchException> exceptions = Repository.getInstance().getExceptionsNotReport();
        List<TouchException> newExceptions = new ArrayList<>();
        for (TouchException e : exceptions) {
            if (!TMethods.isEquals(codigo, e.getCodigo())) {
                newExceptions.add(e);
            }
        }
        if (TMethods.isEquals(newExceptions.size(), exceptions.size())) {
            throw new ExceptionInvalidData("E.ERP.1962.003");
        }
        // Memory is replaced only after the upload succeeds.
        storeFileExceptions(newExceptions, servidor);
        Repository.getInstance().setExceptionsNotReport(newExceptions);
    }

    /**
     * Reading goes over HTTP to the file-server address from the local network properties,
     * resolved with the proxy settings, not through the FTP server record used for writing. The
     * downloaded temp file fully replaces the in-memory list.
     */
    public void initEventsNotReported() throws ExceptionIO, IOException, ExceptionBase {
        String servidor = NetworkPropertiesDadosLocal.getInstance().getEnderecoServidorArquivosTouch(CompProxy.getProxy(null));
        String URL = servidor + "/mentor/touch_comp_erp/" + FILE;
        File file = ToolFile.createTempFile(FILE);
        ToolDownloadWeb.downloadFileToServer(file, URL);
        List<TouchException> exceptions = ToolJson.readJsonList(file, TouchException.class);
        Repository.getInstance().setExceptionsNotReport(exceptions);
    }

    /**
     * Returns the first server findAll gives, or null when there is none. Callers turn null into
     * E.ERP.1962.001.
     */
    ServidorFTP getServidor() throws ExceptionIO {
        List<ServidorFTP> servidores = serviceServidorFTP.findAll();
        if (TMethods.isWithData(servidores)) {
            return servidores.getFirst();
        }
        return null;
    }


}
