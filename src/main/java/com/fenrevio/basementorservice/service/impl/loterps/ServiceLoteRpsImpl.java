/*
 * Handles batches of RPS records (LoteRps). Saving a batch links each contained RPS back to it.
 * Other methods filter RPS by NFS-e emission eligibility, report the transmission payload of every
 * RPS in a batch, and run an automated send-then-query cycle. enviaLoteRpsAutomacao sends each
 * eligible RPS through SCompTransmissaoRPS, pauses one minute, then passes the ones that got a
 * reply to consultaRpsAutomacao, which queries each and writes errors and summaries into the same
 * WebDTOResult. In both automation steps, failures on one RPS are collected as text and the loop
 * goes on to the next RPS.
 */
package com.fenrevio.basementorservice.service.impl.loterps;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.LoteRps;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.NFSeResultConsulta;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.NFSeResultEnv;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoLoteRpsImpl;
import com.fenrevio.basementorservice.helpers.impl.rps.HelperRPS;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.rps.SCompTransmissaoRPS;
import com.fenrevio.basementorservice.service.impl.rps.ServiceRpsImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.rps.web.DTORps;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.io.IOException;
import java.time.Duration;
import java.util.LinkedList;
import java.util.List;

import org.jdom2.JDOMException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLoteRpsImpl extends ServiceGenericEntityImpl<LoteRps, Long, DaoLoteRpsImpl> {

    private final ServiceRpsImpl serviceRps;
    private final HelperRPS helperRps;
    private final SCompTransmissaoRPS scompTransmissaoRPS;
    private final ServiceConfiguracaoCertificadoImpl serviceConfiguracaoCertificado;

    /**
     * The DAO goes to the generic base class, which backs getOrThrow and the other persistence
     * calls used here.
     */
    @Autowired
    public ServiceLoteRpsImpl(ServiceRpsImpl serviceRps,
                              HelperRPS helperRps,
                              SCompTransmissaoRPS scompTransmissaoRPS,
                              DaoLoteRpsImpl genericDao,
                              ServiceConfiguracaoCertificadoImpl serviceConfiguracaoCertificado) {
        super(genericDao);
        this.serviceRps = serviceRps;
        this.helperRps = helperRps;
        this.scompTransmissaoRPS = scompTransmissaoRPS;
        this.serviceConfiguracaoCertificado = serviceConfiguracaoCertificado;
    }

    @Override
    public LoteRps beforeSave(LoteRps aux) {
        if (isWithData(aux.getRps())) {
            aux.getRps().forEach(i -> i.setLoteRps(aux));
        }
        return aux;
    }

    /**
     * Loads the RPS for the given ids and returns DTOs only for those HelperRPS judges fit for
     * NFS-e emission under the given options; each unfit RPS adds a warning carrying its string
     * form instead. The result list is set before the loop, so ids that match nothing yield an
     * empty list rather than null.
     */
    public WebDTOResult consultarRps(Long[] ids, OpcoesFaturamentoNFSe opcoesFatNFSe) {
        WebDTOResult<List<DTORps>> result = new WebDTOResult<>();
        List<Rps> notas = serviceRps.gets(ids);
        result.setResult(new LinkedList<>());
        if (isWithData(notas)) {
            for (Rps r : notas) {
                if (helperRps.build(r).rpsAptoParaEmissaoNFSe(opcoesFatNFSe)) {
                    result.getResult().add(buildToDTOGeneric(r, DTORps.class));
                } else {
                    result.addWarning("M.ERP.0658.001", String.valueOf(r));
                }
            }
        }
        return result;
    }

    /**
     * Writes into the caller's result a text report of the payload built for each RPS in the
     * batch. A non-numeric id leaves result untouched, and an unknown id sets ERRO with the
     * not-found message. A failure on one RPS sets ERRO but the loop continues; for example, with
     * two RPS where the second fails, the message holds one 'Resultado envio' line, one 'Erro ao
     * enviar' line, and the status is ERRO.
     */
    public void gerarDadosEnvio(String idLoteRps, WebDTOResult result) {
        if (ToolString.isALongNumber(idLoteRps)) {
            try {
                LoteRps lote = getOrThrow(Long.valueOf(idLoteRps));
                StringBuilder sb = new StringBuilder();
                for (Rps r : lote.getRps()) {
                    try {
                        String res = scompTransmissaoRPS.getDadosEnvio(r);
                        sb.append("Resultado envio RPS ").append(r).append(": ").append(res).append("\n");
                    } catch (ExceptionBase ex) {
                        result.setStatus(EnumConstantsMentorStatus.ERRO);
                        sb.append("Erro ao enviar RPS ").append(r).append(": ").append(ex.getFormattedMessage()).append("\n");
                    }
                }
                result.setMessage(sb.toString());
            } catch (ExceptionObjNotFound ex) {
                result.setStatus(EnumConstantsMentorStatus.ERRO);
                result.setMessage(ex.getFormattedMessage());
            }
        }
    }

    public WebDTOResult enviaLoteRpsAutomacao(LoteRps lote, OpcoesFaturamentoNFSe opcoesFatNFSe) throws InterruptedException {
        ConfiguracaoCertificado conf = serviceConfiguracaoCertificado.getByEmpresa(lote.getEmpresa());
        // The whole batch is refused before any RPS is sent when the company has no certificate
        // configuration or its certificate type equals 5.
        if (isNull(conf) || ToolMethods.isEqualsNumber(conf.getTipoCertificado(), (short) 5)) {
            throw new ExceptionRuntimeBase("O RPS não foi enviado, pois não esta opção não está configurada em Opções NFSe.");
        }
        WebDTOResult ret = new WebDTOResult();
        StringBuilder error = new StringBuilder();
        List<Rps> rpsProcessados = new LinkedList<>();
        for (Rps r : lote.getRps()) {
            try {
                // The batch's copy is replaced by what serviceRps.get returns for its identifier,
                // so eligibility and sending work on that loaded instance.
                r = serviceRps.get(r.getIdentificador());
                if (helperRps.build(r).rpsAptoParaEmissaoNFSe(opcoesFatNFSe)) {
                    NFSeResultEnv result = scompTransmissaoRPS.enviarRps(r);
                    // Only RPS whose send returned a non-null result are queried later; ineligible
                    // RPS are skipped with no message.
                    if (isNotNull(result)) {
                        rpsProcessados.add(r);
                    }
                }
            } catch (ExceptionBase ex) {
                logError(ex);
                error.append(ex.getFormattedMessage()).append("\n");
            }
        }
        // Any send error ends the run here with status ERRO and all collected messages, so no RPS
        // is queried in this call, including those that were transmitted.
        if (isStrWithData(error.toString())) {
            ret.setStatus(EnumConstantsMentorStatus.ERRO);
            ret.setMessage(error.toString());
            return ret;
        }
        // The query step runs only after this one-minute pause on the calling thread; an
        // interruption during the pause propagates as InterruptedException.
        Thread.sleep(Duration.ofMinutes(1));
        consultaRpsAutomacao(ret, rpsProcessados);
        return ret;
    }

    /**
     * Queries each sent RPS again and appends to ret.getMessages() at most two blocks: all error
     * texts, which also set ERRO, and then all success summaries. A reply whose processed-errors
     * text has data counts as an error even without an exception, and IO or XML parse failures
     * contribute their raw exception message.
     */
    private void consultaRpsAutomacao(WebDTOResult ret, List<Rps> rpsProcessados) {
        StringBuilder error = new StringBuilder();
        StringBuilder sucesso = new StringBuilder();
        for (Rps r : rpsProcessados) {
            try {
                r = serviceRps.get(r.getIdentificador());
                NFSeResultConsulta result = scompTransmissaoRPS.consultarRps(r);
                if (isStrWithData(result.getErrosProcessados())) {
                    error.append(result.getErrosProcessados()).append("\n");
                } else {
                    // Each success adds a two-line block followed by a blank line, e.g. 'Numero
                    // RPS: 12  Serie RPS: A' then 'Numero NFSe: ...  Data Competencia NFSe: ...'
                    // and the upper-cased status.
                    sucesso.append("Numero RPS: ");
                    sucesso.append(result.getNumeroRps());
                    sucesso.append("  Serie RPS: ");
                    sucesso.append(result.getSerieRps());
                    sucesso.append("\nNumero NFSe: ");
                    sucesso.append(result.getNumero());
                    sucesso.append("  Data Competencia NFSe: ");
                    sucesso.append(result.getDataEmissao());
                    sucesso.append("\nStatus: ");
                    sucesso.append(result.getStatus().toUpperCase());
                    sucesso.append("\n\n");
                }
            } catch (ExceptionBase ex) {
                logError(ex);
                error.append(ex.getFormattedMessage()).append("\n");
            } catch (IOException | JDOMException ex) {
                logError(ex);
                error.append(ex.getMessage()).append("\n");
            }
        }
        if (isStrWithData(error.toString())) {
            ret.setStatus(EnumConstantsMentorStatus.ERRO);
            ret.getMessages().add(error.toString());
        }
        if (isStrWithData(sucesso.toString())) {
            ret.getMessages().add(sucesso.toString());
        }
    }

}
