/*
 * Builds the payable "outros títulos" for payroll amounts paid on one date by one company. These
 * cover vacation net and IRRF, rescission net/IRRF/GRRF, TSV termination net, FGTS, INSS and IRRF
 * totals from payroll queries, and, when enabled, per-event guide titles. The entry method turns
 * epoch milliseconds into a Date, loads the company's EmpresaContabilidade, and gerarTitulosFolha
 * concatenates each group's list in a fixed order. Every title comes from
 * CompGeracaoTitulos.gerarOutrosTitulosFolha; each non-null one is wrapped by a build method into
 * an ItemOutrosTitulosFolha that holds that single title and its source record. Accounts, persons
 * and due days come from ParametrizacaoFinanceiraFolha, EmpresaContabilidade or
 * ParametrizacaoGuiaEventoFolha, and missing settings throw, so nothing is returned from that
 * call.
 */
package com.fenrevio.basementorservice.service.impl.geracaooutrostitulosfolha;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.cnab.pagamento.EnumConstCnabPagamento;
import com.fenrevio.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.CalculoInssEmpresa;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ContaBancariaPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EsocValores5011;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementor.model.vo.ItemOutrosTitulosFolha;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.ParametrizacaoFinanceiraFolha;
import com.fenrevio.basementor.model.vo.ParametrizacaoGuiaEventoFolha;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementor.model.vo.TerminoTrabalhadorSemVinculo;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.aberturaperiodo.ServiceAberturaPeriodoImpl;
import com.fenrevio.basementorservice.service.impl.calculoinssempresa.ServiceCalculoInssEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.carteiracobranca.ServiceCarteiraCobrancaImpl;
import com.fenrevio.basementorservice.service.impl.empresacontabilidade.ServiceEmpresaContabilidadeImpl;
import com.fenrevio.basementorservice.service.impl.esocvalores5011.ServiceEsocValores5011Impl;
import com.fenrevio.basementorservice.service.impl.feriascolaborador.ServiceFeriasColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaofinanceirafolha.ServiceParametrizacaoFinanceiraFolhaImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoguiaeventofolha.ServiceParametrizacaoGuiaEventoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.recisao.ServiceRecisaoImpl;
import com.fenrevio.basementorservice.service.impl.terminotrabalhadorsemvinculo.ServiceTerminoTrabalhadorSemVinculoImpl;
import com.fenrevio.basementorservice.service.impl.tipocalculo.ServiceTipoCalculoImpl;
import com.fenrevio.basementorservice.service.impl.tipocalculoevento.ServiceTipoCalculoEventoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class SCompGeracaoOutrosTitulosFolha extends ServiceGenericImpl {

    /**
     * Each field is an injected collaborator used only for lookups or title creation. The class
     * keeps no per-call state, so concurrent calls share nothing but these services.
     */
    private final ServiceFeriasColaboradorImpl serviceFeriasColaborador;
    private final CompGeracaoTitulos compGeracaoTitulos;
    private final ServiceCarteiraCobrancaImpl serviceCarteiraCobranca;
    private final ServiceParametrizacaoFinanceiraFolhaImpl serviceParametrizacaoFinanceiraFolha;
    private final ServiceTipoCalculoImpl serviceTipoCalculo;
    private final ServiceEmpresaContabilidadeImpl serviceEmpresaContabilidade;
    private final ServiceRecisaoImpl serviceRecisao;
    private final ServiceTerminoTrabalhadorSemVinculoImpl serviceTerminoTrabalhadorSemVinculo;
    private final ServiceMovimentoFolhaImpl serviceMovimentoFolha;
    private final ServiceEsocValores5011Impl serviceEsocValores5011;
    private final ServiceAberturaPeriodoImpl serviceAberturaPeriodo;
    private final ServiceCalculoInssEmpresaImpl serviceCalculoInssEmpresa;
    private final ServiceTipoCalculoEventoImpl serviceTipoCalculoEvento;
    private final ServiceParametrizacaoGuiaEventoFolhaImpl serviceParametrizacaoGuiaEventoFolha;

    /**
     * idDataPagamento is read as epoch milliseconds. A null id ends the call with
     * ExceptionRuntimeBase code E.ERP.1288.001 instead of producing an empty list.
     */
    List<ItemOutrosTitulosFolha> geracaoOutrosTitulosFolha(Long idDataPagamento, OpcoesFinanceiras opcoesFinanceiras, Empresa empresa, EmpresaRh empresaRh)
            throws ExceptionParametrizacao, ExceptionInvalidData {
        // The ternary keeps a null id as a null Date rather than unboxing it, which would throw
        // NullPointerException before the explicit check below.
        Date dataPagamento = isNull(idDataPagamento) ? null : new Date(idDataPagamento);
        // The accounting settings are loaded before the date check, so this lookup runs even when
        // the call then fails on a missing date.
        EmpresaContabilidade empresaContabilidade = serviceEmpresaContabilidade.findByEmpresa(empresa);
        if (isNull(dataPagamento)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1288.001"));
        }
        // The same EmpresaContabilidade instance is passed down and read by every validator and
        // title builder in the generation.
        return gerarTitulosFolha(dataPagamento, opcoesFinanceiras, empresa, empresaContabilidade, empresaRh);
    }

    /**
     * Gera os outros títulos de folha
     *
     * @param dataPagamento
     * @param opcoesFinanceiras
     * @param empresa
     * @param empresaContabilidade
     * @throws ExceptionParametrizacao
     * @throws ExceptionInvalidData
     */
    private List<ItemOutrosTitulosFolha> gerarTitulosFolha(Date dataPagamento, OpcoesFinanceiras opcoesFinanceiras, Empresa empresa, EmpresaContabilidade empresaContabilidade, EmpresaRh empresaRh)
            throws ExceptionParametrizacao, ExceptionInvalidData {
        // Results keep a fixed order: vacation items first, then rescission/TSV, then
        // FGTS/INSS/IRRF, then event guides. Any exception from a later group discards titles
        // built by earlier groups, since nothing is returned.
        List<ItemOutrosTitulosFolha> titulos = new ArrayList<>();
        titulos.addAll(gerarTituloFerias(dataPagamento, empresa, opcoesFinanceiras, empresaContabilidade));
        titulos.addAll(gerarTituloRecisao(dataPagamento, empresa, opcoesFinanceiras, empresaContabilidade));
        titulos.addAll(gerarTituloValoresImpostosFolha(dataPagamento, empresa, opcoesFinanceiras, empresaContabilidade, empresaRh));
        // Event guide titles are produced only when the financial options flag equals the SIM
        // value. Any other value, including null, skips that whole group.
        if (isEquals(opcoesFinanceiras.getGerarTitulosEventosFolha(), EnumConstantsMentorSimNao.SIM.getValue())) {
            titulos.addAll(gerarTituloValoresGuiasEventos(dataPagamento, empresa, opcoesFinanceiras, empresaContabilidade, empresaRh));
        }
        return titulos;
    }

    /**
     * Gerar os títulos das Férias
     *
     * @param dataPagamento
     * @param empresa
     * @param opcoesFinanceiras
     * @throws ExceptionParametrizacao
     * @throws ExceptionInvalidData
     */
    private List<ItemOutrosTitulosFolha> gerarTituloFerias(Date dataPagamento, Empresa empresa, OpcoesFinanceiras opcoesFinanceiras, EmpresaContabilidade empresaContabilidade) throws ExceptionParametrizacao, ExceptionInvalidData {

        // The vacation calculation type is fetched once and reused for every collaborator's
        // parametrization lookup. Its identifier is part of the lookup key.
        List<ItemOutrosTitulosFolha> titulos = new ArrayList<>();
        TipoCalculo tipoCalculo = serviceTipoCalculo.findTipoCalculoTipoFolha(EnumConstTipoCalculoEvento.CALCULO_FERIAS.getValue());
        // Only vacation records matching the payment date and company are processed. An empty list
        // yields an empty result without touching the parametrization services.
        List<FeriasColaborador> listFeriasColaborador = serviceFeriasColaborador.findFeriasColaboradorPorDataPagamentoEmpresa(dataPagamento, empresa);

        // Each vacation record yields up to two items: one for the collaborator's net amount and,
        // separately, one for its IRRF. Each item holds one title and the same FeriasColaborador.
        for (FeriasColaborador feriasColaborador : listFeriasColaborador) {

            // The lookup key is the collaborator's tipoColaborador id, centro de custo id and the
            // vacation tipoCalculo id. The validator below accepts only a single match that has
            // both accounting plans set.
            List<ParametrizacaoFinanceiraFolha> parametrizacoes =
                    serviceParametrizacaoFinanceiraFolha.getParamPorTipoColaboradorCentroCustoTipoFolha(
                            feriasColaborador.getPeriodoAqFeriasColab().getColaborador().getTipoColaborador().getIdentificador(),
                            feriasColaborador.getPeriodoAqFeriasColab().getColaborador().getCentroCusto().getIdentificador(),
                            tipoCalculo.getIdentificador());

            ParametrizacaoFinanceiraFolha parametrizacao = getParametrizacaoFinanceiraFolha(
                    parametrizacoes, tipoCalculo, feriasColaborador.getPeriodoAqFeriasColab().getColaborador().getCentroCusto(),
                    feriasColaborador.getPeriodoAqFeriasColab().getColaborador().getTipoColaborador());

            // All four date arguments are the vacation payment date. The amount is net vacation
            // plus the net added 13th-salary value, e.g. 2500.00 + 300.00 gives a title of
            // 2800.00. The carteira may be null when the collaborator is not paid by bank.
            Titulo titulo = compGeracaoTitulos.gerarOutrosTitulosFolha(
                    feriasColaborador.getPeriodoAqFeriasColab().getColaborador().getPessoa(),
                    parametrizacao.getPlanoContaContabil(),
                    EnumConstPessoa.COLABORADOR.getEnumId(),
                    feriasColaborador.getDataPagamento(),
                    feriasColaborador.getDataPagamento(),
                    feriasColaborador.getDataPagamento(),
                    feriasColaborador.getDataPagamento(),
                    MessagesBaseMentor.getMsg("tituloReferenteFeriasColaborador", feriasColaborador.getPeriodoAqFeriasColab().getColaborador().getPessoa().getNome()),
                    empresa,
                    opcoesFinanceiras, feriasColaborador.getVrLiquidoFerias() + feriasColaborador.getVlrLiquidoAddDec(),
                    verificarCarteiraDestino(feriasColaborador.getPeriodoAqFeriasColab().getColaborador(), empresa, opcoesFinanceiras),
                    parametrizacao.getPlanoContaGerencial(),
                    feriasColaborador.getPeriodoAqFeriasColab().getColaborador().getCentroCusto()
            );
            // gerarOutrosTitulosFolha can return null, and such a result is dropped without an
            // item. Every producer in this class applies the same rule.
            if (isNotNull(titulo)) {
                titulos.add(build(titulo, feriasColaborador));
            }

            // An IRRF title is generated only when vrIrrfFerias passes ToolMethods.isWithData.
            // Otherwise the record produces at most the net title.
            if (ToolMethods.isWithData(feriasColaborador.getVrIrrfFerias())) {
                Titulo tituloIRRFFolha = gerarTituloIRRFFolha(feriasColaborador, empresa, opcoesFinanceiras, empresaContabilidade);
                if (isNotNull(tituloIRRFFolha)) {
                    titulos.add(build(tituloIRRFFolha, feriasColaborador));
                }
            }

        }
        return titulos;
    }

    /**
     * Each build overload sets only the field matching its source type and leaves the other source
     * fields unset. The title goes in as a one-element fixed-size list made by Arrays.asList.
     */
    private ItemOutrosTitulosFolha build(Titulo titulo, FeriasColaborador ferias) {
        ItemOutrosTitulosFolha vo = new ItemOutrosTitulosFolha();
        vo.setFeriasColaborador(ferias);
        vo.setTitulos(Arrays.asList(titulo));
        return vo;
    }

    private ItemOutrosTitulosFolha build(Titulo titulo, Recisao recisao) {
        ItemOutrosTitulosFolha vo = new ItemOutrosTitulosFolha();
        vo.setRecisao(recisao);
        vo.setTitulos(Arrays.asList(titulo));
        return vo;
    }

    private ItemOutrosTitulosFolha build(Titulo titulo, TerminoTrabalhadorSemVinculo tsv) {
        ItemOutrosTitulosFolha vo = new ItemOutrosTitulosFolha();
        vo.setTerminoTSV(tsv);
        vo.setTitulos(Arrays.asList(titulo));
        return vo;
    }

    /**
     * Named apart from the build overloads because FGTS and IRRF both pass an AberturaPeriodo.
     * Overloading could not tell them apart, and they fill different fields.
     */
    private ItemOutrosTitulosFolha buildItemOutrosTitulosFolhaFGTS(Titulo titulo, AberturaPeriodo aberturaPeriodo) {
        ItemOutrosTitulosFolha vo = new ItemOutrosTitulosFolha();
        vo.setAberturaPeriodoFgts(aberturaPeriodo);
        vo.setTitulos(Arrays.asList(titulo));
        return vo;
    }

    /**
     * Counterpart of the FGTS builder. It stores the period in the IRRF field so consumers can
     * tell which tax the title belongs to.
     */
    private ItemOutrosTitulosFolha buildItemOutrosTitulosFolhaIRRF(Titulo titulo, AberturaPeriodo aberturaPeriodo) {
        ItemOutrosTitulosFolha vo = new ItemOutrosTitulosFolha();
        vo.setAberturaPeriodoIrrf(aberturaPeriodo);
        vo.setTitulos(Arrays.asList(titulo));
        return vo;
    }

    private ItemOutrosTitulosFolha build(Titulo titulo, EsocValores5011 inss) {
        ItemOutrosTitulosFolha vo = new ItemOutrosTitulosFolha();
        vo.setEsocValores5011(inss);
        vo.setTitulos(Arrays.asList(titulo));
        return vo;
    }

    private ItemOutrosTitulosFolha build(Titulo titulo, CalculoInssEmpresa calculoInssEmpresa) {
        ItemOutrosTitulosFolha vo = new ItemOutrosTitulosFolha();
        vo.setCalculoInssEmpresa(calculoInssEmpresa);
        vo.setTitulos(Arrays.asList(titulo));
        return vo;
    }

    private ItemOutrosTitulosFolha build(Titulo titulo, TipoCalculoEvento tipoCalculoEvento) {
        ItemOutrosTitulosFolha vo = new ItemOutrosTitulosFolha();
        vo.setTipoCalculoEvento(tipoCalculoEvento);
        vo.setTitulos(Arrays.asList(titulo));
        return vo;
    }

    /**
     * Checks the same four IRRF settings as validarDadoIrrfEmpresaContabilidade, in one condition
     * with the same code E.ERP.1288.006. The due date is the configured IRRF day of the month
     * after payment. The other three dates are the vacation payment date, and no carteira is sent.
     */
    private Titulo gerarTituloIRRFFolha(FeriasColaborador feriasColaborador, Empresa empresa, OpcoesFinanceiras opcoesFinanceiras, EmpresaContabilidade empresaContabilidade)
            throws ExceptionInvalidData {
        if (isNull(empresaContabilidade.getPlanoContaIrrfFolha())
                || isNull(empresaContabilidade.getPlanoIrrfGerencialFolha())
                || isNull(empresaContabilidade.getPessoaIrrfFolha())
                || isNull(empresaContabilidade.getDiaIrrfFolha())
        ) {
            throw new ExceptionInvalidData("E.ERP.1288.006", new Object[]{empresaContabilidade.getIdentificador()});
        }
        return compGeracaoTitulos.gerarOutrosTitulosFolha(
                empresaContabilidade.getPessoaIrrfFolha(),
                empresaContabilidade.getPlanoContaIrrfFolha(),
                EnumConstPessoa.EMPRESA.getEnumId(),
                getDataPagamentoIrrf(feriasColaborador.getDataPagamento(), empresaContabilidade.getDiaIrrfFolha()),
                feriasColaborador.getDataPagamento(),
                feriasColaborador.getDataPagamento(),
                feriasColaborador.getDataPagamento(),
                MessagesBaseMentor.getMsg("tituloReferenteIRRFFeriasColaborador", feriasColaborador.getPeriodoAqFeriasColab().getColaborador().getPessoa().getNome()),
                empresa,
                opcoesFinanceiras,
                feriasColaborador.getVrIrrfFerias(),
                null,
                empresaContabilidade.getPlanoIrrfGerencialFolha(),
                feriasColaborador.getCentroCusto()
        );

    }

    /**
     * Rules in order: no match throws E.ERP.1288.002, more than one throws E.ERP.1288.003 with the
     * matching ids, a missing contábil plan throws E.ERP.1288.004, and a missing gerencial plan
     * throws E.ERP.1288.005. Message arguments fall back to "" when centro de custo, tipo
     * colaborador or tipo cálculo is null.
     */
    private ParametrizacaoFinanceiraFolha getParametrizacaoFinanceiraFolha(List<ParametrizacaoFinanceiraFolha> parametrizacoes, TipoCalculo tipoCalculo, CentroCusto centroCusto, TipoColaborador tipoColaborador)
            throws ExceptionParametrizacao {
        if (!isWithData(parametrizacoes)) {
            throw new ExceptionParametrizacao("E.ERP.1288.002", new Object[]{centroCusto != null ? centroCusto.getNome() : "", tipoColaborador != null ? tipoColaborador.getDescricao() : "", tipoCalculo != null ? tipoCalculo.getDescricao() : ""});
        }
        if (parametrizacoes.size() > 1) {
            throw new ExceptionParametrizacao("E.ERP.1288.003", new Object[]{centroCusto != null ? centroCusto.getNome() : "", tipoColaborador != null ? tipoColaborador.getDescricao() : "", tipoCalculo != null ? tipoCalculo.getDescricao() : "", getIdentificadoresParametrizacoes(parametrizacoes)});
        }
        // Only reached when the list has exactly one element, so index 0 is that single
        // configuration.
        ParametrizacaoFinanceiraFolha parametrizacao = parametrizacoes.get(0);
        if (isNull(parametrizacao.getPlanoContaContabil())) {
            throw new ExceptionParametrizacao("E.ERP.1288.004", new Object[]{parametrizacao.getIdentificador()});
        }
        if (isNull(parametrizacao.getPlanoContaGerencial())) {
            throw new ExceptionParametrizacao("E.ERP.1288.005", new Object[]{parametrizacao.getIdentificador()});
        }
        return parametrizacao;
    }

    /**
     * Joins identifiers with a trailing separator, e.g. ids 7 and 9 give "7;9;". An empty list
     * gives "", though the caller only uses this when there are at least two entries.
     */
    private String getIdentificadoresParametrizacoes(List<ParametrizacaoFinanceiraFolha> parametrizacoes) {
        String ret = "";
        for (ParametrizacaoFinanceiraFolha p : parametrizacoes) {
            ret += p.getIdentificador() + ";";
        }
        return ret;
    }

    /**
     * Covers two sources under the rescission calculation type: Recisao records and, after them,
     * TerminoTrabalhadorSemVinculo records. All their items go into one list.
     */
    private List<ItemOutrosTitulosFolha> gerarTituloRecisao(Date dataPagamento, Empresa empresa, OpcoesFinanceiras opcoesFinanceiras, EmpresaContabilidade empresaContabilidade) throws ExceptionParametrizacao, ExceptionInvalidData {
        List<ItemOutrosTitulosFolha> titulos = new ArrayList<>();
        // This tipoCalculo is also used for the TSV loop below. TSV parametrizations are therefore
        // looked up under the rescission calculation type.
        TipoCalculo tipoCalculo = serviceTipoCalculo.findTipoCalculoTipoFolha(EnumConstTipoCalculoEvento.CALCULO_RESCISAO.getValue());
        List<Recisao> listRecisao = serviceRecisao.findRecisaoPorDataPagamentoEmpresa(dataPagamento, empresa);
        for (Recisao recisao : listRecisao) {
            // A Recisao without a colaborador is skipped entirely: no net, IRRF or GRRF title is
            // made, and its parametrization is not checked.
            if (recisao.getColaborador() != null) {
                List<ParametrizacaoFinanceiraFolha> parametrizacoes = serviceParametrizacaoFinanceiraFolha.getParamPorTipoColaboradorCentroCustoTipoFolha(recisao.getColaborador().getTipoColaborador().getIdentificador(), recisao.getColaborador().getCentroCusto().getIdentificador(), tipoCalculo.getIdentificador());
                // The parametrization is resolved and validated even if the net amount turns out
                // empty. A configuration error therefore throws for any rescission that has a
                // colaborador.
                ParametrizacaoFinanceiraFolha parametrizacao = getParametrizacaoFinanceiraFolha(parametrizacoes, tipoCalculo, recisao.getColaborador().getCentroCusto(), recisao.getColaborador().getTipoColaborador());

                // The net title is made only when vlrLiquido passes isWithData. The IRRF and GRRF
                // checks below run either way.
                if (ToolMethods.isWithData(recisao.getVlrLiquido())) {
                    Titulo titulo = compGeracaoTitulos.gerarOutrosTitulosFolha(
                            recisao.getColaborador().getPessoa(),
                            parametrizacao.getPlanoContaContabil(),
                            EnumConstPessoa.COLABORADOR.getEnumId(),
                            recisao.getDataPagamento(),
                            recisao.getDataPagamento(),
                            recisao.getDataPagamento(),
                            recisao.getDataPagamento(),
                            MessagesBaseMentor.getMsg("tituloReferenteRecisaoColaborador", recisao.getColaborador().getPessoa().getNome()),
                            empresa,
                            opcoesFinanceiras, recisao.getVlrLiquido(),
                            verificarCarteiraDestino(recisao.getColaborador(), empresa, opcoesFinanceiras),
                            parametrizacao.getPlanoContaGerencial(),
                            recisao.getColaborador().getCentroCusto()
                    );
                    if (isNotNull(titulo)) {
                        titulos.add(build(titulo, recisao));
                    }
                }
                // The three IRRF components are summed into one title, e.g. 400.00 + 150.00 +
                // 50.00 gives a single IRRF title of 600.00.
                Double totalIrrfRecisao = recisao.getVrlIrrf() + recisao.getVlrIrrf13() + recisao.getVlrIrrfFerias();
                if (ToolMethods.isWithData(totalIrrfRecisao)) {
                    // The IRRF settings are validated only when there is an IRRF total. This
                    // ensures getDiaIrrfFolha is non-null before getDataPagamentoIrrf unboxes it.
                    validarDadoIrrfEmpresaContabilidade(empresaContabilidade);

                    // The due date is the IRRF day of the month after the rescission payment. The
                    // centro de custo comes from the Recisao itself, while the net title uses the
                    // colaborador's.
                    Titulo titulo = compGeracaoTitulos.gerarOutrosTitulosFolha(
                            empresaContabilidade.getPessoaIrrfFolha(),
                            empresaContabilidade.getPlanoContaIrrfFolha(),
                            EnumConstPessoa.EMPRESA.getEnumId(),
                            getDataPagamentoIrrf(recisao.getDataPagamento(), empresaContabilidade.getDiaIrrfFolha()),
                            recisao.getDataPagamento(),
                            recisao.getDataPagamento(),
                            recisao.getDataPagamento(),
                            MessagesBaseMentor.getMsg("tituloReferenteIRRFRecisaoColaborador", recisao.getColaborador().getPessoa().getNome()),
                            empresa,
                            opcoesFinanceiras,
                            totalIrrfRecisao,
                            null,
                            empresaContabilidade.getPlanoIrrfGerencialFolha(),
                            recisao.getCentroCusto()
                    );
                    if (isNotNull(titulo)) {
                        titulos.add(build(titulo, recisao));
                    }
                }
                // GRRF needs person, contábil plan and gerencial plan but no due day. All four
                // dates are the rescission's GRRF due date.
                if (ToolMethods.isWithData(recisao.getVlrTotalGrrf())) {
                    validarDadoGrrfEmpresaContabilidade(empresaContabilidade);
                    Titulo titulo = compGeracaoTitulos.gerarOutrosTitulosFolha(
                            empresaContabilidade.getPessoaGrrf(),
                            empresaContabilidade.getPlanoContaGrrf(),
                            EnumConstPessoa.EMPRESA.getEnumId(),
                            recisao.getDataVencimentoGrrf(),
                            recisao.getDataVencimentoGrrf(),
                            recisao.getDataVencimentoGrrf(),
                            recisao.getDataVencimentoGrrf(),
                            MessagesBaseMentor.getMsg("tituloReferenteGRRFRecisaoColaborador", recisao.getColaborador().getPessoa().getNome()),
                            empresa,
                            opcoesFinanceiras,
                            recisao.getVlrTotalGrrf(),
                            null,
                            empresaContabilidade.getPlanoGrrfGerencial(),
                            recisao.getCentroCusto()
                    );
                    if (isNotNull(titulo)) {
                        titulos.add(build(titulo, recisao));
                    }
                }
            }
        }

        // TSV records have no null-colaborador guard and no amount check. A net title is attempted
        // for every record, and its parametrization must resolve or the call throws.
        List<TerminoTrabalhadorSemVinculo> listTerminoTrabalhadorSemVinculo = serviceTerminoTrabalhadorSemVinculo.findTerminoTrabalhadorSemVinculoPorDataPagamentoEmpresa(dataPagamento, empresa);
        for (TerminoTrabalhadorSemVinculo terminoTrabalhadorSemVinculo : listTerminoTrabalhadorSemVinculo) {
            List<ParametrizacaoFinanceiraFolha> parametrizacoes = serviceParametrizacaoFinanceiraFolha.getParamPorTipoColaboradorCentroCustoTipoFolha(terminoTrabalhadorSemVinculo.getColaborador().getTipoColaborador().getIdentificador(),
                    terminoTrabalhadorSemVinculo.getColaborador().getCentroCusto().getIdentificador(), tipoCalculo.getIdentificador());
            ParametrizacaoFinanceiraFolha parametrizacao = getParametrizacaoFinanceiraFolha(parametrizacoes, tipoCalculo, terminoTrabalhadorSemVinculo.getColaborador().getCentroCusto(), terminoTrabalhadorSemVinculo.getColaborador().getTipoColaborador());
            Titulo titulo = compGeracaoTitulos.gerarOutrosTitulosFolha(
                    terminoTrabalhadorSemVinculo.getColaborador().getPessoa(),
                    parametrizacao.getPlanoContaContabil(),
                    EnumConstPessoa.COLABORADOR.getEnumId(),
                    terminoTrabalhadorSemVinculo.getDataPagamento(),
                    terminoTrabalhadorSemVinculo.getDataPagamento(),
                    terminoTrabalhadorSemVinculo.getDataPagamento(),
                    terminoTrabalhadorSemVinculo.getDataPagamento(),
                    MessagesBaseMentor.getMsg("tituloReferenteTSVColaborador", terminoTrabalhadorSemVinculo.getColaborador().getPessoa().getNome()),
                    empresa,
                    opcoesFinanceiras,
                    terminoTrabalhadorSemVinculo.getTotalLiquido(),
                    verificarCarteiraDestino(terminoTrabalhadorSemVinculo.getColaborador(), empresa, opcoesFinanceiras),
                    parametrizacao.getPlanoContaGerencial(),
                    terminoTrabalhadorSemVinculo.getColaborador().getCentroCusto()
            );
            if (isNotNull(titulo)) {
                titulos.add(build(titulo, terminoTrabalhadorSemVinculo));
            }
        }
        return titulos;
    }

    /**
     * Three independent passes: FGTS rows, then INSS, then IRRF rows. INSS prefers eSocial 5011
     * values and falls back to CalculoInssEmpresa rows only when no 5011 value exists.
     */
    private List<ItemOutrosTitulosFolha> gerarTituloValoresImpostosFolha(Date dataPagamento, Empresa empresa, OpcoesFinanceiras opcoesFinanceiras, EmpresaContabilidade empresaContabilidade, EmpresaRh empresaRh)
            throws ExceptionInvalidData {
        List<ItemOutrosTitulosFolha> titulos = new ArrayList<>();

        // Rows are raw maps read by key: ID, FGTS, DATA_FINAL and TIPO_FOLHA. The casts below
        // assume Long, Double, Date and Short, and a different stored type throws
        // ClassCastException.
        List<HashMap> listMovimentoFolhaFgts = serviceMovimentoFolha.findMovimentoFolhaPorDataPagamentoEmpresa(dataPagamento, empresa);
        // Any row at all, even one with a zero FGTS, requires complete FGTS settings before the
        // loop starts.
        if (isWithData(listMovimentoFolhaFgts)) {
            validarDadosFgtsEmpresaContabilidade(empresaContabilidade);
        }
        for (HashMap h : listMovimentoFolhaFgts) {
            // FGTS is cast to Number only for the presence test. It is later cast to Double for
            // the amount, so it must really be a Double.
            if (ToolMethods.isWithData((Number) h.get("FGTS"))) {
                // The row's ID is resolved as an AberturaPeriodo. A row whose period is not found
                // is skipped silently.
                AberturaPeriodo aberturaPeriodoFgts = serviceAberturaPeriodo.get((Long) h.get("ID"));
                if (isNotNull(aberturaPeriodoFgts)) {
                    validarDadosFgtsEmpresaContabilidade(empresaContabilidade);
                    // This is the only caller that passes a TIPO_FOLHA, so 13th-salary sheets get
                    // their FGTS due date pushed a month later. The other three dates are the
                    // row's DATA_FINAL.
                    Titulo titulo = compGeracaoTitulos.gerarOutrosTitulosFolha(
                            empresaContabilidade.getPessoaFgtsFolha(),
                            empresaContabilidade.getPlanoContaFgtsFolha(),
                            EnumConstPessoa.EMPRESA.getEnumId(),
                            getDataPagamento(dataPagamento, empresaContabilidade.getDiaFgtsFolha(), (Date) h.get("DATA_FINAL"), (Short) h.get("TIPO_FOLHA")),
                            (Date) h.get("DATA_FINAL"),
                            (Date) h.get("DATA_FINAL"),
                            (Date) h.get("DATA_FINAL"),
                            MessagesBaseMentor.getMsg("tituloReferenteFgtsFolha", empresaContabilidade.getPessoaFgtsFolha().getNome()),
                            empresa,
                            opcoesFinanceiras,
                            (Double) h.get("FGTS"),
                            null,
                            empresaContabilidade.getPlanoFgtsGerencialFolha(),
                            null
                    );
                    if (isNotNull(titulo)) {
                        titulos.add(buildItemOutrosTitulosFolhaFGTS(titulo, aberturaPeriodoFgts));
                    }
                }
            }
        }

        // The periods opened for this payment date and company drive both INSS sources. With no
        // periods, no INSS title is produced.
        List<AberturaPeriodo> aberturas = serviceAberturaPeriodo.findAberturaPeriodoPorDataPagamentoAndEmpresa(dataPagamento, empresa);

        if (ToolMethods.isWithData(aberturas)) {

            // 5011 values are gathered per period end date for the whole company group, not only
            // the given company.
            List<EsocValores5011> listCalculoInssEmpresaInss = new ArrayList<>();
            for (AberturaPeriodo abertura : aberturas) {
                listCalculoInssEmpresaInss.addAll(serviceEsocValores5011.findValores(empresa.getGrupoEmpresa(), abertura.getDataFinal()));
            }

            // Validation happens once when at least one 5011 value exists, even if none of them
            // has a balance to pay.
            if (isWithData(listCalculoInssEmpresaInss)) {
                validarDadosInssEmpresaContabilidade(empresaContabilidade);
            }
            for (EsocValores5011 valInss : listCalculoInssEmpresaInss) {
                // Only values whose saldoAPagar passes isWithData produce a title. The due date
                // uses the INSS day, and the competence dates come from periodoApuracao.
                if (ToolMethods.isWithData(valInss.getSaldoAPagar())) {
                    Titulo titulo = compGeracaoTitulos.gerarOutrosTitulosFolha(
                            empresaContabilidade.getPessoaInssFolha(),
                            empresaContabilidade.getPlanoContaInssFolha(),
                            EnumConstPessoa.EMPRESA.getEnumId(),
                            getDataPagamento(dataPagamento, empresaContabilidade.getDiaInssFolha(), ToolDate.getDateLastMonthDay(dataPagamento), null),
                            ToolDate.getDataInicial(valInss.getPeriodoApuracao()),
                            valInss.getPeriodoApuracao(),
                            ToolDate.getDataInicial(valInss.getPeriodoApuracao()),
                            MessagesBaseMentor.getMsg("tituloReferenteInssFolha", empresaContabilidade.getPessoaInssFolha().getNome()),
                            empresa,
                            opcoesFinanceiras,
                            valInss.getSaldoAPagar(),
                            null,
                            empresaContabilidade.getPlanoInssGerencialFolha(),
                            null
                    );
                    if (isNotNull(titulo)) {
                        titulos.add(build(titulo, valInss));
                    }
                }
            }

            // The fallback runs only when the 5011 list is empty. If 5011 values exist but all
            // have zero balance, neither source produces INSS titles.
            if (!isWithData(listCalculoInssEmpresaInss)) {
                List<HashMap> listCalculoInssEmpresa = new ArrayList<>();
                for (AberturaPeriodo abertura : aberturas) {
                    // Rows come per opened period. Each is expected to carry
                    // ID_CALCULO_INSS_EMPRESA, GPS and DATA_FINAL with the types cast below.
                    listCalculoInssEmpresa.addAll(serviceCalculoInssEmpresa.findCalculoInssEmpresaPorDataPagamentoEmpresa(dataPagamento, empresa, abertura));
                }

                if (isWithData(listCalculoInssEmpresa)) {
                    validarDadosInssEmpresaContabilidade(empresaContabilidade);
                }
                for (HashMap h : listCalculoInssEmpresa) {
                    Long idCalculoInssEmpresa = (Long) h.get("ID_CALCULO_INSS_EMPRESA");
                    Double gps = (Double) h.get("GPS");
                    Date dataFinal = (Date) h.get("DATA_FINAL");
                    if (ToolMethods.isWithData(gps)) {
                        Titulo titulo = compGeracaoTitulos.gerarOutrosTitulosFolha(
                                empresaContabilidade.getPessoaInssFolha(),
                                empresaContabilidade.getPlanoContaInssFolha(),
                                EnumConstPessoa.EMPRESA.getEnumId(),
                                getDataPagamento(dataPagamento, empresaContabilidade.getDiaInssFolha(), ToolDate.getDateLastMonthDay(dataPagamento), null),
                                dataFinal,
                                dataFinal,
                                dataFinal,
                                MessagesBaseMentor.getMsg("tituloReferenteInssFolha", empresaContabilidade.getPessoaInssFolha().getNome()),
                                empresa,
                                opcoesFinanceiras,
                                gps,
                                null,
                                empresaContabilidade.getPlanoInssGerencialFolha(),
                                null
                        );
                        if (isNotNull(titulo)) {
                            // The item holds the CalculoInssEmpresa reloaded by the row's id, not
                            // the raw map.
                            titulos.add(build(titulo, serviceCalculoInssEmpresa.get(idCalculoInssEmpresa)));
                        }
                    }
                }
            }
        }

        // Fetches IRRF rows for the calculation type coded (short) 3. Rows carry ID, IRRF and
        // DATA_FINAL.
        List<HashMap> listMovimentoFolhaIrrf = serviceMovimentoFolha.findMovimentoFolhaPorDataPagamentoEmpresaTipoCalculo(dataPagamento, empresa, (short) 3);

        // IRRF settings are checked once before the loop when any row exists. Unlike the FGTS
        // loop, they are not checked again per row.
        if (isWithData(listMovimentoFolhaIrrf)) {
            validarDadoIrrfEmpresaContabilidade(empresaContabilidade);
        }
        for (HashMap h : listMovimentoFolhaIrrf) {
            if (ToolMethods.isWithData((Number) h.get("IRRF"))) {
                AberturaPeriodo aberturaPeriodoIrrf = serviceAberturaPeriodo.get((Long) h.get("ID"));
                if (isNotNull(aberturaPeriodoIrrf)) {
                    // The due date comes from the general payment date, not the row's DATA_FINAL:
                    // the IRRF day of the following month.
                    Titulo titulo = compGeracaoTitulos.gerarOutrosTitulosFolha(
                            empresaContabilidade.getPessoaIrrfFolha(),
                            empresaContabilidade.getPlanoContaIrrfFolha(),
                            EnumConstPessoa.EMPRESA.getEnumId(),
                            getDataPagamentoIrrf(dataPagamento, empresaContabilidade.getDiaIrrfFolha()),
                            (Date) h.get("DATA_FINAL"),
                            (Date) h.get("DATA_FINAL"),
                            (Date) h.get("DATA_FINAL"),
                            MessagesBaseMentor.getMsg("tituloReferenteImpostoRenda", empresaContabilidade.getPessoaIrrfFolha().getNome()),
                            empresa,
                            opcoesFinanceiras,
                            (Double) h.get("IRRF"),
                            null,
                            empresaContabilidade.getPlanoIrrfGerencialFolha(),
                            null
                    );
                    if (isNotNull(titulo)) {
                        titulos.add(buildItemOutrosTitulosFolhaIRRF(titulo, aberturaPeriodoIrrf));
                    }
                }
            }
        }
        return titulos;
    }

    /**
     * Produces one guide title per payroll event row with a value. Each row must have exactly one
     * ParametrizacaoGuiaEventoFolha for its event.
     */
    private List<ItemOutrosTitulosFolha> gerarTituloValoresGuiasEventos(Date dataPagamento, Empresa empresa, OpcoesFinanceiras
            opcoesFinanceiras, EmpresaContabilidade empresaContabilidade, EmpresaRh empresaRh) throws ExceptionParametrizacao {
        List<ItemOutrosTitulosFolha> titulos = new ArrayList<>();
        // Rows carry ID_EVENTO, DESCRICAO, VALOR and DATA_FINAL. The description is used only in
        // error messages.
        List<HashMap> listItemMovimentoFolha = serviceMovimentoFolha.findItemMovimentoFolhaPorDataPagamentoEmpresa(dataPagamento, empresa);
        for (HashMap h : listItemMovimentoFolha) {
            Long idTipoCalculoEvento = (Long) h.get("ID_EVENTO");
            String descricaoEvento = (String) h.get("DESCRICAO");
            Double valor = (Double) h.get("VALOR");
            Date dataFinal = (Date) h.get("DATA_FINAL");
            // The parametrization is looked up only for rows with a value, so an unconfigured
            // event with no value does not throw.
            if (ToolMethods.isWithData(valor)) {
                List<ParametrizacaoGuiaEventoFolha> listParametrizacaoGuiaEventoFolha = serviceParametrizacaoGuiaEventoFolha.getParamPorEvento(idTipoCalculoEvento);
                ParametrizacaoGuiaEventoFolha parametrizacao = getParametrizacaoGuiaEventoFolha(listParametrizacaoGuiaEventoFolha, descricaoEvento);
                // The due date uses the parametrization's diaVencimento with no tipoFolha, so no
                // 13th-salary shift applies. The person, plans and due day are not null-checked
                // here before use.
                Titulo titulo = compGeracaoTitulos.gerarOutrosTitulosFolha(
                        parametrizacao.getPessoa(),
                        parametrizacao.getPlanoContaContabil(),
                        EnumConstPessoa.EMPRESA.getEnumId(),
                        getDataPagamento(dataPagamento, parametrizacao.getDiaVencimento(), dataFinal, null),
                        dataFinal,
                        dataFinal,
                        dataFinal,
                        MessagesBaseMentor.getMsg("tituloReferenteGuia", parametrizacao.getPessoa().getNome()),
                        empresa,
                        opcoesFinanceiras,
                        valor,
                        null,
                        parametrizacao.getPlanoContaGerencial(),
                        null
                );
                if (isNotNull(titulo)) {
                    // The item stores the TipoCalculoEvento reloaded by the event id from the row.
                    titulos.add(build(titulo, serviceTipoCalculoEvento.get(idTipoCalculoEvento)));
                }
            }
        }
        return titulos;
    }

    /**
     * An empty list throws E.ERP.1288.010 and more than one throws E.ERP.1288.011, both carrying
     * the event description. Otherwise the single entry is returned as is.
     */
    private ParametrizacaoGuiaEventoFolha getParametrizacaoGuiaEventoFolha(List<ParametrizacaoGuiaEventoFolha> listParametrizacaoGuiaEventoFolha, String descricaoEvento) throws ExceptionParametrizacao {
        if (!isWithData(listParametrizacaoGuiaEventoFolha)) {
            throw new ExceptionParametrizacao("E.ERP.1288.010", new Object[]{descricaoEvento});
        }
        if (listParametrizacaoGuiaEventoFolha.size() > 1) {
            throw new ExceptionParametrizacao("E.ERP.1288.011", new Object[]{descricaoEvento});
        }
        return listParametrizacaoGuiaEventoFolha.get(0);
    }

    /**
     * Checks only person and both plans, in one condition with code E.ERP.1288.007. GRRF dates
     * come from the rescission, so no day field is required.
     */
    private void validarDadoGrrfEmpresaContabilidade(EmpresaContabilidade empresaContabilidade)
            throws ExceptionInvalidData {
        if (isNull(empresaContabilidade.getPessoaGrrf())
                || isNull(empresaContabilidade.getPlanoContaGrrf())
                || isNull(empresaContabilidade.getPlanoGrrfGerencial())
        ) {
            throw new ExceptionInvalidData("E.ERP.1288.007", new Object[]{empresaContabilidade.getIdentificador()});
        }
    }

    /**
     * Four separate checks all raise E.ERP.1288.006 with the accounting id. The message does not
     * say which field is missing, and the due day must be set before getDataPagamentoIrrf is
     * called.
     */
    private void validarDadoIrrfEmpresaContabilidade(EmpresaContabilidade empresaContabilidade)
            throws ExceptionInvalidData {
        if (isNull(empresaContabilidade.getPlanoContaIrrfFolha())) {
            throw new ExceptionInvalidData("E.ERP.1288.006", new Object[]{empresaContabilidade.getIdentificador()});
        }
        if (isNull(empresaContabilidade.getPlanoIrrfGerencialFolha())) {
            throw new ExceptionInvalidData("E.ERP.1288.006", new Object[]{empresaContabilidade.getIdentificador()});
        }
        if (isNull(empresaContabilidade.getPessoaIrrfFolha())) {
            throw new ExceptionInvalidData("E.ERP.1288.006", new Object[]{empresaContabilidade.getIdentificador()});
        }
        if (isNull(empresaContabilidade.getDiaIrrfFolha())) {
            throw new ExceptionInvalidData("E.ERP.1288.006", new Object[]{empresaContabilidade.getIdentificador()});
        }
    }

    /**
     * Same pattern for INSS with code E.ERP.1288.009. getDiaInssFolha must be non-null because
     * getDataPagamento unboxes it into the calendar.
     */
    private void validarDadosInssEmpresaContabilidade(EmpresaContabilidade empresaContabilidade)
            throws ExceptionInvalidData {
        if (isNull(empresaContabilidade.getPlanoContaInssFolha())) {
            throw new ExceptionInvalidData("E.ERP.1288.009", new Object[]{empresaContabilidade.getIdentificador()});
        }
        if (isNull(empresaContabilidade.getPlanoInssGerencialFolha())) {
            throw new ExceptionInvalidData("E.ERP.1288.009", new Object[]{empresaContabilidade.getIdentificador()});
        }
        if (isNull(empresaContabilidade.getPessoaInssFolha())) {
            throw new ExceptionInvalidData("E.ERP.1288.009", new Object[]{empresaContabilidade.getIdentificador()});
        }
        if (isNull(empresaContabilidade.getDiaInssFolha())) {
            throw new ExceptionInvalidData("E.ERP.1288.009", new Object[]{empresaContabilidade.getIdentificador()});
        }
    }

    /**
     * Same pattern for FGTS with code E.ERP.1288.008. It is called both before and inside the FGTS
     * loop, with the same outcome each time.
     */
    private void validarDadosFgtsEmpresaContabilidade(EmpresaContabilidade empresaContabilidade)
            throws ExceptionInvalidData {
        if (isNull(empresaContabilidade.getPlanoContaFgtsFolha())) {
            throw new ExceptionInvalidData("E.ERP.1288.008", new Object[]{empresaContabilidade.getIdentificador()});
        }
        if (isNull(empresaContabilidade.getPlanoFgtsGerencialFolha())) {
            throw new ExceptionInvalidData("E.ERP.1288.008", new Object[]{empresaContabilidade.getIdentificador()});
        }
        if (isNull(empresaContabilidade.getPessoaFgtsFolha())) {
            throw new ExceptionInvalidData("E.ERP.1288.008", new Object[]{empresaContabilidade.getIdentificador()});
        }
        if (isNull(empresaContabilidade.getDiaFgtsFolha())) {
            throw new ExceptionInvalidData("E.ERP.1288.008", new Object[]{empresaContabilidade.getIdentificador()});
        }
    }

    /**
     * Caso tenha pagamento via Banco o sistema irá olhar se o colaborador tem dados bancários, se tiver o sistema irá ler a conta ativa e preferêncial e setar a carteira que está neste dado bancário, se não tiver a carteira fica nula.
     *
     * @param colaborador
     */
    private CarteiraCobranca verificarCarteiraDestino(Colaborador colaborador, Empresa empresa, OpcoesFinanceiras opcoesFinanceiras) {

        // The first account in list order that is both ativo and preferencial decides the carteira
        // from its instituicaoValor. Later matching accounts are ignored. The result is null when
        // the payment type is not bank, there are no accounts, or none qualify.
        if (isEquals(colaborador.getTipoPagamento(), EnumConstCnabPagamento.PAGAMENTO_VIA_BANCO.getEnumId()) && isWithData(colaborador.getPessoa().getContasBancarias())) {
            for (ContaBancariaPessoa contaSalarioColaborador : colaborador.getPessoa().getContasBancarias()) {
                if (isEquals(contaSalarioColaborador.getAtivo(), EnumConstantsMentorSimNao.SIM.getValue())
                        && isEquals(contaSalarioColaborador.getPreferencial(), EnumConstantsMentorSimNao.SIM.getValue())) {
                    return serviceCarteiraCobranca.findCarteiraCobrancaByColaborador(contaSalarioColaborador.getInstituicaoValor(), empresa, opcoesFinanceiras);
                }
            }
        }
        return null;
    }

    /**
     * Adds one month first, then sets the configured day. Example: payment 15 March, day 20 gives
     * 20 April; payment 31 January, day 10 clamps to 28 February and then gives 10 February. A
     * null day throws NullPointerException on unboxing.
     */
    private Date getDataPagamentoIrrf(Date dataPagamento, Short diaIrrfFolha) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(dataPagamento);
        g.add(GregorianCalendar.MONTH, 1);
        g.set(Calendar.DAY_OF_MONTH, diaIrrfFolha);
        return g.getTime();
    }

    /**
     * When ToolDate.dayFromDate differs between dataFinal and dataPagamento, the configured day is
     * set in the payment month. Otherwise the result moves to the following month.
     */
    private Date getDataPagamento(Date dataPagamento, Short diaVencimento, Date dataFinal, Short tipoFolha) {
        if (!isEquals(ToolDate.dayFromDate(dataFinal), ToolDate.dayFromDate(dataPagamento))) {
            GregorianCalendar g = new GregorianCalendar();
            g.setTime(dataPagamento);
            // Example: payment 5 March, due day 20 gives 20 March. With a 13th-salary tipoFolha
            // the month add below makes it 20 April.
            g.set(Calendar.DAY_OF_MONTH, diaVencimento);
            // Only the FGTS path passes a tipoFolha. INSS and event guides pass null and never get
            // the extra month here.
            if (isNotNull(tipoFolha)) {
                if (isEquals(tipoFolha, EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
                        || isEquals(tipoFolha, EnumConstTipoCalculoEvento.CALCULO_ADIANTAMENTO_13O.getValue())) {
                    g.add(GregorianCalendar.MONTH, 1);
                }
            }
            return g.getTime();
        } else {
            // The month is added before the day is set, like getDataPagamentoIrrf. Example:
            // payment 31 January, due day 20 clamps to 28 February and then becomes 20 February.
            GregorianCalendar g = new GregorianCalendar();
            g.setTime(dataPagamento);
            g.add(GregorianCalendar.MONTH, 1);
            g.set(Calendar.DAY_OF_MONTH, diaVencimento);
            return g.getTime();
        }
    }

}
