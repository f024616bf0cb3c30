/*
 * Queries a bank's slip-billing API for paid boletos and turns the settled ones into receivable
 * settlement groups (GrupoDeBaixa), which are created and saved. There are three entry points. One
 * takes a chosen list of boletos and queries each one over a recent 30-day window. The other two
 * cover every billing workspace, either since its last synchronization log or over a given period.
 * Each path gets a bank token from the workspace credentials and passes every returned slip to
 * checkSlip, which gathers settlement parameters in a map keyed by payment and credit date;
 * salvarBaixa then creates and saves one group per key. Messages accumulate in a shared
 * WebDTOResult, and the workspace-wide paths write a LogSincronizacao whose dataFinal becomes the
 * next run's start.
 */
package com.fenrevio.basementorservice.service.impl.boletotitulo;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.LogSincronizacao;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.WorkspaceBanco;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.exceptions.BankNotSupportedException;
import com.fenrevio.basementorbanks.model.BankCredentials;
import com.fenrevio.basementorbanks.model.BankToken;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.BankSlipBilling;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.impl.santander.constants.SantanderStatusType;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.BankSlip;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.BankSlipListAll;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipListAllParams;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.helpers.impl.workspacebanco.HelperWorkspaceBanco;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.baixatitulo.SCompCriacaoBaixaTitContaValor;
import com.fenrevio.basementorservice.service.impl.baixatitulo.ServiceGrupoBaixaTituloImpl;
import com.fenrevio.basementorservice.service.impl.logsincronizacao.ServiceLogSincronizacaoImpl;
import com.fenrevio.basementorservice.service.impl.workspacebanco.ServiceWorkspaceBancoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.date.ToolDate.IntervaloDia;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Service;

import static com.fenrevio.basementormessages.MessagesBaseMentor.getErrorMsg;
import static com.fenrevio.basementormessages.MessagesBaseMentor.getMsg;
import static com.fenrevio.basementortools.tools.date.ToolDate.previousDays;
import static com.fenrevio.basementortools.tools.methods.ToolMethods.isEquals;
import static com.fenrevio.basementortools.tools.methods.ToolMethods.isWithData;

@Service
@AllArgsConstructor
public class SCompConsultaBoletosAPI extends ServiceGenericImpl {

    private final HelperWorkspaceBanco helperWorkspace;
    private final ServiceWorkspaceBancoImpl serviceWorkspaceBancoImpl;
    private final ServiceLogSincronizacaoImpl serviceLogSincronizacaoImpl;
    private final ServiceGrupoBaixaTituloImpl serviceGrupoBaixaTituloImpl;
    private final ServiceBoletoTituloImpl serviceBoletoTituloImpl;
    private final SCompCriacaoBaixaTitContaValor scompCriacaoBaixaTitContaValor;

    /**
     * A single BankSlipBilling built here rather than injected; every call of this service uses it
     * both for tokens and for listing slips.
     */
    private final BankSlipBilling factory = new BankSlipBilling();

    /**
     * Starts from an empty WebDTOResult and delegates to the overload that fills a caller-supplied
     * result.
     */
    public WebDTOResult consultarRecebimentos(List<BoletoTitulo> boletos) throws ExceptionBase {
        WebDTOResult result = new WebDTOResult();
        return consultarRecebimentos(boletos, result);
    }

    /**
     * The given result is filled and returned, so a caller can collect these messages together
     * with others. Boletos whose WorkspaceBanco is null end up under the null key, which HashMap
     * allows. They are reported together as W.ERP.2033.007, with their texts joined by ";".
     */
    public WebDTOResult consultarRecebimentos(List<BoletoTitulo> boletos, WebDTOResult result) throws ExceptionBase {

        try {

            // Grouping puts boletos of the same WorkspaceBanco into one batch, so
            // credentials are read and settlements are saved once per workspace and not once per
            // boleto.
            Map<WorkspaceBanco, List<BoletoTitulo>> resultado = boletos.stream()
                .collect(HashMap<WorkspaceBanco, List<BoletoTitulo>>::new,
                    (m, b) -> m.computeIfAbsent(b.getWorkspaceBanco(), k -> new LinkedList<>()).add(b),
                    HashMap::putAll);

            for (Map.Entry<WorkspaceBanco, List<BoletoTitulo>> entry : resultado.entrySet()) {
                WorkspaceBanco workspaceBanco = entry.getKey();
                if (workspaceBanco == null) {
                    String res = ToolString.asString(entry.getValue(), ";");
                    result.addErroMessage("W.ERP.2033.007", getErrorMsg("W.ERP.2033.007", new Object[]{res}));
                    continue;
                }

                HashMap<InfoDatas, List<SCompCriacaoBaixaTitContaValor.Params.Baixa>> baixas = new HashMap<>();

                for (BoletoTitulo boletoTitulo : entry.getValue()) {

                    // Credentials and token are fetched inside the boleto loop, so each boleto
                    // triggers its own token request. A failed token skips only that boleto and
                    // adds E.ERP.2033.001.
                    BankCredentials credentials = helperWorkspace.getCredentials(workspaceBanco);
                    ProcessResult<BankCredentials, BankToken> token = factory.getToken(credentials);
                    if (!token.isOk()) {
                        result.addErroMessage("E.ERP.2033.001", getErrorMsg("E.ERP.2033.001", new Object[]{}));
                        continue;
                    }

                    consultaSelecionada(workspaceBanco, token.getResult(), factory, result, baixas, boletoTitulo);
                }

                // Saving happens once per workspace, after all of its boletos are checked, and the
                // count message is added even when it is zero.
                int nrBaixas = salvarBaixa(baixas, entry.getKey());

                result.addMessage("M.ERP.2033.001", getMsg("M.ERP.2033.001", new Object[]{nrBaixas}));
            }

            return result;
        } catch (BankException ex) {
            // Bank failures from the token or list calls abort the whole call and surface as
            // ExceptionInvalidData carrying the bank message.
            throw new ExceptionInvalidData("E.ERP.2033.001", ex, new Object[]{ex.getMessage()});
        } catch (BankNotSupportedException ex) {
            throw new ExceptionInvalidData("E.ERP.2033.001", ex, new Object[]{ex.getMessage()});
        }
    }

    /**
     * For every billing workspace, covers the time from the end of its last synchronization (or
     * the start of today) up to now, split into day intervals. An empty workspace list yields
     * E.ERP.2033.002 and no bank calls.
     */
    public WebDTOResult consultarRecebimentos() throws ExceptionBase {

        try {
            WebDTOResult result = new WebDTOResult();

            List<WorkspaceBanco> workspaces = serviceWorkspaceBancoImpl.getWorkspacesCobranca();

            if (!isWithData(workspaces)) {
                result.addErroMessage("E.ERP.2033.002", getErrorMsg("E.ERP.2033.002", new Object[]{}));
                return result;
            }

            for (WorkspaceBanco workspace : workspaces) {
                List<IntervaloDia> intervalos = getIntervalos(workspace);

                for (IntervaloDia intervalo : intervalos) {
                    consultarWorkspace(intervalo, workspace, result);
                }
            }

            return result;
        } catch (BankException ex) {
            throw new ExceptionInvalidData("E.ERP.2033.001", ex, new Object[]{ex.getMessage()});
        } catch (BankNotSupportedException ex) {
            throw new ExceptionInvalidData("E.ERP.2033.001", ex, new Object[]{ex.getMessage()});
        }
    }

    /**
     * The explicit period applies to every workspace, and a log is still written for each
     * interval. After a run ending on date F, a later no-argument run therefore starts at F for
     * those workspaces.
     */
    public WebDTOResult consultarRecebimentos(Date dataInicial, Date dataFinal) throws ExceptionBase {
        try {
            WebDTOResult result = new WebDTOResult();

            List<WorkspaceBanco> workspaces = serviceWorkspaceBancoImpl.getWorkspacesCobranca();

            if (!isWithData(workspaces)) {
                result.addErroMessage("E.ERP.2033.002", getErrorMsg("E.ERP.2033.002", new Object[]{}));
                return result;
            }

            for (WorkspaceBanco workspace : workspaces) {
                // without a complete period, fall back to the period since the last synchronization
                List<IntervaloDia> intervalos = (dataInicial != null && dataFinal != null)
                    ? getIntervalos(dataInicial, dataFinal)
                    : getIntervalos(workspace);

                for (IntervaloDia intervalo : intervalos) {
                    consultarWorkspace(intervalo, workspace, result);
                }
            }

            return result;
        } catch (BankException ex) {
            throw new ExceptionInvalidData("E.ERP.2033.001", ex, new Object[]{ex.getMessage()});
        } catch (BankNotSupportedException ex) {
            throw new ExceptionInvalidData("E.ERP.2033.001", ex, new Object[]{ex.getMessage()});
        }
    }

    /**
     * Handles one interval of one workspace, requesting a fresh token for each interval. If the
     * token fails, nothing is listed and no log is written, so the next run that starts from the
     * log covers this interval again. The log is written only after salvarBaixa returns.
     */
    private void consultarWorkspace(IntervaloDia intervalo, WorkspaceBanco workspace, WebDTOResult result) throws BankException, BankNotSupportedException, ExceptionIO, ExceptionInvalidData {

        BankCredentials credentials = helperWorkspace.getCredentials(workspace);
        ProcessResult<BankCredentials, BankToken> token = factory.getToken(credentials);

        if (!token.isOk()) {
            result.addErroMessage("E.ERP.2033.001", getErrorMsg("E.ERP.2033.001", new Object[]{}));

        } else {

            HashMap<InfoDatas, List<SCompCriacaoBaixaTitContaValor.Params.Baixa>> baixas = new HashMap<>();

            consultaLista(intervalo.dataInicial(), intervalo.dataFinal(), workspace, token.getResult(), factory, result, baixas);

            int nrBaixas = salvarBaixa(baixas, workspace);

            // "dataFinal" must stay epoch milliseconds, because getIntervalos reads it back with
            // Long.parseLong. The other entries are only informational.
            HashMap data = new HashMap();
            data.put("dataInicial", intervalo.dataInicial().getTime());
            data.put("dataFinal", intervalo.dataFinal().getTime());
            data.put("dataConsulta", new Date().getTime());
            data.put("workspaceId", workspace.getIdentificador());
            data.put("workspace", workspace.getDescricao());
            // The workspace's main carteira must be non-null here; checkSlip and salvarBaixa also
            // depend on it.
            data.put("carteiraCobrancaId", workspace.getCarteiraPrincipal().getIdentificador());
            data.put("carteiraCobranca", workspace.getCarteiraPrincipal().getNome());

            LogSincronizacao novoLog = new LogSincronizacao();
            novoLog.setDataSincronizacao(intervalo.dataFinal());
            // The key must match the one getIntervalos passes to getUltimoLog, or the next run
            // cannot find this log.
            novoLog.setChaveSincronizacao(getChave(workspace));
            novoLog.setInformacoesExtras(ToolJson.toJson(data));
            serviceLogSincronizacaoImpl.saveOrUpdate(novoLog);

            result.addMessage("M.ERP.2033.001", getMsg("M.ERP.2033.001", new Object[]{nrBaixas}));
        }
    }

    /**
     * Matches a slip to a boleto by the bank's number within the workspace's main carteira. The
     * missing-boleto, missing-titulo and empty-balance checks come before the status check, so
     * they report messages even for slips that are not paid. A settlement is built only for
     * LIQUIDADO slips that carry payment data; every other slip is skipped without a message.
     */
    private void checkSlip(BankSlip slip, WorkspaceBanco workspaceBanco, HashMap<InfoDatas, List<SCompCriacaoBaixaTitContaValor.Params.Baixa>> baixas, WebDTOResult result) {
        String nossoNumero = slip.getBankNumber();

        BoletoTitulo boleto = serviceBoletoTituloImpl.findBoletoNossoNumero(nossoNumero, workspaceBanco.getCarteiraPrincipal());
        if (boleto == null) {
            result.addErroMessage("E.ERP.2033.003", getErrorMsg("E.ERP.2033.003", new Object[]{nossoNumero, workspaceBanco}));
            return;
        }
        if (boleto.getTitulo() == null) {
            result.addErroMessage("E.ERP.2033.004", getErrorMsg("E.ERP.2033.004", new Object[]{boleto}));
            return;
        }

        Titulo tit = boleto.getTitulo();
        if (!isWithData(tit.getValorSaldo())) {
            result.addErroMessage("W.ERP.2033.005", getErrorMsg("W.ERP.2033.005", new Object[]{tit}));
            return;
        }

        if (!isEquals(slip.getStatus(), SantanderStatusType.LIQUIDADO.getValue())) {
            return;
        }
        if (slip.getPayement() == null) {
            return;
        }

        BankSlip.Payment pay = slip.getPayement();

        SCompCriacaoBaixaTitContaValor.Params.Baixa params = new SCompCriacaoBaixaTitContaValor.Params.Baixa();
        // Kind "A" and channel "B" give the observation "A | B".
        params.setObservacao(pay.getKind() + " | " + pay.getChannel());
        params.setTitulo(boleto.getTitulo());
        // The nominal paid value goes in as the amount, while discount, interest, fine and IOF are
        // passed as separate fields.
        params.setValor(pay.getNominalPaidValue());
        params.setVrDesconto(pay.getDeductionValue());
        params.setVrJuros(pay.getInterestValue());
        params.setVrMulta(pay.getFineValue());
        params.setVrIof(pay.getIofValue());

        // settlements are grouped by payment and credit date
        InfoDatas info = new InfoDatas(pay.getPaymentDate(), pay.getCreditDate());
        // Since InfoDatas is a record, keys compare both dates by exact Date equality. Slips with
        // (D1, D2), (D1, D2) and (D1, D3) give two keys, holding two settlements and one
        // settlement.
        List<SCompCriacaoBaixaTitContaValor.Params.Baixa> aux = baixas.get(info);
        if (aux == null) {
            aux = new LinkedList<>();
            baixas.put(info, aux);
        }
        aux.add(params);
    }

    /**
     * Builds one Params per date pair, all against the main carteira's value account and the
     * workspace's company, as receivable titles. Each is created through criarBaixaTitulo and
     * saved. The return value counts individual settlements, not groups: the example above returns
     * 3. An empty map returns 0 without any calls.
     */
    private int salvarBaixa(HashMap<InfoDatas, List<SCompCriacaoBaixaTitContaValor.Params.Baixa>> baixas, WorkspaceBanco workspace) {
        if (baixas.isEmpty()) return 0;

        int count = 0;

        for (Map.Entry<InfoDatas, List<SCompCriacaoBaixaTitContaValor.Params.Baixa>> entry : baixas.entrySet()) {

            SCompCriacaoBaixaTitContaValor.Params param = new SCompCriacaoBaixaTitContaValor.Params();
            param.setBaixas(entry.getValue());
            param.setContaValor(workspace.getCarteiraPrincipal().getContaValor());
            param.setDataLiquidacao(entry.getKey().dataLiquidacao());
            param.setDataCompensacao(entry.getKey().dataCompensacao());
            param.setEmpresa(workspace.getEmpresa());
            param.setPagRec(EnumConstTituloPagRec.TIPO_TITULO_REC);

            GrupoDeBaixa grupo = scompCriacaoBaixaTitContaValor.criarBaixaTitulo(param);
            // Counted before the save, from the list size handed to criarBaixaTitulo.
            count += param.getBaixas().size();
            grupo = serviceGrupoBaixaTituloImpl.saveOrUpdate(grupo);
        }

        return count;
    }

    /**
     * Lists all slips paid in the interval, advancing the offset by the number of slips each page
     * returned. Pages of 50, 50 and 0 use offsets 0, 50 and 100, and the loop stops after the
     * third request. Slips from every page go into the same map before anything is saved.
     */
    private void consultaLista(Date dataInicial, Date dataFinal,
                               WorkspaceBanco workspace, BankToken token,
                               BankSlipBilling factory,
                               WebDTOResult result,
                               HashMap<InfoDatas, List<SCompCriacaoBaixaTitContaValor.Params.Baixa>> baixas) throws BankException, BankNotSupportedException, ExceptionInvalidData {

        ProcessResult<SlipListAllParams, BankSlipListAll> consulta = null;

        int offset = 0;
        int page = 0;
        // pages through the results until the bank returns an empty page
        do {

            SlipListAllParams params = new SlipListAllParams();
            params.setWorkspaceId(workspace.getWorkspaceBancoId());
            params.setPaymentDateInitial(dataInicial);
            params.setPaymentDateFinal(dataFinal);
            params.setOffset(offset);

            consulta = factory.listAll(token, params);

            // On an error this throws, so nothing from this interval is saved, no log is written
            // and the interval is queried again on the next run.
            if (!consulta.isOk()) {
                throw new ExceptionInvalidData("E.ERP.2033.001", new Object[]{consulta.getErrorsAsString()});
            }

            // A null slip list in an ok response would fail here and in the loop condition.
            for (BankSlip slip : consulta.getResult().getSlips()) {
                checkSlip(slip, workspace, baixas, result);
            }

            offset = offset + consulta.getResult().getSlips().size();
            page++;

        } while (!consulta.getResult().getSlips().isEmpty());

    }

    /**
     * Makes a single request filtered by the boleto's institution number, with payment dates from
     * previousDays(now, 30) up to now. It does not page. Unlike consultaLista, a failed response
     * only adds E.ERP.2033.001 to the result instead of throwing, so the remaining boletos are
     * still queried.
     */
    private void consultaSelecionada(WorkspaceBanco workspace, BankToken token, BankSlipBilling factory, WebDTOResult result, HashMap<InfoDatas, List<SCompCriacaoBaixaTitContaValor.Params.Baixa>> baixas,
                                     BoletoTitulo boleto) throws BankException, BankNotSupportedException {

        SlipListAllParams params = new SlipListAllParams();
        params.setWorkspaceId(workspace.getWorkspaceBancoId());
        params.setPaymentDateInitial(previousDays(new Date(), 30));
        params.setPaymentDateFinal(new Date());
        params.setBankNumber(boleto.getNumeroTituloInst());

        ProcessResult<SlipListAllParams, BankSlipListAll> consulta = factory.listAll(token, params);
        if (consulta.isOk()) {
            for (BankSlip slip : consulta.getResult().getSlips()) {
                checkSlip(slip, workspace, baixas, result);
            }
        } else {
            result.addErroMessage("E.ERP.2033.001", getErrorMsg("E.ERP.2033.001", new Object[]{consulta.getErrorsAsString()}));
        }
    }

    /**
     * Reads the last log for this workspace's key. Its stored dataFinal is the new start; without
     * a log, the start is today at midnight. String.valueOf lets the stored number parse whether
     * the JSON reader returns it as Long, Integer or text. A log without "dataFinal" would parse
     * "null" and throw NumberFormatException.
     */
    private List<IntervaloDia> getIntervalos(WorkspaceBanco workspace) throws ExceptionIO {
        LogSincronizacao l = serviceLogSincronizacaoImpl.getUltimoLog(EnumConstConfigServicosTerceiros.CONSULTA_BOLETOS_API, getChave(workspace));
        Date dataInicial = ToolDate.dataSemHora(new Date());

        if (l != null) {
            Map<String, Object> data = ToolJson.readJsonAsMap(l.getInformacoesExtras());
            dataInicial = new Date(Long.parseLong(String.valueOf(data.get("dataFinal"))));
        }

        return getIntervalos(dataInicial, new Date());
    }

    /**
     * Splitting into IntervaloDia is left to ToolDate. Each interval is queried, saved and logged
     * on its own, so intervals finished before a later failure keep their logs.
     */
    private List<IntervaloDia> getIntervalos(Date dataInicial, Date dataFinal) throws ExceptionIO {
        return ToolDate.getIntervalos(dataInicial, dataFinal);
    }

    /**
     * Used as the synchronization key both when writing and when looking up logs.
     */
    private String getChave(WorkspaceBanco workspace) {
        return workspace.getIdentificador().toString();
    }

    /**
     * Groups settlements by the payment date (dataLiquidacao) and the credit date
     * (dataCompensacao). These are filled in checkSlip and copied into each Params in salvarBaixa.
     */
    record InfoDatas(Date dataLiquidacao, Date dataCompensacao) {
    }

}
