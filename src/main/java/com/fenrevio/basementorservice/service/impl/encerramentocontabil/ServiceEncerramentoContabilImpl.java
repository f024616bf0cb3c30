/*
 * Closes an accounting period for a company group in stages. It first records a before-closing
 * snapshot of the balances as SaldoContaAno rows under the closing's items. It then posts entries
 * that carry each nonzero balance of the accounts from findContasAnaliticaResultado into the
 * closing's result account. Next it posts a profit-or-loss entry per item from that result
 * account's remaining balance. Finally it copies post-closing figures into the snapshot and
 * attaches a set of period locks. saveOrUpdateOnly runs these stages in that order, and every
 * stage reads its dates, year, accounts and histories from the EncerramentoContabil passed along.
 */
package com.fenrevio.basementorservice.service.impl.encerramentocontabil;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsNivelContaRet;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsOrdenacao;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldo;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldoRetorno;
import com.fenrevio.basementor.model.impl.SaldoContaContabil;
import com.fenrevio.basementor.model.vo.BloqueioAlteracaoEstoque;
import com.fenrevio.basementor.model.vo.BloqueioBaixaTitulos;
import com.fenrevio.basementor.model.vo.BloqueioCTePeriodo;
import com.fenrevio.basementor.model.vo.BloqueioComProducao;
import com.fenrevio.basementor.model.vo.BloqueioContabil;
import com.fenrevio.basementor.model.vo.BloqueioGeral;
import com.fenrevio.basementor.model.vo.BloqueioLancamentoContabil;
import com.fenrevio.basementor.model.vo.BloqueioLancamentoContabilEmpresa;
import com.fenrevio.basementor.model.vo.BloqueioLancamentoCtrcCte;
import com.fenrevio.basementor.model.vo.BloqueioMovFolhas;
import com.fenrevio.basementor.model.vo.BloqueioMovimentoBancario;
import com.fenrevio.basementor.model.vo.BloqueioNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.BloqueioNotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.BloqueioRequisicao;
import com.fenrevio.basementor.model.vo.BloqueioTransfContaValor;
import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EncerramentoContabil;
import com.fenrevio.basementor.model.vo.EncerramentoContabilItem;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.SaldoContaAno;
import com.fenrevio.basementorservice.dao.impl.DaoEncerramentoContabilImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;
import com.fenrevio.basementorservice.service.impl.saldoconta.ServiceSaldoContaImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEmpresa;
import com.fenrevio.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Primary
@Service
public class ServiceEncerramentoContabilImpl extends ServiceGenericEntityImpl<EncerramentoContabil, Long, DaoEncerramentoContabilImpl> {

    /**
     * Collaborators are injected through the constructor and never reassigned; createBloqueio and
     * saveOrUpdateOnly also look up beans through Context at call time instead of using these
     * fields.
     */
    final ServicePlanoContaImpl servicePlanoConta;
    final ServiceSaldoContaImpl serviceSaldoConta;
    final ServiceEmpresa serviceEmpresa;
    final SCompCriacaoLancamentoImpl helperLancamento;
    final SCompCriacaoLoteContabilImpl helperLote;
    final ServiceGrupoEmpresaImpl serviceGrupoEmpresaImpl;

    /**
     * The DAO is handed to the generic superclass, and the methods below reach it through
     * getGenericDao or getDao.
     */
    public ServiceEncerramentoContabilImpl(ServicePlanoContaImpl servicePlanoConta,
                                           ServiceSaldoContaImpl serviceSaldoConta,
                                           ServiceEmpresa serviceEmpresa,
                                           SCompCriacaoLancamentoImpl helperLancamento,
                                           SCompCriacaoLoteContabilImpl helperLote,
                                           ServiceGrupoEmpresaImpl serviceGrupoEmpresaImpl, DaoEncerramentoContabilImpl genericDao) {
        super(genericDao);
        this.servicePlanoConta = servicePlanoConta;
        this.serviceSaldoConta = serviceSaldoConta;
        this.serviceEmpresa = serviceEmpresa;
        this.helperLancamento = helperLancamento;
        this.helperLote = helperLote;
        this.serviceGrupoEmpresaImpl = serviceGrupoEmpresaImpl;
    }


    /**
     * Both lookups delegate to the DAO with the same range and group; this one returns a single
     * EncerramentoContabil and the next one a list.
     */
    public EncerramentoContabil getVerificarExisteEncerramentoContabilNasDatas(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        return getGenericDao().getVerificarExisteEncerramentoContabilNasDatas(dataInicial, dataFinal, grupoEmpresa);
    }

    public List<EncerramentoContabil> getVerificarExisteEncerramentosContabilNasDatas(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        return getGenericDao().getVerificarExisteEncerramentosContabilNasDatas(dataInicial, dataFinal, grupoEmpresa);
    }


    /**
     * Takes the before-closing snapshot for the whole group: balances over dataInicial to
     * dataFinal for the group of vo's company, general balance type, all account levels, numeric
     * order. Any existing items are replaced by exactly one item whose SaldoContaAno rows hold the
     * before-closing figures, and the whole graph is saved.
     */
    public EncerramentoContabil salvarSaldosAntesFechTotalPeriodo(EncerramentoContabil vo) {
        // Nao deve ser considerado filtro por centro de resultado na geração do encerramento contabil.
        List<SaldoContaContabil> saldos = serviceSaldoConta.findSaldosConta(null, null, null, null, vo.getDataInicial(),
                vo.getDataFinal(), vo.getEmpresa().getGrupoEmpresa().getIdentificador(),
                EnumConstantsTipoSaldoRetorno.TODOS_SALDOS, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL,
                EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS,
                EnumConstantsOrdenacao.ORDEM_NUMERICA);

        EncerramentoContabilItem i = new EncerramentoContabilItem();
        i.setEncerramentoContabil(vo);
        i.setEmpresa(vo.getEmpresa());
        // The item's company must already be set here, because the conversion reads the group from
        // it.
        i.setSaldoContasAno(saldosContaToSaldosContaAno(saldos, vo, i));
        // A null result center marks the item as group-wide, so the later stages query
        // TIPO_SALDO_GERAL for it.
        i.setCentroResultadoContFin(null);
        List<EncerramentoContabilItem> itens = new ArrayList<>();
        itens.add(i);
        // Replacing the list discards any items vo already had; every later stage iterates this
        // list.
        vo.setItensEncerramentoContabil(itens);

        // saveOrUpdate's return value replaces vo, so callers must keep using the returned
        // instance.
        vo = getGenericDao().saveOrUpdate(vo);
        return vo;
    }


    /**
     * Builds one SaldoContaAno per balance, in the order given, loading each account by its id.
     * Only the AntesEnc figures are set here; salvarEAtualizarSaldosAnuais fills saldoAnterior,
     * valorCredito and valorDebito later. The group comes from the item's company, so that company
     * must be set before the call.
     */
    protected List<SaldoContaAno> saldosContaToSaldosContaAno(List<SaldoContaContabil> saldos, EncerramentoContabil vo, EncerramentoContabilItem item) {
        List result = new ArrayList<>();
        for (SaldoContaContabil saldoAntesFech : saldos) {
            PlanoConta pc = servicePlanoConta.get(saldoAntesFech.getIdPlanoConta());
            SaldoContaAno saldoAno = new SaldoContaAno();
            saldoAno.setAno(vo.getAno());
            // dataBase is the period end, the same date the closing lots are dated with.
            saldoAno.setDataBase(vo.getDataFinal());
            saldoAno.setConta(pc);
            saldoAno.setValorCreditoAntesEnc(saldoAntesFech.getValorCredito());
            saldoAno.setValorDebitoAntesEnc(saldoAntesFech.getValorDebito());
            saldoAno.setSaldoAnteriorAntesEnc(saldoAntesFech.getSaldoAnterior());
            saldoAno.setSaldoAntesEnc(saldoAntesFech.getSaldoAtual());
            saldoAno.setEncerramentoContabilItem(item);
            saldoAno.setGrupoEmpresa(item.getEmpresa().getGrupoEmpresa());
            result.add(saldoAno);
        }
        return result;
    }


    /**
     * For each item, reads the balances of the result accounts at dataFinal, filtered by the
     * item's result center when it has one. It stores a lot of closing entries in loteLancRes, or
     * null when none were generated, and then saves vo.
     */
    public EncerramentoContabil encerramentoContabil(final EncerramentoContabil vo) {
        for (EncerramentoContabilItem i : vo.getItensEncerramentoContabil()) {
            List<SaldoContaContabil> saldos = getSaldosContaResultado(vo.getDataFinal(),
                    vo.getEmpresa().getGrupoEmpresa(), i.getCentroResultadoContFin());
            i.setLoteLancRes(getLoteLancResultado(saldos, vo, i));
        }

        return getGenericDao().saveOrUpdate(vo);
    }

    /**
     * Queries one balance per account from findContasAnaliticaResultado, using dataFim as both
     * start and end date. With a result center, the initial and final center ids are both its id,
     * so the range covers just that center. Without one, both ids stay null and the general
     * balance type is used. The result keeps the account order of findContasAnaliticaResultado.
     */
    private List<SaldoContaContabil> getSaldosContaResultado(Date dataFim, GrupoEmpresa grupo, CentroResultadoContFin centroResultadoContFin) {
        EnumConstantsTipoSaldo tipoSaldo = EnumConstantsTipoSaldo.TIPO_SALDO_GERAL;
        Long idCentroResultadoInicial = null;
        Long idCentroResultadoFinal = null;
        if (!isNull(centroResultadoContFin)) {
            tipoSaldo = EnumConstantsTipoSaldo.TIPO_SALDO_CENTRO_RESULTADO;
            idCentroResultadoInicial = idCentroResultadoFinal = centroResultadoContFin.getIdentificador();
        }
        List<SaldoContaContabil> response = new ArrayList<>();
        List<PlanoConta> contas = servicePlanoConta.findContasAnaliticaResultado();
        for (PlanoConta p : contas) {
            SaldoContaContabil s = serviceSaldoConta.findSaldoContaUnica(idCentroResultadoInicial, idCentroResultadoFinal, p.getCodigo(), dataFim, dataFim, grupo.getIdentificador(), tipoSaldo);
            response.add(s);
        }
        return response;
    }


    /**
     * Creates a lot dated dataFinal for the item's company with origin ENCERRAMENTO_CONTABIL and
     * fills it with the generated entries. When no account had a nonzero balance the lot is
     * dropped and null is returned, so the item gets no result lot.
     */
    protected LoteContabil getLoteLancResultado(List<SaldoContaContabil> saldos, EncerramentoContabil vo, EncerramentoContabilItem item) {
        LoteContabil lote = helperLote.criarLoteContabil(
                vo.getDataFinal(),
                item.getEmpresa(),
                ConstEnumOrigemLoteContabil.ENCERRAMENTO_CONTABIL);
        List<Lancamento> lancResultado = gerarLancamentoResultado(saldos, vo.getContaResultado(), lote, vo.getHistoricoPadrao(), vo.getHistorico(), item.getEmpresa());
        lote.setLancamentos(lancResultado);
        if (!lote.getLancamentos().isEmpty()) {
            return lote;
        }
        return null;
    }


    /**
     * Builds one entry per nonzero balance whose id loads an account marked ANALITICO, pairing
     * that account with contaResultado; balances without an account id and accounts with another
     * mark are skipped. The side follows the sign and the value is the magnitude. For example,
     * saldoAtual 150.0 gives debit contaResultado, credit the account, value 150.0, while
     * saldoAtual -80.0 gives debit the account, credit contaResultado, value 80.0.
     */
    protected List<Lancamento> gerarLancamentoResultado(List<SaldoContaContabil> saldos, PlanoConta contaResultado,
                                                        LoteContabil lote, HistoricoPadrao historico, String complHistorico, Empresa empresa) {
        List<Lancamento> response = new LinkedList<>();
        for (SaldoContaContabil s : saldos) {
            if (s.getIdPlanoConta() != null) {
                PlanoConta pc = servicePlanoConta.get(s.getIdPlanoConta());
                // The comparison with 0.0 is exact, so any nonzero amount, however small, yields
                // an entry.
                if ((pc.getMarca() == EnumConstSinteticoAnalitico.ANALITICO.getValueInt()) && (s.getSaldoAtual() != 0.0)) {
                    // Every entry shares the same lot, company, standard history and complement
                    // text.
                    Lancamento lanc = helperLancamento.newLancamento(lote, empresa);
                    lanc.setHistoricoPadrao(historico);
                    lanc.setHistorico(complHistorico);
                    if (s.getSaldoAtual() > 0.0) {
                        lanc.setPlanoContaDeb(contaResultado);
                        lanc.setPlanoContaCred(pc);
                        lanc.setValor(s.getSaldoAtual());
                    } else {
                        lanc.setPlanoContaDeb(pc);
                        lanc.setPlanoContaCred(contaResultado);
                        lanc.setValor(s.getSaldoAtual() * -1);
                    }
                    response.add(lanc);
                }
            }
        }
        return response;
    }

    /**
     * Replaces vo with the instance getDao returns for its identifier, so the argument must
     * already have been saved. It then sets bloquearPeriodo to 1, fills post-closing figures into
     * the snapshot rows and attaches a new set of locks before saving.
     */
    public EncerramentoContabil salvarSaldosAtuais(EncerramentoContabil vo) {
        vo = getDao().get(vo.getIdentificador());
        vo.setBloquearPeriodo((short) 1);
        // The figures are filled before createBloqueio, and both work on the reloaded instance
        // that is saved below.
        salvarEAtualizarSaldosAnuais(vo);
        vo.setBloqueioGeral(createBloqueio(vo));
        vo = getGenericDao().saveOrUpdate(vo);
        return vo;
    }


    /**
     * For each item, queries the balances of the closing period, using the item's result center as
     * both ends of the center range, or the general type when it has none. Each SaldoContaAno is
     * then matched to the balance with the same account id. A match copies saldoAnterior,
     * valorCredito and valorDebito into the row, and rows with no match keep their previous
     * values. Either way, the row is linked back to its item.
     */
    protected void salvarEAtualizarSaldosAnuais(EncerramentoContabil vo) {
        for (EncerramentoContabilItem e : vo.getItensEncerramentoContabil()) {
            Long idCentroResultado = null;
            EnumConstantsTipoSaldo tipoSaldo = EnumConstantsTipoSaldo.TIPO_SALDO_GERAL;
            if (!isNull(e.getCentroResultadoContFin())) {
                idCentroResultado = e.getCentroResultadoContFin().getIdentificador();
                tipoSaldo = EnumConstantsTipoSaldo.TIPO_SALDO_CENTRO_RESULTADO;
            }
            List<SaldoContaContabil> saldosAtuais = serviceSaldoConta.findSaldosConta(idCentroResultado, idCentroResultado, null, null, vo.getDataInicial(),
                    vo.getDataFinal(), vo.getEmpresa().getGrupoEmpresa().getIdentificador(),
                    EnumConstantsTipoSaldoRetorno.TODOS_SALDOS, tipoSaldo,
                    EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS,
                    EnumConstantsOrdenacao.ORDEM_NUMERICA);
            for (SaldoContaAno saldo : e.getSaldoContasAno()){
                PlanoConta pc = saldo.getConta();
                SaldoContaContabil saldoAtual = null;
                // counter ends at the index of the matching balance, because it advances only
                // after a non-matching element.
                int counter = 0;
                for (SaldoContaContabil aux : saldosAtuais){
                    // Ids are compared as primitive longs, so equal values match even when the
                    // Long objects are different instances.
                    if (aux.getIdPlanoConta().longValue() == pc.getIdentificador().longValue()){
                        saldoAtual = aux;
                        break;
                    }
                    counter++;
                }
                if (saldoAtual != null){
                    // Removing the matched balance means each balance serves at most one row, and
                    // later searches scan a shorter list. For example, with balances for accounts
                    // 10, 20 and 30 and a row for account 20, counter is 1 and the list becomes
                    // 10, 30.
                    saldosAtuais.remove(counter);
                    saldo.setSaldoAnterior(saldoAtual.getSaldoAnterior());
                    saldo.setValorCredito(saldoAtual.getValorCredito());
                    saldo.setValorDebito(saldoAtual.getValorDebito());
                }
                saldo.setEncerramentoContabilItem(e);
            }
        }
    }

    /**
     * Builds, without saving, one BloqueioGeral tied to vo. It holds eleven per-company lock
     * records dated dataFinal for each company in vo's group, one BloqueioContabil for the year
     * and group, and one BloqueioLancamentoContabil with an entry per company. A group of three
     * companies yields 33 per-company records. Every child points back to the BloqueioGeral, which
     * salvarSaldosAtuais sets on vo before saving it.
     */
    protected BloqueioGeral createBloqueio(EncerramentoContabil vo) {

        BloqueioGeral bloqueioGeral = new BloqueioGeral();
        // vo.getAno and vo.getGrupoEmpresa are dereferenced here, so both must be set.
        bloqueioGeral.setDescricao("Bloqueio gerado pelo Encerramento do Exercicio Contabil de " + vo.getAno().toString() + " do Grupo de Empresa " + vo.getGrupoEmpresa().getDescricao());

        List<BloqueioAlteracaoEstoque> bloqueiosAlteracaoEstoque = new ArrayList<>();
        List<BloqueioBaixaTitulos> bloqueiosBaixaTitulos = new ArrayList<>();
        List<BloqueioCTePeriodo> bloqueiosCTePeriodos = new ArrayList<>();
        List<BloqueioComProducao> bloqueiosComProducao = new ArrayList<>();
        List<BloqueioLancamentoCtrcCte> bloqueiosLancCtrc = new ArrayList<>();
        List<BloqueioMovimentoBancario> bloqueiosMovBancarios = new ArrayList<>();
        List<BloqueioMovFolhas> bloqueiosMovFolhas = new ArrayList<>();
        List<BloqueioNotaFiscalPropria> bloqueiosNotasProprias = new ArrayList<>();
        List<BloqueioNotaFiscalTerceiros> bloqueiosNotasTerceiros = new ArrayList<>();
        List<BloqueioRequisicao> bloqueiosRequisicao = new ArrayList<>();
        List<BloqueioTransfContaValor> bloqueiosTransfContaValor = new ArrayList<>();

        List<Empresa> empresas = serviceGrupoEmpresaImpl.getEmpresasGrupo(vo.getGrupoEmpresa());

        for (Empresa e : empresas) {
            // Null companies are skipped in this loop, while the loop that builds
            // BloqueioLancamentoContabilEmpresa entries has no such check.
            if (!isNull(e)) {
                BloqueioAlteracaoEstoque bloqueioAlteracaoEstoque = new BloqueioAlteracaoEstoque();
                // Only this record also gets a registration timestamp and a description; the other
                // ten carry just the company, the date and the parent.
                bloqueioAlteracaoEstoque.setDataCadastro(new Date());
                bloqueioAlteracaoEstoque.setDataBloqueio(vo.getDataFinal());
                bloqueioAlteracaoEstoque.setDescricao("Bloqueio gerado pelo Encerramento Contabil do grupo de empresa: " + vo.getGrupoEmpresa().toString());
                bloqueioAlteracaoEstoque.setEmpresa(e);
                bloqueioAlteracaoEstoque.setBloqueioGeral(bloqueioGeral);
                bloqueiosAlteracaoEstoque.add(bloqueioAlteracaoEstoque);

                BloqueioBaixaTitulos bloqueioBaixaTitulos = new BloqueioBaixaTitulos();
                bloqueioBaixaTitulos.setEmpresa(e);
                bloqueioBaixaTitulos.setDataFinal(vo.getDataFinal());
                bloqueioBaixaTitulos.setBloqueioGeral(bloqueioGeral);
                bloqueiosBaixaTitulos.add(bloqueioBaixaTitulos);

                BloqueioCTePeriodo bloqueioCTePeriodo = new BloqueioCTePeriodo();
                bloqueioCTePeriodo.setEmpresa(e);
                bloqueioCTePeriodo.setDataFinal(vo.getDataFinal());
                bloqueioCTePeriodo.setBloqueioGeral(bloqueioGeral);
                bloqueiosCTePeriodos.add(bloqueioCTePeriodo);

                BloqueioComProducao bloqueioComProducao = new BloqueioComProducao();
                bloqueioComProducao.setEmpresa(e);
                bloqueioComProducao.setDataBloqueio(vo.getDataFinal());
                bloqueioComProducao.setBloqueioGeral(bloqueioGeral);
                bloqueiosComProducao.add(bloqueioComProducao);

                BloqueioLancamentoCtrcCte bloqueioLancamentoCtrcCte = new BloqueioLancamentoCtrcCte();
                bloqueioLancamentoCtrcCte.setEmpresa(e);
                bloqueioLancamentoCtrcCte.setDataFinal(vo.getDataFinal());
                bloqueioLancamentoCtrcCte.setBloqueioGeral(bloqueioGeral);
                bloqueiosLancCtrc.add(bloqueioLancamentoCtrcCte);

                BloqueioMovFolhas bloqueioMovFolhas = new BloqueioMovFolhas();
                bloqueioMovFolhas.setEmpresa(e);
                bloqueioMovFolhas.setDataFinal(vo.getDataFinal());
                bloqueioMovFolhas.setBloqueioGeral(bloqueioGeral);
                bloqueiosMovFolhas.add(bloqueioMovFolhas);

                BloqueioMovimentoBancario bloqueioMovimentoBancario = new BloqueioMovimentoBancario();
                bloqueioMovimentoBancario.setEmpresa(e);
                bloqueioMovimentoBancario.setDataFinal(vo.getDataFinal());
                bloqueioMovimentoBancario.setBloqueioGeral(bloqueioGeral);
                bloqueiosMovBancarios.add(bloqueioMovimentoBancario);

                BloqueioNotaFiscalPropria bloqueioNotaFiscalPropria = new BloqueioNotaFiscalPropria();
                bloqueioNotaFiscalPropria.setEmpresa(e);
                bloqueioNotaFiscalPropria.setDataFinal(vo.getDataFinal());
                bloqueioNotaFiscalPropria.setBloqueioGeral(bloqueioGeral);
                bloqueiosNotasProprias.add(bloqueioNotaFiscalPropria);

                BloqueioNotaFiscalTerceiros bloqueioNotaFiscalTerceiros = new BloqueioNotaFiscalTerceiros();
                bloqueioNotaFiscalTerceiros.setEmpresa(e);
                bloqueioNotaFiscalTerceiros.setDataFinal(vo.getDataFinal());
                bloqueioNotaFiscalTerceiros.setBloqueioGeral(bloqueioGeral);
                bloqueiosNotasTerceiros.add(bloqueioNotaFiscalTerceiros);

                BloqueioRequisicao bloqueioRequisicao = new BloqueioRequisicao();
                bloqueioRequisicao.setEmpresa(e);
                bloqueioRequisicao.setDataFinal(vo.getDataFinal());
                bloqueioRequisicao.setBloqueioGeral(bloqueioGeral);
                bloqueiosRequisicao.add(bloqueioRequisicao);

                BloqueioTransfContaValor bloqueioTransfContaValor = new BloqueioTransfContaValor();
                bloqueioTransfContaValor.setEmpresa(e);
                bloqueioTransfContaValor.setDataFinal(vo.getDataFinal());
                bloqueioTransfContaValor.setBloqueioGeral(bloqueioGeral);
                bloqueiosTransfContaValor.add(bloqueioTransfContaValor);
            }
        }

        // The lists are attached after the loop, so a group with no companies leaves every list
        // empty rather than null.
        bloqueioGeral.setBloqueioAlteracaoEstoque(bloqueiosAlteracaoEstoque);
        bloqueioGeral.setBloqueioBaixaTitulo(bloqueiosBaixaTitulos);
        bloqueioGeral.setBloqueioComProducao(bloqueiosComProducao);
        bloqueioGeral.setBloqueioCTePeriodo(bloqueiosCTePeriodos);
        bloqueioGeral.setBloqueioLancamentoCtrcCte(bloqueiosLancCtrc);
        bloqueioGeral.setBloqueioMovFolhas(bloqueiosMovFolhas);
        bloqueioGeral.setBloqueioNFPropria(bloqueiosNotasProprias);
        bloqueioGeral.setBloqueioNFTerceiros(bloqueiosNotasTerceiros);
        bloqueioGeral.setBloqueioRequisicao(bloqueiosRequisicao);
        bloqueioGeral.setBloqueioTransfContaValor(bloqueiosTransfContaValor);
        bloqueioGeral.setBloqueiMovBancario(bloqueiosMovBancarios);


        BloqueioContabil bloqueioContabil = new BloqueioContabil();
        bloqueioContabil.setAno(vo.getAno());
        // dataCadastro is the current time, while dataBase is the period end.
        bloqueioContabil.setDataCadastro(new Date());
        bloqueioContabil.setDataBase(vo.getDataFinal());
        bloqueioContabil.setGrupoEmpresa(vo.getGrupoEmpresa());
        bloqueioContabil.setBloqueioGeral(bloqueioGeral);
        bloqueioGeral.setBloqueioContabil(bloqueioContabil);


        BloqueioLancamentoContabil bloqueioLancamentoContabil = new BloqueioLancamentoContabil();
        bloqueioLancamentoContabil.setDataFinal(vo.getDataFinal());
        bloqueioLancamentoContabil.setGrupoEmpresa(vo.getGrupoEmpresa());
        bloqueioLancamentoContabil.setBloqueioGeral(bloqueioGeral);
        bloqueioGeral.setBloqueioLancamentoContabil(bloqueioLancamentoContabil);

        // The companies are fetched a second time through Context instead of reusing the list
        // above. Each one's result center is taken from that company's accounting options in
        // shared data.
        List<Empresa> empresasGrupo = Context.get(ServiceGrupoEmpresaImpl.class).getEmpresasGrupo(vo.getGrupoEmpresa());
        for (Empresa e : empresasGrupo) {
            BloqueioLancamentoContabilEmpresa bloqueioLancamentoContabilEmpresa = new BloqueioLancamentoContabilEmpresa();
            bloqueioLancamentoContabilEmpresa.setBloqueio(bloqueioLancamentoContabil);
            bloqueioLancamentoContabilEmpresa.setCentroResultadoContFin(getSharedData().getOpcoesContabeisEmp(e).getCentroResultadoContFin());

            // Entries are appended to the list the new BloqueioLancamentoContabil returns, so that
            // getter must provide a mutable list.
            bloqueioLancamentoContabil.getBloqueioLancamentoContabilEmpresa().add(bloqueioLancamentoContabilEmpresa);
        }

        // The back reference ties the lock set to the closing it belongs to.
        bloqueioGeral.setEncerramentoContabil(vo);

        return bloqueioGeral;
    }

    /**
     * Runs after the result lots exist. For each item, it reads the single balance of
     * contaResultado at dataFinal, filtered by the item's result center when it has one. When that
     * balance is not zero, criarLancamento sets the item's profit-or-loss lot; items with a zero
     * balance keep whatever lot they had. vo is then saved through getDao.
     */
    public EncerramentoContabil gerarLancamentoLucroPrejuizo(EncerramentoContabil vo) {
        List<EncerramentoContabilItem> listItens = vo.getItensEncerramentoContabil();
        for (EncerramentoContabilItem i : vo.getItensEncerramentoContabil()) {
            EnumConstantsTipoSaldo tipoSaldo = EnumConstantsTipoSaldo.TIPO_SALDO_GERAL;
            Long idCentroResultado = null;
            if (!isNull(i.getCentroResultadoContFin())) {
                idCentroResultado = i.getCentroResultadoContFin().getIdentificador();
                tipoSaldo = EnumConstantsTipoSaldo.TIPO_SALDO_CENTRO_RESULTADO;
            }

            SaldoContaContabil saldo = serviceSaldoConta.findSaldoContaUnica(idCentroResultado, idCentroResultado, vo.getContaResultado().getCodigo(),
                    vo.getDataFinal(), vo.getDataFinal(),
                    i.getEmpresa().getGrupoEmpresa().getIdentificador(), tipoSaldo);
            if (!isEquals(saldo.getSaldoAtual(), 0)) {
                criarLancamento(vo, saldo, i);
            }
        }
        // listItens is the list that was iterated, so this sets the same reference back; the items
        // themselves were updated in place.
        vo.setItensEncerramentoContabil(listItens);
        vo = getDao().saveOrUpdate(vo);
        return vo;
    }


    /**
     * Builds one entry against contaResultado for the magnitude of its balance. A negative balance
     * debits contaResultado and credits contaCredora, while any other balance debits contaDevedora
     * and credits contaResultado. For example, saldoAtual -500.0 gives debit contaResultado,
     * credit contaCredora, 500.0, and 300.0 gives debit contaDevedora, credit contaResultado,
     * 300.0.
     */
    protected EncerramentoContabilItem criarLancamento(EncerramentoContabil vo, SaldoContaContabil saldo, EncerramentoContabilItem itemEncerrante) {
        // The entry takes vo's company and the lancamento histories, while the lot below takes the
        // item's company.
        Lancamento lanc = helperLancamento.newLancamento(vo.getEmpresa());
        lanc.setHistoricoPadrao(vo.getHistoricoPadraoLanc());
        lanc.setHistorico(vo.getHistoricoLanc());

        if (saldo.getSaldoAtual() < 0.0) {
            lanc.setPlanoContaDeb(vo.getContaResultado());
            lanc.setPlanoContaCred(vo.getContaCredora());
        } else {
            lanc.setPlanoContaDeb(vo.getContaDevedora());
            lanc.setPlanoContaCred(vo.getContaResultado());
        }
        lanc.setValor(Math.abs(saldo.getSaldoAtual()));

        LoteContabil loteContabil = helperLote.criarLoteContabil(
                vo.getDataFinal(),
                itemEncerrante.getEmpresa(),
                ConstEnumOrigemLoteContabil.ENCERRAMENTO_CONTABIL);
        lanc.setLoteContabil(loteContabil);
        // The entry takes its date from the lot, which is dated dataFinal.
        lanc.setDataLancamento(lanc.getLoteContabil().getDataLote());

        List<Lancamento> lancamentos = new ArrayList<>();
        // A zero value leaves the lot with no entries, but the lot is still set on the item.
        if (lanc.getValor() > 0.0) {
            lancamentos.add(lanc);
        }
        loteContabil.setLancamentos(lancamentos);
        itemEncerrante.setLoteLancLucroPrejuizo(loteContabil);
        return itemEncerrante;
    }

    /**
     * Delegates to the DAO lookup by period end and group.
     */
    public EncerramentoContabil getVerificarExisteEncerramentoContabilDeDataFinal(Date dataFinal, GrupoEmpresa grupoEmpresa) {
        return getGenericDao().getVerificarExisteEncerramentoContabilDeDataFinal(dataFinal, grupoEmpresa);
    }

    /**
     * Delegates straight to getDao().delete and returns its result.
     */
    @Override
    public boolean delete(EncerramentoContabil entity) {
        return getDao().delete(entity);
    }


    /**
     * Delegates to the DAO lookup by period end, company and bloquearPeriodo flag;
     * salvarSaldosAtuais sets that flag to 1.
     */
    public EncerramentoContabil getVerificarExisteEncerramentoContabilNaDataEmpresaBloquearPeriodo(Date dataFinal, Empresa empresa, Short bloquearPeriodo) {
        return getGenericDao().getVerificarExisteEncerramentoContabilNaDataEmpresaBloquearPeriodo(dataFinal, empresa, bloquearPeriodo);
    }

    /**
     * Runs the whole closing on ServiceEncerramentoContabilPorCentroResultadoImpl, looked up from
     * Context at call time. When the group's gerarEncerramentoContabilPorCentroResultado option
     * equals 1, the per-result-center snapshot is taken; any other value takes the single
     * group-wide snapshot. The remaining steps run in a fixed order: the result lots, then profit
     * or loss from contaResultado, then salvarSaldosAtuais.
     */
    @Override
    public EncerramentoContabil saveOrUpdateOnly(EncerramentoContabil vo) {
        ServiceEncerramentoContabilPorCentroResultadoImpl serviceEncerramentoContabilPorCentroResultado =
                Context.get(ServiceEncerramentoContabilPorCentroResultadoImpl.class);
        if (isEquals(getSharedData().getOpcoesContabeisGrEmp(vo.getEmpresa()).getGerarEncerramentoContabilPorCentroResultado(), (short) 1)) {
            vo = serviceEncerramentoContabilPorCentroResultado.salvarSaldosAntesFechTotalPeriodoCR(vo);
        }else{
            vo = serviceEncerramentoContabilPorCentroResultado.salvarSaldosAntesFechTotalPeriodo(vo);
        }
        // The balances are read by plain SQL, which does not flush the session, so the entries of
        // each step are written before the next step reads them.
        vo = serviceEncerramentoContabilPorCentroResultado.encerramentoContabil(vo);
        flushData();
        vo = serviceEncerramentoContabilPorCentroResultado.gerarLancamentoLucroPrejuizo(vo);
        flushData();
        vo = serviceEncerramentoContabilPorCentroResultado.salvarSaldosAtuais(vo);

        return vo;
    }
}
