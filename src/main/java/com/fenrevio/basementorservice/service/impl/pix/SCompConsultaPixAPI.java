/*
 * Polls a bank's Pix API for received payments and turns each one matched to a receivable title
 * into a settlement ("baixa") of that title. The no-argument entry point loops over every
 * Pix-enabled workspace, resumes from that workspace's last sync log and writes one log per
 * interval. The dated overloads re-query a given range or specific boletos and write no log. Every
 * path gets a bank token, lists received Pix and passes each slip to checkSlip, which fills a
 * shared map keyed by receipt date. salvarBaixa then turns each map entry into one saved
 * settlement group, and messages build up in one WebDTOResult.
 */
package com.fenrevio.basementorservice.service.impl.pix;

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
import com.fenrevio.basementorbanks.services.impl.billing.pix.BankPixBilling;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.PixListAll;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.PixListAllParams;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.impl.titulo.HelperTitulos;
import com.fenrevio.basementorservice.helpers.impl.workspacebanco.HelperWorkspaceBanco;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.baixatitulo.SCompCriacaoBaixaTitContaValor;
import com.fenrevio.basementorservice.service.impl.baixatitulo.ServiceGrupoBaixaTituloImpl;
import com.fenrevio.basementorservice.service.impl.boletotitulo.ServiceBoletoTituloImpl;
import com.fenrevio.basementorservice.service.impl.logsincronizacao.ServiceLogSincronizacaoImpl;
import com.fenrevio.basementorservice.service.impl.workspacebanco.ServiceWorkspaceBancoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.springframework.stereotype.Service;

@Service
public class SCompConsultaPixAPI extends ServiceGenericImpl {

    private final HelperWorkspaceBanco helperWorkspace;
    private final ServiceWorkspaceBancoImpl serviceWorkspaceBancoImpl;
    private final ServiceLogSincronizacaoImpl serviceLogSincronizacaoImpl;
    private final ServiceGrupoBaixaTituloImpl serviceGrupoBaixaTituloImpl;
    private final ServiceBoletoTituloImpl serviceBoletoTituloImpl;
    private final SCompCriacaoBaixaTitContaValor scompCriacaoBaixaTitContaValor;
    private final HelperTitulos helperTitulos;
    /**
     * Built here rather than injected, and shared by all calls for both token requests and Pix
     * listings.
     */
    private final BankPixBilling factory = new BankPixBilling();

    public SCompConsultaPixAPI(
            HelperWorkspaceBanco helperWorkspace,
            ServiceWorkspaceBancoImpl serviceWorkspaceBancoImpl,
            ServiceLogSincronizacaoImpl serviceLogSincronizacaoImpl,
            ServiceGrupoBaixaTituloImpl serviceGrupoBaixaTituloImpl,
            ServiceBoletoTituloImpl serviceBoletoTituloImpl,
            SCompCriacaoBaixaTitContaValor scompCriacaoBaixaTitContaValor,
            HelperTitulos helperTitulos
    ) {
        this.helperWorkspace = helperWorkspace;
        this.serviceWorkspaceBancoImpl = serviceWorkspaceBancoImpl;
        this.serviceLogSincronizacaoImpl = serviceLogSincronizacaoImpl;
        this.serviceGrupoBaixaTituloImpl = serviceGrupoBaixaTituloImpl;
        this.serviceBoletoTituloImpl = serviceBoletoTituloImpl;
        this.scompCriacaoBaixaTitContaValor = scompCriacaoBaixaTitContaValor;
        this.helperTitulos = helperTitulos;
    }

    /**
     * Automatic run. Each workspace's start point comes from its latest CONSULTA_PIX_API log,
     * found by the workspace identifier. A BankException or BankNotSupportedException aborts the
     * whole loop, but logs already written for earlier intervals stay.
     */
    public WebDTOResult consultarRecebimentos() throws ExceptionBase {
        WebDTOResult result = new WebDTOResult();
        List<WorkspaceBanco> workspaces = serviceWorkspaceBancoImpl.getWorkspacePix();
        if (!ToolMethods.isWithData(workspaces)) {
            result.addErroMessage("E.ERP.2033.008", MessagesBaseMentor.getErrorMsg("E.ERP.2033.008"));
            return result;
        }
        for (WorkspaceBanco workspace : workspaces) {
            // The workspace identifier as text is the sync key, so each workspace keeps its own
            // resume point.
            String chaveSinc = workspace.getIdentificador().toString();
            LogSincronizacao l = serviceLogSincronizacaoImpl.getUltimoLog(EnumConstConfigServicosTerceiros.CONSULTA_PIX_API, chaveSinc);
            List<ToolDate.IntervaloDia> intervalos = getIntervalos(l);
            for (ToolDate.IntervaloDia periodo : intervalos) {
                Date dataInicial = periodo.dataInicial();
                Date dataFinal = periodo.dataFinal();

                // A failed token adds only an error message. A log is still written below for this
                // interval, so it is not retried.
                consultarRecebimentos(dataInicial, dataFinal, workspace, result);

                // The "dataFinal" key holds epoch milliseconds and is read back by
                // getIntervalos(LogSincronizacao) on the next run, so renaming it or changing its
                // type breaks resuming.
                Map data = new HashMap();
                data.put("dataInicial", dataInicial.getTime());
                data.put("dataFinal", dataFinal.getTime());
                data.put("dataConsulta", new Date().getTime());
                data.put("workspaceId", workspace.getIdentificador());
                data.put("workspace", workspace.getDescricao());
                data.put("carteiraCobrancaId", workspace.getCarteiraPrincipal().getIdentificador());
                data.put("carteiraCobranca", workspace.getCarteiraPrincipal().getNome());

                LogSincronizacao novoLog = new LogSincronizacao();
                // The interval end becomes the sync date, so the next run starts where this one
                // stopped.
                novoLog.setDataSincronizacao(dataFinal);
                novoLog.setChaveSincronizacao(chaveSinc);
                novoLog.setInformacoesExtras(ToolJson.toJson(data));

                // Saved after every interval rather than once per workspace, so progress is kept
                // up to the last interval that did not throw.
                serviceLogSincronizacaoImpl.saveOrUpdate(novoLog);
            }
        }

        return result;
    }

    /**
     * Manual re-query of a fixed range for all Pix workspaces. No sync log is written, so the
     * automatic resume point does not move.
     */
    public WebDTOResult consultarRecebimentos(Date dataInicial, Date dataFinal) throws ExceptionBase {
        WebDTOResult result = new WebDTOResult();
        List<WorkspaceBanco> workspaces = serviceWorkspaceBancoImpl.getWorkspacePix();
        if (!ToolMethods.isWithData(workspaces)) {
            result.addErroMessage("E.ERP.2033.008", MessagesBaseMentor.getErrorMsg("E.ERP.2033.008"));
            return result;
        }
        for (WorkspaceBanco workspace : workspaces) {
            List<ToolDate.IntervaloDia> intervalos = getIntervalos(dataInicial, dataFinal);
            for (ToolDate.IntervaloDia periodo : intervalos) {
                consultarRecebimentos(periodo.dataInicial(), periodo.dataFinal(), workspace, result);
            }
        }
        return result;
    }

    /**
     * Same as the four-argument overload, but starts from an empty result.
     */
    public WebDTOResult consultarRecebimentos(Date dataInicial, Date dataFinal, List<BoletoTitulo> boletos) throws ExceptionBase {
        WebDTOResult result = new WebDTOResult();
        return consultarRecebimentos(dataInicial, dataFinal, boletos, result);
    }

    /**
     * Queries only the given boletos, grouped by their workspace, each by its own transaction id.
     * Bank exceptions are wrapped in ExceptionInvalidData E.ERP.2033.001, which ends the whole
     * call. A null boletos list throws NullPointerException in the loop below.
     */
    public WebDTOResult consultarRecebimentos(Date dataInicial, Date dataFinal, List<BoletoTitulo> boletos, WebDTOResult result) throws ExceptionBase {
        try {
            // HashMap accepts a null key, so boletos without workspace reach the check below
            Map<WorkspaceBanco, List<BoletoTitulo>> resultado = new HashMap<>();
            for (BoletoTitulo boleto : boletos) {
                resultado.computeIfAbsent(boleto.getWorkspaceBanco(), k -> new LinkedList<>()).add(boleto);
            }
            for (Map.Entry<WorkspaceBanco, List<BoletoTitulo>> entry : resultado.entrySet()) {
                WorkspaceBanco workspaceBanco = entry.getKey();
                if (workspaceBanco == null) {
                    // All boletos that have no workspace are joined with ";" into one warning and
                    // are not queried.
                    String res = ToolString.asString(entry.getValue(), ";");
                    result.addErroMessage("W.ERP.2033.007", MessagesBaseMentor.getErrorMsg("W.ERP.2033.007", res));
                    continue;
                }

                // One map per workspace, shared by all of its boletos. Settlements with an equal
                // receipt timestamp therefore end up in the same group.
                HashMap<InfoDatas, List<SCompCriacaoBaixaTitContaValor.Params.Baixa>> baixas = new HashMap<>();
                BankCredentials credentials;
                for (BoletoTitulo boletoTitulo : entry.getValue()) {
                    // Credentials and token are fetched again for every boleto. A token failure
                    // skips only that boleto, and the rest of the workspace goes on.
                    credentials = helperWorkspace.getCredentials(workspaceBanco);
                    ProcessResult<BankCredentials, BankToken> token = factory.getToken(credentials);
                    if (!token.isOk()) {
                        result.addErroMessage("E.ERP.2033.009", MessagesBaseMentor.getErrorMsg("E.ERP.2033.009", token.getErrorsAsString()));
                        continue;
                    }
                    consultaSelecionada(dataInicial, dataFinal, token.getResult(), result, baixas, boletoTitulo);
                }
                // Runs even if every boleto failed. An empty map then yields 0, and the message
                // still reports it.
                int nrBaixas = salvarBaixa(baixas, entry.getKey());
                result.addMessage("M.ERP.2033.003", MessagesBaseMentor.getMsg("M.ERP.2033.003", nrBaixas));
            }
            return result;
        } catch (BankException ex) {
            throw new ExceptionInvalidData("E.ERP.2033.001", ex, ex.getMessage());
        } catch (BankNotSupportedException ex) {
            throw new ExceptionInvalidData("E.ERP.2033.001", ex, ex.getMessage());
        }
    }

    /**
     * Handles one workspace for one interval. The map is created per call, so groups never span
     * intervals. Bank exceptions are rethrown as ExceptionInvalidData E.ERP.2033.001.
     */
    private WebDTOResult consultarRecebimentos(Date dataInicial, Date dataFinal, WorkspaceBanco workspace, WebDTOResult result) throws ExceptionBase {
        try {
            BankCredentials credentials = helperWorkspace.getCredentials(workspace);
            ProcessResult<BankCredentials, BankToken> token = factory.getToken(credentials);
            if (!token.isOk()) {
                result.addErroMessage("E.ERP.2033.009", MessagesBaseMentor.getErrorMsg("E.ERP.2033.009", token.getErrorsAsString()));
            } else {
                String.valueOf(workspace.getIdentificador());

                HashMap<InfoDatas, List<SCompCriacaoBaixaTitContaValor.Params.Baixa>> baixas = new HashMap<>();
                consultaLista(dataInicial, dataFinal, token.getResult(), result, baixas);
                int nrBaixas = salvarBaixa(baixas, workspace);
                result.addMessage("M.ERP.2033.001", MessagesBaseMentor.getMsg("M.ERP.2033.001", nrBaixas));
            }
            return result;
        } catch (BankException ex) {
            throw new ExceptionInvalidData("E.ERP.2033.001", ex, ex.getMessage());
        } catch (BankNotSupportedException ex) {
            throw new ExceptionInvalidData("E.ERP.2033.001", ex, ex.getMessage());
        }
    }

    /**
     * Matches one received Pix to a title and queues a settlement. Each failed check adds a
     * message and drops only this slip, never throwing, so the other slips in the page are still
     * processed.
     */
    private void checkSlip(PixListAll.PixRecebido slip, HashMap<InfoDatas, List<SCompCriacaoBaixaTitContaValor.Params.Baixa>> baixas, WebDTOResult result) throws ExceptionInvalidData {
        String transactionId = slip.getTxid();
        // Slips without a txid cannot be matched to a boleto and are skipped without any message.
        if (transactionId == null) {
            return;
        }

        BoletoTitulo boleto = serviceBoletoTituloImpl.findBoletoTransactionId(transactionId);
        if (boleto == null) {
            result.addErroMessage("E.ERP.2033.003", MessagesBaseMentor.getErrorMsg("E.ERP.2033.003", transactionId));
            return;
        }
        if (boleto.getTitulo() == null) {
            result.addErroMessage("E.ERP.2033.004", MessagesBaseMentor.getErrorMsg("E.ERP.2033.004", boleto));
            return;
        }

        Titulo tit = (boleto.getTitulo());
        // When the open balance has no data according to ToolMethods.isWithData, no settlement is
        // created and a warning names the title.
        if (!ToolMethods.isWithData(tit.getValorSaldo())) {
            result.addErroMessage("W.ERP.2033.005", MessagesBaseMentor.getErrorMsg("W.ERP.2033.005", tit));
            return;
        }

        SCompCriacaoBaixaTitContaValor.Params.Baixa params = new SCompCriacaoBaixaTitContaValor.Params.Baixa();
        // Produces "<txid> <payer info>", joined by a single space, as the settlement note.
        params.setObservacao(ToolString.formatMessage("{0} {1}", slip.getTxid(), slip.getInfoPagador()));
        params.setTitulo(boleto.getTitulo());
        // Only this slip's overpayment error is caught here. It becomes E.ERP.2033.010 and nothing
        // is queued for it.
        try {
            determinarValores(slip, boleto, params);
        } catch (ExceptionInvalidData ex) {
            result.addErroMessage("E.ERP.2033.010", ex.getMessage());
            return;
        }

        // Both dates are the receipt time. The record's generated equals and hashCode compare the
        // Date values to the millisecond, so two slips received at 10:00:00.000 and 10:00:00.001
        // form separate groups.
        InfoDatas info = new InfoDatas(slip.getDataRecebimento(), slip.getDataRecebimento());
        List<SCompCriacaoBaixaTitContaValor.Params.Baixa> aux = baixas.get(info);
        if (aux == null) {
            aux = new LinkedList<>();
            baixas.put(info, aux);
        }
        aux.add(params);
    }

    /**
     * Builds one settlement group per receipt-date key, using the workspace's main wallet account
     * and company as a receivable. It returns the total number of individual settlements, for
     * example 3 for keys holding 2 and 1. Groups are saved one by one, so a failure midway leaves
     * the earlier groups saved.
     */
    private int salvarBaixa(HashMap<InfoDatas, List<SCompCriacaoBaixaTitContaValor.Params.Baixa>> baixas, WorkspaceBanco workspace) {
        if (baixas.isEmpty()) {
            return 0;
        }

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
            count += param.getBaixas().size();
            grupo = serviceGrupoBaixaTituloImpl.saveOrUpdate(grupo);
        }
        return count;
    }

    /**
     * Pages are requested from 0 upward until the bank returns an empty page. Each page's slips
     * are checked before the next request. On a failed page an exception is thrown, so nothing
     * from this range is saved and the interval is queried again on the next run.
     */
    private void consultaLista(Date dataInicial, Date dataFinal, BankToken token, WebDTOResult result, HashMap<InfoDatas, List<SCompCriacaoBaixaTitContaValor.Params.Baixa>> baixas) throws BankException, BankNotSupportedException, ExceptionBase {
        // Stays 0 for every request; only the page number moves.
        int offset = 0;
        int page = 0;
        ProcessResult<PixListAllParams, PixListAll> consulta;
        do {
            PixListAllParams params = new PixListAllParams();
            params.setPage(page);
            params.setOffset(offset);
            params.setInitialDate(ToolDate.formatarLocalDateTime(dataInicial));
            params.setFinalDate(ToolDate.formatarLocalDateTime(dataFinal));
            consulta = factory.listAll(token, params);
            if (!consulta.isOk()) {
                throw new ExceptionInvalidData("E.ERP.2033.001", consulta.getErrorsAsString());
            }

            // A page's slips go into the same map as earlier pages, so grouping spans the whole
            // interval.
            for (PixListAll.PixRecebido slip : consulta.getResult().getPixRecebidos()) {
                checkSlip(slip, baixas, result);
            }

            // The loop ends only after a page with no slips, so even a single-page result costs
            // one extra empty request.
            page++;
        } while (!consulta.getResult().getPixRecebidos().isEmpty());
    }

    /**
     * Sends a single request filtered by the boleto's transaction id, always for page 1, with no
     * paging. Unlike consultaLista, a failed request adds an error message instead of throwing, so
     * the other boletos go on.
     */
    private void consultaSelecionada(Date dataInicial, Date dataFinal, BankToken token, WebDTOResult result, HashMap<InfoDatas, List<SCompCriacaoBaixaTitContaValor.Params.Baixa>> baixas, BoletoTitulo boleto) throws BankException, BankNotSupportedException, ExceptionBase {
        PixListAllParams params = new PixListAllParams();
        params.setPage(1);
        params.setInitialDate(ToolDate.formatarLocalDateTime(dataInicial));
        params.setFinalDate(ToolDate.formatarLocalDateTime(dataFinal));
        params.setTransactionPixId(boleto.getIdTransacao());
        ProcessResult<PixListAllParams, PixListAll> consulta = factory.listAll(token, params);
        if (consulta.isOk()) {
            for (PixListAll.PixRecebido slip : consulta.getResult().getPixRecebidos()) {
                checkSlip(slip, baixas, result);
            }
        } else {
            result.addErroMessage("E.ERP.2033.001", MessagesBaseMentor.getErrorMsg("E.ERP.2033.001", consulta.getErrorsAsString()));
        }
    }

    /**
     * With no earlier log, the range starts at today's midnight. Otherwise it starts at the stored
     * "dataFinal" epoch milliseconds. It always ends at the current time. If the extras lack
     * "dataFinal", String.valueOf yields "null" and Long.parseLong throws NumberFormatException.
     */
    List<ToolDate.IntervaloDia> getIntervalos(LogSincronizacao l) throws ExceptionIO {
        Date dataInicial = ToolDate.dataSemHora(new Date());
        if (l != null) {
            Map<String, Object> data = ToolJson.readJsonAsMap(l.getInformacoesExtras());
            dataInicial = new Date(Long.parseLong(String.valueOf(data.get("dataFinal"))));
        }
        return getIntervalos(dataInicial, new Date());
    }

    /**
     * ToolDate.getIntervalos does all of the splitting of the range.
     */
    List<ToolDate.IntervaloDia> getIntervalos(Date dataInicial, Date dataFinal) throws ExceptionIO {
        return ToolDate.getIntervalos(dataInicial, dataFinal);
    }

    /**
     * Used as a HashMap key, so the map relies on the record's generated equals and hashCode.
     * isEquals compares the same two fields with EqualsBuilder but does not override equals.
     */
    record InfoDatas(Date dataLiquidacao, Date dataCompensacao) {
        public boolean isEquals(Object source) {
            if (!(source instanceof InfoDatas)) return false;
            InfoDatas inf = (InfoDatas) source;
            return new EqualsBuilder()
                    .append(this.dataLiquidacao, inf.dataLiquidacao)
                    .append(this.dataCompensacao, inf.dataCompensacao)
                    .isEquals();
        }
    }

    /**
     * Sets the principal, interest and fine for one slip. A payment up to the open balance, for
     * example 80 against 100, settles 80 as principal. An overpayment received on or before the
     * due day, with times dropped, throws. A later overpayment settles the full balance as
     * principal, and the excess is split between interest and fine.
     */
    private void determinarValores(PixListAll.PixRecebido slip, BoletoTitulo boleto, SCompCriacaoBaixaTitContaValor.Params.Baixa params) throws ExceptionInvalidData {
        if (slip.getValor() <= boleto.getTitulo().getValorSaldo()) {
            params.setValor(slip.getValor());
        } else {
            // The exception carries the title, the paid amount and the balance, and checkSlip
            // turns it into message E.ERP.2033.010.
            if (slip.getValor() > boleto.getTitulo().getValorSaldo() && ToolMethods.isBeforeEqual(ToolDate.dataSemHora(slip.getDataRecebimento()), ToolDate.dataSemHora(boleto.getTitulo().getDataVencimento()), true)) {
                throw new ExceptionInvalidData("E.ERP.2033.010", boleto.getTitulo(), slip.getValor(), boleto.getTitulo().getValorSaldo());
            } else {
                // Interest and fine as computed for the receipt date. They serve only as weights,
                // and the amounts stored come from the excess actually paid.
                Double vrJuros = helperTitulos.build(boleto.getTitulo()).calcularVrJuros(slip.getDataRecebimento());
                Double vrMulta = helperTitulos.build(boleto.getTitulo()).calcularVrMulta(slip.getDataRecebimento());

                Double dif = slip.getValor() - boleto.getTitulo().getValorSaldo();
                double totalJurosMulta = vrJuros + vrMulta;

                // Example: interest 1 and fine 3 give weights 25 and 75. With balance 100 and
                // payment 103, dif is 3, so interest is 0.75 and fine 2.25, both rounded to 2
                // decimals.
                double percJuros = ToolNumber.calcPercentual(vrJuros, totalJurosMulta);
                double percMulta = ToolNumber.calcPercentual(vrMulta, totalJurosMulta);

                params.setVrJuros(ToolFormatter.arrredondarNumero((percJuros / 100) * dif, 2));
                params.setVrMulta(ToolFormatter.arrredondarNumero((percMulta / 100) * dif, 2));

                // Rounding can leave the two parts a cent away from dif. The gap goes to interest,
                // or to fine when interest is 0, so their sum matches the excess paid.
                double totalJurosMultaCalc = params.getVrJuros() + params.getVrMulta();
                if (params.getVrJuros() > 0) {
                    params.setVrJuros(params.getVrJuros() + (dif - totalJurosMultaCalc));
                } else {
                    params.setVrMulta(params.getVrMulta() + (dif - totalJurosMultaCalc));
                }
                // The principal is always the whole open balance here, so the title is fully
                // settled and the excess is booked only as interest and fine.
                params.setValor(boleto.getTitulo().getValorSaldo());
            }
        }
    }

}
