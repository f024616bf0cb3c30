/*
 * Serves the system error log: findLogErros checks the date range and filter arguments, fetches
 * LogError records from ServiceLogErrosImpl and maps each through buildDTOLog, which adds the
 * resource description from ServiceNodoImpl. gerarArquivoLogErro writes a single record out as a
 * text file, and deleteLogAnterioresA10dias removes records older than ten days. The class keeps
 * no state beyond its two injected services.
 */
package com.fenrevio.basementorservice.service.impl.logerror;

import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogacoes.model.LogError;
import com.fenrevio.basementorlogacoes.service.impl.logerror.ServiceLogErrosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.nodo.ServiceNodoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.textfile.writter.ToolTextFileWritter;
import com.fenrevio.touchvomodel.vo.logacoesusuario.web.DTOLogErros;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogErrosSistemaImpl extends ServiceGenericImpl {

    @Autowired
    private ServiceLogErrosImpl serviceLogErros;
    @Autowired
    private ServiceNodoImpl serviceNodo;

    public List<DTOLogErros> findLogErros(Long dataInicial, Long dataFinal,
                                          Short filtrarUsuario, Long idUsuario,
                                          Short filtrarRecurso, Long idRecurso) throws ExceptionInvalidData {
        Date dataI;
        Date dataF;
        // Both bounds must be non-null and non-zero to be used; if either is missing, the range
        // falls back to the current day. For example, a set dataInicial with dataFinal 0 gives the
        // current day, not the given start.
        if ((!TMethods.isNull(dataInicial))&&(dataInicial != 0)
                &&(!TMethods.isNull(dataFinal)&&(dataFinal != 0))) {
            dataI = ToolDate.dataPrimHora(new Date(dataInicial));
            dataF = ToolDate.dataUltHora(new Date(dataFinal));
        } else {
            dataI = ToolDate.dataPrimHora(new Date());
            dataF = ToolDate.dataUltHora(new Date());
        }
        // An affirmative filter flag requires its id, and both checks run before any query, so an
        // invalid request throws ExceptionInvalidData without reaching the log store.
        if (TMethods.isAffirmative(filtrarUsuario)) {
            if (TMethods.isNull(idUsuario)) {
                throw new ExceptionInvalidData("É obrigatório informar um usuário para o filtro");
            }
        }
        if (TMethods.isAffirmative(filtrarRecurso)) {
            if (TMethods.isNull(idRecurso)) {
                throw new ExceptionInvalidData("É obrigatório informar um recurso para o filtro");
            }
        }
        List<DTOLogErros> result = new LinkedList<>();
        List<LogError> logs = serviceLogErros.getLogs(
                dataI, dataF,
                TMethods.isAffirmative(filtrarUsuario), idUsuario,
                TMethods.isAffirmative(filtrarRecurso), idRecurso);
        // When no logs are found, the method returns an empty list rather than null.
        if (TMethods.isWithData(logs)) {
            for (LogError l : logs) {
                DTOLogErros dto = buildDTOLog(l);
                result.add(dto);
            }
        }
        return result;
    }

    public void deleteLogAnterioresA10dias() {
        // The cutoff is ten days before the current moment; whether records on the boundary go is
        // decided by deleteLogBeforeThan.
        serviceLogErros.deleteLogBeforeThan(ToolDate.previousDays(new Date(), 10));
    }

    public DTOLogErros buildDTOLog(LogError l) {
        DTOLogErros dto = new DTOLogErros();
        dto.setCodigo(l.getCodigo());
        dto.setDataEvento(l.getDataEvento());
        dto.setIdUsuario(l.getIdUsuario());
        dto.setIdentificador(l.getIdentificador());
        dto.setMessage(l.getMessage());
        dto.setNomeUsuario(l.getNomeUsuario());
        dto.setRecurso(l.getRecurso());
        // The resource name is looked up per record, so each log with a resource costs one
        // ServiceNodoImpl.get call; a null resource or a missing Nodo leaves nomeRecurso unset.
        if (TMethods.isNotNull(l.getRecurso())) {
            Nodo nodo = serviceNodo.get(l.getRecurso());
            if (TMethods.isNotNull(nodo)) {
                dto.setNomeRecurso(nodo.getDescricao());
            }
        }
        dto.setStackTrace(l.getStackTrace());
        dto.setUid(l.getUid());
        return dto;
    }

    public File gerarArquivoLogErro(Long identificador) throws ExceptionInvalidData, ExceptionIO, IOException {
        LogError log = serviceLogErros.get(identificador);
        if (TMethods.isNull(log)) {
            throw new ExceptionInvalidData("Nenhum log encontrado com o identificador informado!");
        }
        // The underscore pattern dd_MM_yyyy_HH_mm_ss keeps slashes and colons out of the temporary
        // file name.
        File file = ToolFile.createTempFile("log_" + ToolDate.dateToStr(log.getDataEvento(), "dd_MM_yyyy_HH_mm_ss") + ".txt");

        ToolTextFileWritter tool = new ToolTextFileWritter();

        // An empty register separator keeps each written line to just its label and value, with
        // nothing added between registers.
        tool.setRegisterSeparator("");

        tool.newLine().newReg("Identificador: " + log.getIdentificador());
        tool.newLine().newReg("UID: " + log.getUid());
        tool.newLine().newReg("Data/Hora: " + ToolDate.dateToStr(log.getDataEvento(), "dd/MM/yyyy HH:mm:ss"));
        tool.newLine().newReg("Recurso: " + log.getRecurso());
        tool.newLine().newReg("Usuário: " + log.getIdUsuario() + " - " + log.getNomeUsuario());
        tool.newLine().newReg("Descrição: " + log.getMessage());
        tool.newLine().newReg("StackTrace: " + log.getStackTrace());
        tool.writeOnOutputStream(file);

        return file;
    }
}
