/*
 * Builds credit and receivables statistics for one person. It combines title balances from the
 * balance service, title counts and delays from the title service, third-party cheque values, open
 * orders, and billing figures for the person as a client or as an RPS taker. There are three
 * result shapes. The full EstatisticasPessoa comes from overloads that all funnel into
 * findEstatisticasPessoaInternal. The mobile DTO adds limits and a restriction list, and the NFC-e
 * DTO carries only balances. Tolerance days come from the person's stored summary map first and
 * from the financial options second. validarPesquisarFinanceiroCliente hands credit validation to
 * a per-person or per-group component.
 */
package com.fenrevio.basementorservice.service.impl.estatisticasfinanccomercpessoa;

import com.fenrevio.basementor.constants.enums.cliente.EnumConstTipoAnaliseCreditoCliente;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstAnaliseFinPessoa;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPagRec;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPessoaGrupoPessoa;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.impl.DadosEstatisticosFaturamento;
import com.fenrevio.basementor.model.impl.EstatisticasPessoa;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.components.analisecredito.CompAnaliseCreditoCliente;
import com.fenrevio.basementorservice.components.analisecredito.CompAnaliseCreditoGrupoPessoas;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapResumoInfoPessoa;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.fenrevio.basementorservice.service.impl.tomadorprestadorrps.ServiceTomadorPrestadorRpsImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceChequeTerceiros;
import com.fenrevio.basementorservice.service.interfaces.ServiceCliente;
import com.fenrevio.basementorservice.service.interfaces.ServiceEstatisticiasFinancComercPessoa;
import com.fenrevio.basementorservice.service.interfaces.ServicePessoa;
import com.fenrevio.basementorservice.service.interfaces.ServiceRps;
import com.fenrevio.basementorservice.service.interfaces.ServiceSaldoTitulos;
import com.fenrevio.basementorservice.service.interfaces.ServiceTitulo;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.estatisticascliente.mobile.DTOMobileEstatisticasPessoa;
import com.fenrevio.touchvomodel.vo.estatisticascliente.nfce.DTONFCeEstatisticasPessoa;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEstatisticasFinancComercPessoaImpl extends ServiceGenericImpl implements ServiceEstatisticiasFinancComercPessoa {

    /**
     * Supplies both the Pessoa wrapped by EstatisticasPessoa and the summary map that holds
     * tolerance days, limits, liberation data and the purchase flags.
     */
    @Autowired
    private ServicePessoa servicePessoa;
    @Autowired
    private ServiceTitulo serviceTitulo;
    @Autowired
    private ServiceSaldoTitulos serviceSaldoTitulo;
    @Autowired
    private ServiceChequeTerceiros serviceChequeTerceiros;
    @Autowired
    private ServiceCliente serviceCliente;
    @Autowired
    private ServiceTomadorPrestadorRpsImpl serviceTomadorPrestadorRps;
    @Autowired
    private ServiceRps serviceRps;
    @Autowired
    private ServicePedidoImpl servicePedido;

    /**
     * Uses the current moment as the query date and passes 0 as the devolution flag, as the other
     * three interface overloads also do; only the overload taking a Short lets the caller choose
     * it.
     */
    @Override
    public EstatisticasPessoa findEstatisticasPessoa(final Long idPessoa, final OpcoesFinanceiras op) {
        return findEstatisticasPessoaInternal(idPessoa, new Date(), op, (short) 0);
    }

    @Override
    public EstatisticasPessoa findEstatisticasPessoa(final Long idPessoa, final Date dataConsulta, final OpcoesFinanceiras op) {
        return findEstatisticasPessoaInternal(idPessoa, dataConsulta, op, (short) 0);
    }

    @Override
    public EstatisticasPessoa findEstatisticasPessoa(final Pessoa pessoa, final OpcoesFinanceiras op) {
        // The Pessoa is dereferenced at once for its identifier, so a null pessoa fails here
        // instead of reaching the services.
        return findEstatisticasPessoaInternal(pessoa.getIdentificador(), new Date(), op, (short) 0);
    }

    @Override
    public EstatisticasPessoa findEstatisticasPessoa(final Pessoa pessoa, final Date dataConsulta, final OpcoesFinanceiras op) {
        return findEstatisticasPessoaInternal(pessoa.getIdentificador(), dataConsulta, op, (short) 0);
    }

    /**
     * The only entry point that forwards a caller-chosen devolution flag; inside the internal
     * builder that flag reaches only the largest-delay and average-delay queries.
     */
    public EstatisticasPessoa findEstatisticasPessoa(final Long idPessoa, final OpcoesFinanceiras op, final Short desconsiderarTitulosDeDevolucao) {
        return findEstatisticasPessoaInternal(idPessoa, new Date(), op, desconsiderarTitulosDeDevolucao);
    }

    /**
     * Works from the person id and the summary map only, without loading Pessoa or Cliente. The
     * debt is the open titles balance, plus cheques and open orders when the options ask for them.
     * Both available limits are the summary-map limits minus that debt. For example, with open
     * titles 1000, returned cheques 200, uncleared cheques 300, open orders 500 and both options
     * on, the debt is 2000, and an order limit of 5000 leaves 3000.
     */
    public DTOMobileEstatisticasPessoa findEstatisticasPessoaMobile(final Long idPessoa, final Date dataConsulta, final OpcoesFinanceiras op) {
        
        GenericMapValues<GenMapResumoInfoPessoa> pes = servicePessoa.getEstatisticasFinanceiras(idPessoa);
        int diasTolerancia = getDiasTolerancia(op, pes);
        
        DTOMobileEstatisticasPessoa e = new DTOMobileEstatisticasPessoa();
        // Asked twice, first with tolerance 0 for the plain overdue balance and then with the
        // resolved tolerance for the grace-period balance; only the second one feeds the
        // overdue-titles restriction.
        e.setSaldoTitulosVencidosAbertos(findSaldoTitulosVencidosEmAberto(idPessoa, dataConsulta, 0));
        e.setSaldoTitulosVencidosAbertosCarencia(findSaldoTitulosVencidosEmAberto(idPessoa, dataConsulta, diasTolerancia));
        
        e.setSaldoTitulosAbertos(findSaldoTitulosAbertos(idPessoa, dataConsulta));
        e.setNumTitulosProtestados(serviceTitulo.findNumTitulosProtestados(idPessoa, EnumConstTituloPagRec.TIPO_TITULO_REC));
        e.setNumTitulosCartorio(serviceTitulo.findNumTitulosCartorio(idPessoa, EnumConstTituloPagRec.TIPO_TITULO_REC));
        e.setValorChequesNaoCompensados(serviceChequeTerceiros.valorChequesNaoCompensados(idPessoa));
        e.setValorChequesDevolvidos(serviceChequeTerceiros.valorChequesDevolvidos(idPessoa));
        // The debt always starts from the open titles balance; the two option checks below can
        // only add to it.
        e.setSaldoDevedor(e.getSaldoTitulosAbertos());
        if (op != null && ToolMethods.isAffirmative(op.getIncluirChequeAnCred())) {
            e.setSaldoDevedor(e.getSaldoDevedor() + e.getValorChequesDevolvidos() + e.getValorChequesNaoCompensados());
        }
        if (op != null && ToolMethods.isAffirmative(op.getIncluirPedAbertoAnCred())) {
            // Open orders here are looked up by person id, whereas setOnMapCliente looks them up
            // by Cliente.
            e.setValorPedidosAbertos(servicePedido.getValorPedidosAberto(idPessoa));
            e.setSaldoDevedor(e.getSaldoDevedor() + e.getValorPedidosAbertos());
        }
        // Without a summary map the two limits are left unset on the DTO, and the subtractions
        // below read them as they are.
        if (pes != null) {
            e.setValorLimiteCreditoFinanceiro(pes.getDouble(GenMapResumoInfoPessoa.LIMITE_CREDITO_FINANCEIRO));
            e.setValorLimiteCredito(pes.getDouble(GenMapResumoInfoPessoa.LIMITE_CREDITO_PEDIDO));
        }
        e.setValorLimiteDisponivelFinanceiro(e.getValorLimiteCreditoFinanceiro() - e.getSaldoDevedor());
        e.setValorLimiteDisponivel(e.getValorLimiteCredito() - e.getSaldoDevedor());
        // Must run after every balance and count is set, because avaliaRest reads the grace-period
        // balance, notary and protest counts and returned cheques from the DTO.
        List<DTOMobileEstatisticasPessoa.ItemRestricao> restricoes = avaliaRest(pes, e);
        e.setRestricoes(restricoes);
        return e;
    }

    /**
     * Follows the same balance and debt steps as the mobile variant. The summary map is used only
     * for tolerance days, so the result has no limits and no restrictions.
     */
    public DTONFCeEstatisticasPessoa findEstatisticasPessoaNFCe(final Long idPessoa, final Date dataConsulta, final OpcoesFinanceiras op) {
        
        GenericMapValues<GenMapResumoInfoPessoa> pes = servicePessoa.getEstatisticasFinanceiras(idPessoa);
        int diasTolerancia = getDiasTolerancia(op, pes);
        
        DTONFCeEstatisticasPessoa e = new DTONFCeEstatisticasPessoa();
        e.setSaldoTitulosVencidosAbertos(findSaldoTitulosVencidosEmAberto(idPessoa, dataConsulta, 0));
        e.setSaldoTitulosVencidosAbertosCarencia(findSaldoTitulosVencidosEmAberto(idPessoa, dataConsulta, diasTolerancia));
        
        e.setSaldoTitulosAbertos(findSaldoTitulosAbertos(idPessoa, dataConsulta));
        e.setNumTitulosProtestados(serviceTitulo.findNumTitulosProtestados(idPessoa, EnumConstTituloPagRec.TIPO_TITULO_REC));
        e.setNumTitulosCartorio(serviceTitulo.findNumTitulosCartorio(idPessoa, EnumConstTituloPagRec.TIPO_TITULO_REC));
        e.setValorChequesNaoCompensados(serviceChequeTerceiros.valorChequesNaoCompensados(idPessoa));
        e.setValorChequesDevolvidos(serviceChequeTerceiros.valorChequesDevolvidos(idPessoa));
        e.setSaldoDevedor(e.getSaldoTitulosAbertos());
        if (op != null && ToolMethods.isAffirmative(op.getIncluirChequeAnCred())) {
            e.setSaldoDevedor(e.getSaldoDevedor() + e.getValorChequesDevolvidos() + e.getValorChequesNaoCompensados());
        }
        if (op != null && ToolMethods.isAffirmative(op.getIncluirPedAbertoAnCred())) {
            e.setValorPedidosAbertos(servicePedido.getValorPedidosAberto(idPessoa));
            e.setSaldoDevedor(e.getSaldoDevedor() + e.getValorPedidosAbertos());
        }
        return e;
    }

    /*Se for pedido de devolução não é considerado no atraso*/
    private EstatisticasPessoa findEstatisticasPessoaInternal(final Long idPessoa, final Date dataConsulta, final OpcoesFinanceiras op, final Short desconsiderarTitulosDeDevolucao) {

        // Later steps use the loaded Pessoa's identifier for some queries and the idPessoa
        // argument for others, so both refer to the same person only if servicePessoa.get returns
        // the matching record.
        EstatisticasPessoa e = new EstatisticasPessoa(servicePessoa.get(idPessoa));
        
        GenericMapValues<GenMapResumoInfoPessoa> pes = servicePessoa.getEstatisticasFinanceiras(idPessoa);
        int diasTolerancia = getDiasTolerancia(op, pes);
        
        // The zero-tolerance overdue balance is later subtracted from the financial limit, while
        // the grace-period balance is only stored.
        e.setSaldoTitulosVencidosAbertos(findSaldoTitulosVencidosEmAberto(e.getPessoa().getIdentificador(), dataConsulta, 0));
        e.setSaldoTitulosVencidosAbertosCarencia(findSaldoTitulosVencidosEmAberto(e.getPessoa().getIdentificador(), dataConsulta, diasTolerancia));
        e.setSaldoTitulosAVencer(findSaldoTitulosAVencer(e.getPessoa(), dataConsulta));
        e.setSaldoTitulosAbertos(findSaldoTitulosAbertos(e.getPessoa(), dataConsulta));
        e.setValorTotalTitulos(serviceTitulo.findValorTotalTitulos(e.getPessoa(), EnumConstTituloPagRec.TIPO_TITULO_REC));
        e.setNumTitulosProtestados(serviceTitulo.findNumTitulosProtestados(e.getPessoa(), EnumConstTituloPagRec.TIPO_TITULO_REC));
        e.setNumTitulosCartorio(serviceTitulo.findNumTitulosCartorio(e.getPessoa(), EnumConstTituloPagRec.TIPO_TITULO_REC));
        // Only these two delay queries receive the devolution flag; the percentage query and every
        // balance query ignore it.
        e.setMaiorAtraso(serviceTitulo.findMaiorAtrasoTitulo(e.getPessoa(), EnumConstTituloPagRec.TIPO_TITULO_REC, desconsiderarTitulosDeDevolucao));
        e.setAtrasoMedio(serviceTitulo.findAtrasoMedioTitulos(e.getPessoa(), EnumConstTituloPagRec.TIPO_TITULO_REC, desconsiderarTitulosDeDevolucao));
        e.setPorcentagem(serviceTitulo.findPercentualAtrasoTitulos(e.getPessoa(), EnumConstTituloPagRec.TIPO_TITULO_REC));
        e.setValorChequesNaoCompensados(serviceChequeTerceiros.valorChequesNaoCompensados(idPessoa));
        e.setValorChequesDevolvidos(serviceChequeTerceiros.valorChequesDevolvidos(idPessoa));
        // The advance-payment figures are the only ones fetched for both payable and receivable
        // titles; everything else here is receivable-only.
        e.setSaldoAntecipadoPagar(serviceTitulo.findSaldoTitulosAntecipado(idPessoa, EnumConstTituloPagRec.TIPO_TITULO_PAG));
        e.setSaldoAntecipadoReceber(serviceTitulo.findSaldoTitulosAntecipado(idPessoa, EnumConstTituloPagRec.TIPO_TITULO_REC));
        e.setValorTotalTitulosAntecPag(serviceTitulo.findValorTotalTitulosAntecipados(idPessoa, EnumConstTituloPagRec.TIPO_TITULO_PAG));
        e.setValorTotalTitulosAntecRec(serviceTitulo.findValorTotalTitulosAntecipados(idPessoa, EnumConstTituloPagRec.TIPO_TITULO_REC));
        // The balances must be set before setOnMapCliente, which subtracts them when working out
        // the available limit.
        e.setSaldoDevedor(getSaldoDevedor(e, op));

        // The taker step runs last, so when a person is both a client and an RPS taker the last,
        // largest and first billing figures from RPS replace those from invoices.
        setOnMapCliente(e);
        setOnMapTomador(e);

        return e;
    }

    /**
     * Precedence is the per-person value in the summary map, then the options, then 0. For
     * example, if the map holds 5 and the options hold 10 the result is 5; if the map lacks the
     * key it is 10; if there is no map and no options it is 0.
     */
    private int getDiasTolerancia(OpcoesFinanceiras op, GenericMapValues<GenMapResumoInfoPessoa> pes) {
        int diasTolerancia = 0;
        if (pes != null && pes.getInteger(GenMapResumoInfoPessoa.DIAS_TOLERANCIA_SALDO_VENC) != null) {
            diasTolerancia = pes.getInteger(GenMapResumoInfoPessoa.DIAS_TOLERANCIA_SALDO_VENC);
        } else if (op != null) {
            diasTolerancia = op.getDiasToleranciaAnaliseCredito();
        }
        return diasTolerancia;
    }

    /**
     * Does nothing when the person has no client record, so credit limits, validity date, invoice
     * billing and order figures stay unset in that case. Otherwise it copies the client's
     * financial data and works out both available limits.
     */
    private void setOnMapCliente(EstatisticasPessoa e) {
        Cliente cliente = serviceCliente.findClienteByPessoa(e.getPessoa());
        if (cliente == null) {
            return;
        }
        e.setCliente(cliente);
        e.setDataLiberacao(e.getCliente().getFinanceiro().getDataLiberacaoCredito());
        e.setDiasVigorLimite(e.getCliente().getFinanceiro().getDiasVigorLimiteCred());
        e.setValorLimiteCredito(e.getCliente().getFinanceiro().getLimiteCredito());
        e.setValorLimiteCreditoFinanceiro(e.getCliente().getFinanceiro().getLimiteCreditoFinanceiro());

        // The validity date is set only when both the liberation date and the number of days in
        // force are present.
        if (e.getDataLiberacao() != null
                && e.getDiasVigorLimite() != null) {
            e.setDataValidadeLimite(ToolDate.nextDays(e.getDataLiberacao(), e.getDiasVigorLimite().intValue()));
        }
        DadosEstatisticosFaturamento ultimaFatura = serviceCliente.getUltimoFaturamentoNf(cliente);
        DadosEstatisticosFaturamento maiorFatura = serviceCliente.getMaiorFaturamentoNf(cliente);
        DadosEstatisticosFaturamento primeiraFatura = serviceCliente.getPrimeiroFaturamentoNf(cliente);

        e.setUltimaFatura(ultimaFatura);
        e.setMaiorFatura(maiorFatura);
        e.setPrimeiraFatura(primeiraFatura);
        e.setValorMedioPedido(servicePedido.getValorMedioPedidos(cliente));
        e.setValorPedidosAbertos(servicePedido.getValorPedidoAberto(cliente));

        // Reads the open titles balance and cheque values already set in findEstatisticasPessoaInternal, so
        // it depends on that order. Open orders here are looked up by client, not by person id.
        Double limiteDisponiveL = e.getValorLimiteCredito()
                - e.getValorPedidosAbertos()
                - e.getValorChequesNaoCompensados()
                - e.getSaldoTitulosAbertos()
                - e.getValorChequesDevolvidos();
        e.setValorLimiteDisponivel(limiteDisponiveL);

        // The financial limit is reduced by overdue and to-fall-due receivables rather than by
        // saldoDevedor. For example, a limit of 10000 with 1500 overdue and 2500 not yet due
        // leaves 6000.
        Double limiteDisponivelFinanceiro = e.getValorLimiteCreditoFinanceiro()
                - e.getSaldoTitulosVencidosAbertos()
                - e.getSaldoTitulosAVencer();
        e.setValorLimiteDisponivelFinanceiro(limiteDisponivelFinanceiro);
    }

    /**
     * Does nothing when the person is not an RPS taker. Otherwise it stores the taker and
     * overwrites the three billing figures with values from RPS documents.
     */
    private void setOnMapTomador(EstatisticasPessoa e) {
        TomadorPrestadorRps toma = serviceTomadorPrestadorRps.findClienteByPessoa(e.getPessoa());
        if (toma == null) {
            return;
        }
        e.setTomadorPrestadorRPS(toma);

        DadosEstatisticosFaturamento ultimaFatura = serviceRps.getUltimoFaturamentoRps(toma);
        DadosEstatisticosFaturamento maiorFatura = serviceRps.getMaiorFaturamentoRps(toma);
        DadosEstatisticosFaturamento primeiraFatura = serviceRps.getPrimeiroFaturamentoRps(toma);

        e.setMaiorFatura(maiorFatura);
        e.setUltimaFatura(ultimaFatura);
        e.setPrimeiraFatura(primeiraFatura);

    }

    /**
     * Receivable titles only, scoped to the single person rather than a person group; callers pass
     * 0 or the resolved tolerance days.
     */
    private Double findSaldoTitulosVencidosEmAberto(final Long idPessoa, final Date dataConsulta, final int diasTolerancia) {
        return serviceSaldoTitulo.getSaldoVencidoPessoa(idPessoa, diasTolerancia, EnumConstSaldoTitPagRec.TIPO_TITULO_REC, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA, dataConsulta);
    }

    private Double findSaldoTitulosAVencer(final Pessoa pessoa, final Date dataConsulta) {
        return serviceSaldoTitulo.getSaldoTitulosAVencer(pessoa.getIdentificador(), EnumConstSaldoTitPagRec.TIPO_TITULO_REC, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA, dataConsulta);
    }

    private Double findSaldoTitulosAVencer(final Long idPessoa, final Date dataConsulta) {
        return serviceSaldoTitulo.getSaldoTitulosAVencer(idPessoa, EnumConstSaldoTitPagRec.TIPO_TITULO_REC, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA, dataConsulta);
    }

    /**
     * Delegates to the id overload, so both calling paths run the same balance query.
     */
    private Double findSaldoTitulosAbertos(final Pessoa pessoa, final Date dataConsulta) {
        return findSaldoTitulosAbertos(pessoa.getIdentificador(), dataConsulta);
    }

    private Double findSaldoTitulosAbertos(final Long idPessoa, final Date dataConsulta) {
        return serviceSaldoTitulo.getSaldoDevedorPessoa(idPessoa, EnumConstSaldoTitPagRec.TIPO_TITULO_REC, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA, dataConsulta);
    }

    /**
     * Applies the same cheque rule as the mobile and NFC-e variants but never adds open orders.
     * For example, open titles 1000 plus cheques 200 and 300 gives 1500 when incluirChequeAnCred
     * is affirmative, and 1000 otherwise.
     */
    private Double getSaldoDevedor(EstatisticasPessoa e, OpcoesFinanceiras op) {
        Double valor = e.getSaldoTitulosAbertos();
        if (op != null && ToolMethods.isAffirmative(op.getIncluirChequeAnCred())) {
            valor = valor + (e.getValorChequesDevolvidos() + e.getValorChequesNaoCompensados());
        }
        return valor;
    }

    /**
     * Returns an empty list when there is no summary map or when naoAvaliarFinanceiro is 1.
     * Otherwise each failing check appends an entry, and entries are never merged. A missing
     * liberation date together with missing days gives two DATA_LIBERACAO_EXPIRADA items, and
     * notary, protest and grace-period checks can each add CLIENTE_POSSUI_TITULOS_VENCIDOS.
     */
    private List<DTOMobileEstatisticasPessoa.ItemRestricao> avaliaRest(final GenericMapValues<GenMapResumoInfoPessoa> dadosPes, DTOMobileEstatisticasPessoa det) {
        List<DTOMobileEstatisticasPessoa.ItemRestricao> res = new LinkedList<>();
        if (dadosPes == null) {
            return res;
        }
        Date dataLiberacaoLimite = dadosPes.getDate(GenMapResumoInfoPessoa.DATA_LIBERACAO_LIMITE);
        Integer diasLiberacaoLimite = dadosPes.getInteger(GenMapResumoInfoPessoa.DIAS_LIBERACAO_LIMITE);
        Double limiteCreditoPedido = dadosPes.getDouble(GenMapResumoInfoPessoa.LIMITE_CREDITO_PEDIDO);
        Double limiteCreditoFinanceiro = dadosPes.getDouble(GenMapResumoInfoPessoa.LIMITE_CREDITO_FINANCEIRO);
        Integer habilitarCompras = dadosPes.getInteger(GenMapResumoInfoPessoa.HABILITAR_COMPRAS);
        Short naoAvaliarFinanceiro = dadosPes.getShort(GenMapResumoInfoPessoa.NAO_AVALIAR_FINANCEIRO);

        if (ToolMethods.isEquals(naoAvaliarFinanceiro, (short) 1)) {
            return res;
        }

        if (ToolMethods.isEquals(habilitarCompras, (short) 0)) {
            res.add(new DTOMobileEstatisticasPessoa.ItemRestricao(EnumConstAnaliseFinPessoa.CLIENTE_INABILITADO_PARA_COMPRA));
        }

        if (dataLiberacaoLimite == null) {
            res.add(new DTOMobileEstatisticasPessoa.ItemRestricao(EnumConstAnaliseFinPessoa.DATA_LIBERACAO_EXPIRADA));
        }
        if (dataLiberacaoLimite != null && diasLiberacaoLimite != null) {//Data expirou?
            // The limit counts as expired only when liberation date plus days falls strictly
            // before today with the time stripped, so a limit ending today still passes.
            Date next = ToolDate.nextDays(dataLiberacaoLimite, diasLiberacaoLimite);
            if (next.before(ToolDate.dataSemHora(new Date()))) {
                res.add(new DTOMobileEstatisticasPessoa.ItemRestricao(EnumConstAnaliseFinPessoa.DATA_LIBERACAO_EXPIRADA));
            }
        }
        if (diasLiberacaoLimite == null) {
            res.add(new DTOMobileEstatisticasPessoa.ItemRestricao(EnumConstAnaliseFinPessoa.DATA_LIBERACAO_EXPIRADA));
        }
        // Uses the grace-period balance, so titles overdue by no more than the tolerance days
        // raise no restriction.
        if (det.getSaldoTitulosVencidosAbertosCarencia() != null && det.getSaldoTitulosVencidosAbertosCarencia() > 0.0) {
            res.add(new DTOMobileEstatisticasPessoa.ItemRestricao(EnumConstAnaliseFinPessoa.CLIENTE_POSSUI_TITULOS_VENCIDOS));
        }
        if (det.getNumTitulosCartorio() != null && det.getNumTitulosCartorio() > 0L) {
            res.add(new DTOMobileEstatisticasPessoa.ItemRestricao(EnumConstAnaliseFinPessoa.CLIENTE_POSSUI_TITULOS_VENCIDOS));
        }
        if (det.getNumTitulosProtestados() != null && det.getNumTitulosProtestados() > 0L) {
            res.add(new DTOMobileEstatisticasPessoa.ItemRestricao(EnumConstAnaliseFinPessoa.CLIENTE_POSSUI_TITULOS_VENCIDOS));
        }
        if (det.getValorChequesDevolvidos() != null && det.getValorChequesDevolvidos() > 0.0) {
            res.add(new DTOMobileEstatisticasPessoa.ItemRestricao(EnumConstAnaliseFinPessoa.CLIENTE_POSSUI_CHEQUES_DEVOLVIDOS));
        }
        // A missing limit is treated like a zero or negative one and flagged.
        if (limiteCreditoPedido == null || limiteCreditoPedido <= 0.0) {
            res.add(new DTOMobileEstatisticasPessoa.ItemRestricao(EnumConstAnaliseFinPessoa.LIMITE_CREDITO_INFERIOR));
        }
        if (limiteCreditoFinanceiro == null || limiteCreditoFinanceiro <= 0.0) {
            res.add(new DTOMobileEstatisticasPessoa.ItemRestricao(EnumConstAnaliseFinPessoa.LIMITE_CREDITO_FINANCEIRO_INFERIOR));
        }

        return res;
    }

    /**
     * With null options nothing is validated and an empty WebDTOResult comes back. Person-level
     * analysis is used when the options select it or when the person has no group; otherwise the
     * whole group is validated. Both components are fetched through getBean on each call.
     */
    public WebDTOResult validarPesquisarFinanceiroCliente(UnidadeFatCliente cliente, final Double valorAdicional, final OpcoesFinanceiras opFin) {
        if (opFin != null) {
            // Because of short-circuit evaluation, the client, person and group chain is read only
            // when the analysis type is not the per-person one.
            if (ToolMethods.isEquals(
                    opFin.getTipoAnaliseCreditoCliente(),
                    EnumConstTipoAnaliseCreditoCliente.TIPO_ANALISE_CRED_CLIENTE_PESSOA.getValue())
                    || (cliente.getCliente().getPessoa().getGrupoPessoas() == null)) {
                CompAnaliseCreditoCliente compAnaliseCreditoCliente = getBean(CompAnaliseCreditoCliente.class);
                return compAnaliseCreditoCliente.validarClienteFinanceiro(cliente, valorAdicional, opFin);
            } else {
                CompAnaliseCreditoGrupoPessoas compAnaliseCreditoGrupoPessoas = getBean(CompAnaliseCreditoGrupoPessoas.class);
                return compAnaliseCreditoGrupoPessoas.validarClienteFinanceiro(cliente.getCliente().getPessoa().getGrupoPessoas(), valorAdicional, opFin);
            }
        }
        return new WebDTOResult();
    }
}
