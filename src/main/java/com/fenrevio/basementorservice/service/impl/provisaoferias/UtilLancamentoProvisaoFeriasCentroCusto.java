/*
 * Turns a vacation-provision record into an accounting batch and, when the company asks for it,
 * managerial entries. salvarAndContabilizarProvisaoFerias drives both paths.
 * contabilizarProvisaoFerias builds the batch and posts each item's amounts through
 * criarLancamentosPorCentroCusto and getLancamento, which merges entries that share accounts and
 * result center. verificarSaldoContaAnterior then reduces each entry by the existing balance of
 * its credit account, turning the entry around when that balance is larger, and
 * verificarLancamentosZerados drops what ends at zero. The managerial path reads the same
 * per-cost-center tax configuration but posts the raw item amounts, one debit per amount, without
 * merging or balance adjustment.
 */
package com.fenrevio.basementorservice.service.impl.provisaoferias;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldo;
import com.fenrevio.basementor.model.impl.SaldoContaContabil;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementor.model.vo.ItemProvisaoFerias;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeisEmp;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.PlanoContaImpostoFolha;
import com.fenrevio.basementor.model.vo.ProvisaoFerias;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementorservice.service.impl.planocontaimpostofolha.ServicePlanoContaImpostoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.saldoconta.ServiceSaldoContaImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Declares no fields of its own; helperLoteContabil and helperLancamento come from
 * CompLancamentoBase, so each call works only on the objects passed in and the Spring beans
 * fetched from the application context at that moment.
 */
public class UtilLancamentoProvisaoFeriasCentroCusto extends CompLancamentoBase {

    public UtilLancamentoProvisaoFeriasCentroCusto(SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico, InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao, SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
    }

    /**
     * Returns the same vo it received, changed in place: its batch is replaced, with null when no
     * entry survives, and its managerial list is rebuilt when the company's flag equals SIM. If
     * either argument is null, nothing is touched and vo comes back unchanged.
     */
    public ProvisaoFerias salvarAndContabilizarProvisaoFerias(ProvisaoFerias vo, EmpresaRh empresaRh) {
        if (vo != null && empresaRh != null) {
            // The INSS-adjustment and payroll-relief flags only affect the INSS entry; see
            // criarLancamentosPorCentroCusto.
            LoteContabil l = gerarLancamentos(vo, empresaRh.getAjustarContaInssProvisao(), empresaRh.getPossuiDesoneracao());
            vo.setLoteContabil(l);
            if (empresaRh.getGerarLancamentosGerenciais().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                integrandoLancamentosGerenciaisProvisaoFerias(vo);
            }
        }
        return vo;
    }

    /**
     * Yields null instead of an empty batch, so a caller that stores the result clears the
     * provision's batch when every entry cancelled out or was dropped.
     */
    public LoteContabil gerarLancamentos(ProvisaoFerias vo, Short ajustarContaInss, Short empresaDesonerada) {
        LoteContabil lote = contabilizarProvisaoFerias(vo, ajustarContaInss, empresaDesonerada);
        if (lote.getLancamentos() != null && !lote.getLancamentos().isEmpty()) {
            return lote;
        }
        return null;
    }

    public LoteContabil contabilizarProvisaoFerias(ProvisaoFerias vo, Short ajustarContaInss, Short empresaDesonerada) {
        // The provision's current batch is handed to the helper together with period, company and
        // the vacation-provision origin; all entries below are added to the list of the batch it
        // returns.
        LoteContabil lote = helperLoteContabil.criarLoteContabil(vo.getLoteContabil(), vo.getPeriodo(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.PROVISAO_FERIAS);
        // Each item contributes seven amounts; amounts from different collaborators that land on
        // the same account pair and result center are summed into one entry by getLancamento.
        for (ItemProvisaoFerias item : vo.getItensProvisoes()) {

            Double vlrFerias = item.getVlrFerias();
            Double vlrUmTercFerias = item.getVlrFerias13();
            Double vrInssEmpresa = item.getVlrInssEmpresa();
            Double vrInssTerceiros = item.getVlrInssTerceiros();
            Double vrFgts = item.getVlrFgts();
            Double vrRat = item.getVlrRat();
            Double vrAposentadoria = item.getVlrAposentadoria25();

            criarLancamentosPorCentroCusto(lote, item.getColaborador(), vlrFerias, vlrUmTercFerias, vrInssEmpresa, vrInssTerceiros, vrFgts, vrRat, vrAposentadoria,ajustarContaInss,empresaDesonerada);
        }
        // Order matters: the balance step can bring an entry to exactly zero when its value equals
        // the existing balance, and only the next step removes such entries.
        verificarSaldoContaAnterior(lote, vo.getEmpresa());
        verificarLancamentosZerados(lote);
        return lote;
    }

    /**
     * Adds valor to an existing batch entry with equal credit account, debit account and result
     * center, otherwise appends a new one. The history is checked only when a new entry is needed.
     * Example: two collaborators with 100.00 and 150.00 of vacation on the same account pair end
     * up as a single 250.00 entry.
     */
    private void getLancamento(Double valor, PlanoConta planoCredito, PlanoConta planoDebito, HistoricoPadrao historicoPadrao, LoteContabil lote, CentroResultadoContFin centroResultado, Empresa emp) {
        for (Lancamento lancamento : lote.getLancamentos()) {
            if (lancamento.getPlanoContaCred().equals(planoCredito) && lancamento.getPlanoContaDeb().equals(planoDebito) && lancamento.getCentroResultadoContFin().equals(centroResultado)) {
                lancamento.setValor(lancamento.getValor() + valor);
                return;
            }
        }
        // The exception propagates out of contabilizarProvisaoFerias, so one missing history
        // aborts the whole batch.
        if (historicoPadrao == null) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"Nenhum Histórico Padrão encontrado na Parametrização de Contabilização da Folha para o lançamento da Provisão de Férias"}));
        }
        // Fields not set below are left to helperLancamento.newLancamento.
        Lancamento vo = helperLancamento.newLancamento(lote, emp);
        vo.setValor(valor);
        vo.setPlanoContaDeb(planoDebito);
        vo.setPlanoContaCred(planoCredito);
        vo.setHistoricoPadrao(historicoPadrao);
        vo.setHistorico(historicoPadrao.getDescricao());
        lote.getLancamentos().add(vo);
    }

    /**
     * Requires exactly one tax-account configuration for the collaborator's cost center. More than
     * one throws a message listing every conflicting identifier, and none throws a message naming
     * the cost center. All entries use the result center from the accounting options of the
     * collaborator's company. An amount is posted only when it is positive and both its credit and
     * debit accounts are configured; otherwise that amount is skipped without error.
     */
    private void criarLancamentosPorCentroCusto(LoteContabil lote, Colaborador colaborador, Double vlrFerias, Double vlrUmTercFerias, Double vrInssEmpresa, Double vrInssTerceiros, Double vrFgts, Double vrRat, Double vrAposentadoria, Short ajustarContaInss, Short empresaDesonerada) {
        List ret = ConfApplicationContext.getBean(ServicePlanoContaImpostoFolhaImpl.class).getPlanoContaImpostoProvisao(colaborador.getCentroCusto());
        OpcoesContabeisEmp opcoesContabeis = ConfApplicationContext.getBean(InterfaceStaticObjects.class).getOpcoesContabeisEmp(colaborador.getEmpresa());
        if (ret.size() > 1) {
            // Example: for identifiers 7 and 9, the loop below appends " 7;" and " 9;" after the
            // "Id: " label.
            String retorno = "EXISTE MAIS DE UMA PARAMETRIZAÇÃO PARA: \nCentro de custo: " + colaborador.getCentroCusto().getNome() + "\n  Id: ";
            for (Object obj : ret) {
                PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) obj;
                retorno += " " + p.getIdentificador().toString() + ";";
            }
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{retorno}));
        } else if (ret.isEmpty() || ret.size() == 0) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"NÃO EXISTE PARAMETRIZAÇÃO PARA: \nCentro de custo: " + colaborador.getCentroCusto().getNome()}));
        }
        // The list holds exactly one element at this point.
        PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) ret.get(0);
        if (vlrFerias > 0.0 && p.getPlanoCCCreditoFeriasProv() != null && p.getPlanoCCDebitoFeriasProv() != null) {
            getLancamento(
                    vlrFerias,
                    p.getPlanoCCCreditoFeriasProv(),
                    p.getPlanoCCDebitoFeriasProv(),
                    p.getHistoricoFeriasProv(),
                    lote,
                    opcoesContabeis.getCentroResultadoContFin(),
                    colaborador.getEmpresa());
        }
        if (vlrUmTercFerias > 0.0 && p.getPlanoCCCreditoTercProvFerias() != null && p.getPlanoCCdebitoUmTercProvFerias() != null) {
            getLancamento(
                    vlrUmTercFerias,
                    p.getPlanoCCCreditoTercProvFerias(),
                    p.getPlanoCCdebitoUmTercProvFerias(),
                    p.getHistoricoUmTercFerias(),
                    lote,
                    opcoesContabeis.getCentroResultadoContFin(),
                    colaborador.getEmpresa());
        }
        //Com ajuste da conta de INSS em empresa desonerada, gera mesmo sem valor de INSS.
        if ((vrInssEmpresa > 0.0 || (ajustarContaInss.equals((short)1) && empresaDesonerada.equals((short)1))) && p.getPlanoCCCreditoInssProvFerias() != null && p.getPlanoCCDebitoInssProvFerias() != null) {
            // Example: with both flags equal to 1 and vrInssEmpresa 0.0, a zero entry is created.
            // If the INSS credit account then holds a balance of -300.00,
            // verificarSaldoContaAnterior turns it into a 300.00 entry with the accounts swapped;
            // with a zero balance the entry is dropped.
            getLancamento(
                    vrInssEmpresa,
                    p.getPlanoCCCreditoInssProvFerias(),
                    p.getPlanoCCDebitoInssProvFerias(),
                    p.getHistoricoInssProvFerias(),
                    lote,
                    opcoesContabeis.getCentroResultadoContFin(),
                    colaborador.getEmpresa());
        }
        if (vrInssTerceiros > 0.0 && p.getPlanoCCCreditoTerceirosProvFerias() != null && p.getPlanoCCDebitoTerceirosProvFerias() != null) {
            getLancamento(
                    vrInssTerceiros,
                    p.getPlanoCCCreditoTerceirosProvFerias(),
                    p.getPlanoCCDebitoTerceirosProvFerias(),
                    p.getHistoricoTerceirosProvFerias(),
                    lote,
                    opcoesContabeis.getCentroResultadoContFin(),
                    colaborador.getEmpresa());
        }
        if (vrFgts > 0.0 && p.getPlanoCCCreditoFgtsProvFerias() != null && p.getPlanoCCDebitoFgtsProvFerias() != null) {
            getLancamento(
                    vrFgts,
                    p.getPlanoCCCreditoFgtsProvFerias(),
                    p.getPlanoCCDebitoFgtsProvFerias(),
                    p.getHistoricoFgtsProvFerias(),
                    lote,
                    opcoesContabeis.getCentroResultadoContFin(),
                    colaborador.getEmpresa());
        }
        if (vrRat > 0.0 && p.getPlanoCCCreditoRatProvFerias() != null && p.getPlanoCCDebitoRatProvFerias() != null) {
            getLancamento(
                    vrRat,
                    p.getPlanoCCCreditoRatProvFerias(),
                    p.getPlanoCCDebitoRatProvFerias(),
                    p.getHistoricoRatProvFerias(),
                    lote,
                    opcoesContabeis.getCentroResultadoContFin(),
                    colaborador.getEmpresa());
        }
        // The retirement amount uses the RAT accounts and history, so getLancamento adds it to the
        // RAT entry for the same result center, or creates that entry when no RAT amount was
        // posted.
        if (vrAposentadoria > 0.0 && p.getPlanoCCCreditoRatProvFerias() != null && p.getPlanoCCDebitoRatProvFerias() != null) {
            getLancamento(
                    vrAposentadoria,
                    p.getPlanoCCCreditoRatProvFerias(),
                    p.getPlanoCCDebitoRatProvFerias(),
                    p.getHistoricoRatProvFerias(),
                    lote,
                    opcoesContabeis.getCentroResultadoContFin(),
                    colaborador.getEmpresa());
        }
    }

    /**
     * Rebuilds the batch's entry list. For each entry it reads the single-day balance, on the
     * batch date, of the entry's credit account at the entry's result center and company group. It
     * then posts only the difference between the entry value and that negated balance. Entries
     * whose value and balance are both zero are left out of the new list.
     */
    private void verificarSaldoContaAnterior(LoteContabil lote, Empresa empresa) {
        List aux = new ArrayList();
        for (Lancamento lancamento : lote.getLancamentos()) {
            Date data = lote.getDataLote();
            SaldoContaContabil saldo = ConfApplicationContext.getBean(ServiceSaldoContaImpl.class).findSaldoContaUnica(
                    lancamento.getCentroResultadoContFin().getIdentificador(),
                    lancamento.getCentroResultadoContFin().getIdentificador(),
                    lancamento.getPlanoContaCred().getCodigo(),
                    data, data, empresa.getGrupoEmpresa().getIdentificador(),
                    EnumConstantsTipoSaldo.TIPO_SALDO_CENTRO_RESULTADO);
            if (lancamento.getValor() == 0 && (saldo.getSaldoAtual() * -1) == 0) {
                continue;
            }
            // Example: a value of 1000.00 against a balance of -800.00 passes 1000 >= 800 and
            // becomes 200.00. Equal amounts give 0.00, which verificarLancamentosZerados removes
            // later.
            if (lancamento.getValor() >= (saldo.getSaldoAtual() * -1)) {
                Double valorLancamento = ToolFormatter.arrredondarNumero(lancamento.getValor() - (saldo.getSaldoAtual() * -1), 2);
                lancamento.setValor(valorLancamento);
                aux.add(lancamento);
                continue;
            }
            // The entry value is below the negated balance, so the entry is turned into a reversal
            // rather than posted as a negative amount.
            tratarReversao(lancamento, saldo);
            aux.add(lancamento);
        }
        lote.setLancamentos(aux);
    }

    /**
     * Swaps the debit and credit accounts and sets the value to the negated balance minus the old
     * value, rounded to two places; this is positive whenever the method is reached. Example: a
     * value of 500.00 against a balance of -800.00 becomes 300.00, posted in the opposite
     * direction.
     */
    private void tratarReversao(Lancamento lancamento, SaldoContaContabil saldo) {
        PlanoConta contaCredito = lancamento.getPlanoContaDeb();
        PlanoConta contaDebito = lancamento.getPlanoContaCred();
        Double valorLancamento = ToolFormatter.arrredondarNumero((saldo.getSaldoAtual() * -1) - lancamento.getValor(), 2);
        lancamento.setPlanoContaCred(contaCredito);
        lancamento.setPlanoContaDeb(contaDebito);
        lancamento.setValor(valorLancamento);
    }

    /**
     * Keeps only strictly positive entries, which discards zero results from the balance step. The
     * list may end up empty, which makes gerarLancamentos return null.
     */
    private void verificarLancamentosZerados(LoteContabil lote) {
        List<Lancamento> lancs = new ArrayList<>();
        for (Lancamento lancamento : lote.getLancamentos()) {
            if (lancamento.getValor() > 0) {
                lancs.add(lancamento);
            }
        }
        lote.setLancamentos(lancs);
    }

    /**
     * Builds managerial entries from the raw item amounts, not from the adjusted batch, so
     * existing balances play no part here. The same exactly-one configuration rule as the
     * accounting path applies and throws the same messages. Each positive amount gives its own
     * debit entry per item, with no merging across collaborators. The resulting list replaces
     * whatever the provision held before.
     */
    public void integrandoLancamentosGerenciaisProvisaoFerias(final ProvisaoFerias provisao) {
        List<LancamentoCtbGerencial> lancs = new ArrayList<>();
        for (ItemProvisaoFerias item : provisao.getItensProvisoes()) {
            CentroCusto cc = item.getColaborador().getCentroCusto();
            List ret = ConfApplicationContext.getBean(ServicePlanoContaImpostoFolhaImpl.class).getPlanoContaImpostoProvisao(cc);
            if (ret.size() > 1) {
                String retorno = "EXISTE MAIS DE UMA PARAMETRIZAÇÃO PARA: \nCentro de custo: " + cc.getNome() + "\n  Id: ";
                for (Object obj : ret) {
                    PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) obj;
                    retorno += " " + p.getIdentificador().toString() + ";";
                }
                throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{retorno}));
            } else if (ret.isEmpty() || ret.size() == 0) {
                throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"NÃO EXISTE PARAMETRIZAÇÃO PARA: \nCentro de custo: " + cc.getNome()}));
            }
            PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) ret.get(0);
            // Vacation and its one-third share one entry. Example: 1200.00 plus 400.00 gives a
            // single 1600.00 debit on the vacation managerial account.
            Double valorFerias = item.getVlrFerias() + item.getVlrFerias13();
            if (valorFerias > 0.0) {
                Short tipoLancamento = EnumLancamentoCTBGerencial.DEBITO.getValue();
                Double valor = valorFerias;
                PlanoContaGerencial planoConta = p.getPlanoCGFeriasProv();
                String historico = p.getHistoricoFeriasProv().getDescricao();
                // The provision period is passed as the date for the entry;
                // provisao.getDataAtualizacao() is handed over as well.
                LancamentoCtbGerencial lanc = criarLancamentoGerencial(tipoLancamento, valor, historico, cc, planoConta,
                        provisao.getPeriodo(), provisao.getDataAtualizacao(), provisao.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue());
                lancs.add(lanc);
            }
            if (item.getVlrInssEmpresa() > 0.0) {
                Short tipoLancamento = EnumLancamentoCTBGerencial.DEBITO.getValue();
                Double valor = item.getVlrInssEmpresa();
                PlanoContaGerencial planoConta = p.getPlanoCGInssProvFerias();
                String historico = p.getHistoricoInssProvFerias().getDescricao();
                LancamentoCtbGerencial lanc = criarLancamentoGerencial(tipoLancamento, valor, historico, cc, planoConta,
                        provisao.getPeriodo(), provisao.getDataAtualizacao(), provisao.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue());
                lancs.add(lanc);
            }
            if (item.getVlrFgts() > 0.0) {
                Short tipoLancamento = EnumLancamentoCTBGerencial.DEBITO.getValue();
                Double valor = item.getVlrFgts();
                PlanoContaGerencial planoConta = p.getPlanoCGFgtsProvFerias();
                String historico = p.getHistoricoFgtsProvFerias().getDescricao();
                LancamentoCtbGerencial lanc = criarLancamentoGerencial(tipoLancamento, valor, historico, cc, planoConta,
                        provisao.getPeriodo(), provisao.getDataAtualizacao(), provisao.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue());
                lancs.add(lanc);
            }
            if (item.getVlrInssTerceiros() > 0.0) {
                Short tipoLancamento = EnumLancamentoCTBGerencial.DEBITO.getValue();
                Double valor = item.getVlrInssTerceiros();
                PlanoContaGerencial planoConta = p.getPlanoCGTerceirosProvFerias();
                String historico = p.getHistoricoTerceirosProvFerias().getDescricao();
                LancamentoCtbGerencial lanc = criarLancamentoGerencial(tipoLancamento, valor, historico, cc, planoConta,
                        provisao.getPeriodo(), provisao.getDataAtualizacao(), provisao.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue());
                lancs.add(lanc);
            }
            if (item.getVlrRat() > 0.0) {
                Short tipoLancamento = EnumLancamentoCTBGerencial.DEBITO.getValue();
                Double valor = item.getVlrRat();
                PlanoContaGerencial planoConta = p.getPlanoCGRatProvFerias();
                String historico = p.getHistoricoRatProvFerias().getDescricao();
                LancamentoCtbGerencial lanc = criarLancamentoGerencial(tipoLancamento, valor, historico, cc, planoConta,
                        provisao.getPeriodo(), provisao.getDataAtualizacao(), provisao.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue());
                lancs.add(lanc);
            }
            if (item.getVlrAposentadoria25() > 0.0) {
                Short tipoLancamento = EnumLancamentoCTBGerencial.DEBITO.getValue();
                Double valor = item.getVlrAposentadoria25();
                // As in the accounting path, the retirement amount uses the RAT managerial account
                // and history, but here it stays a separate entry.
                PlanoContaGerencial planoConta = p.getPlanoCGRatProvFerias();
                String historico = p.getHistoricoRatProvFerias().getDescricao();
                LancamentoCtbGerencial lanc = criarLancamentoGerencial(tipoLancamento, valor, historico, cc, planoConta,
                        provisao.getPeriodo(), provisao.getDataAtualizacao(), provisao.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue());
                lancs.add(lanc);
            }
        }
        // Replaced only after every item is processed, so an exception midway leaves the previous
        // list in place.
        provisao.setLancsGerencial(lancs);
    }

    private LancamentoCtbGerencial criarLancamentoGerencial(Short tipoLancamento, Double valor, String historico,
            CentroCusto centroCusto, PlanoContaGerencial planoConta, Date dataCadastro, Timestamp dataAtualizacao,
            Empresa empresa, Short gerado) {
        // Uses the period date in both date arguments and null for the first and last arguments.
        // Every entry is marked as realized, with the competence/settlement type, and carries the
        // given flag.
        return Context.get(HelperLancamentoCtbGerencial.class)
                .newLancamentoCtbGerencial(null, dataCadastro, dataCadastro, tipoLancamento, empresa, gerado, historico,
                        planoConta, EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO.getValue(), centroCusto, valor, null);
    }

}
