/*
 * Turns a thirteenth-salary provision into accounting entries. For each provision item it looks up
 * the one tax-account parametrization of the collaborator's cost centre and posts one debit/credit
 * pair for each amount that has data, all into a single shared batch. Entries with the same debit
 * account, credit account and result centre are merged by summing, so the batch holds totals
 * rather than one entry per collaborator. When the company's RH settings ask for it, a second pass
 * over the same items builds management debit entries, stored on the provision. Both passes throw
 * ExceptionInvalidDataRuntime on a missing or ambiguous parametrization, which stops the whole
 * run.
 */
package com.fenrevio.basementorservice.helpers.impl.provisaodecimoterceiro;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementor.model.vo.ItemProvisaoDec;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.PlanoContaImpostoFolha;
import com.fenrevio.basementor.model.vo.ProvisaoDec;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementorservice.service.impl.planocontaimpostofolha.ServicePlanoContaImpostoFolhaImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Spring bean. helperLoteContabil and helperLancamento, used below, are inherited from
 * CompLancamentoBase, and the constructor fills the base with its services.
 */
@Component
public class HelperLancamentoProvisaoDecTerceiros extends CompLancamentoBase {

    /**
     * Every dependency goes straight to the base class. This class declares no fields, so it holds
     * no per-call state between invocations.
     */
    public HelperLancamentoProvisaoDecTerceiros(SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico, InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao, SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
    }

    /**
     * Entry point. It builds the ledger batch, attaches it to the provision and, when
     * gerarLancamentosGerenciais is SIM, also fills the management entries. It returns the same
     * object it received. With a null provision or null RH settings nothing is done, and the
     * argument comes back untouched.
     */
    public ProvisaoDec salvarAndContabilizarprovisaoDec(ProvisaoDec vo, EmpresaRh empresaRh) {
        if (vo != null && empresaRh != null) {

            // ajustarContaInssProvisao and possuiDesoneracao travel down together because, when
            // both are SIM, they force the INSS Empresa entry in criarLancamentos even when there
            // is no amount.
            LoteContabil l = gerarLancamentos(vo, empresaRh.getAjustarContaInssProvisao(), empresaRh.getPossuiDesoneracao());
            // The batch is set before the management pass. If that pass throws, the provision
            // already carries the new batch, or null when no entry was produced.
            vo.setLoteContabil(l);
            // Any value other than SIM, including null, skips the management entries entirely.
            if (isEquals(empresaRh.getGerarLancamentosGerenciais(), EnumConstantsMentorSimNao.SIM.getValue())) {
                integrandoLancamentosGerenciaisProvisaoDecimoTerceiros(vo);
            }
        }

        return vo;
    }

    /**
     * Returns the batch only when it ended up with at least one entry; otherwise it returns null.
     * A provision whose amounts are all empty is therefore left with no batch at all rather than
     * an empty one.
     */
    private LoteContabil gerarLancamentos(ProvisaoDec vo, Short ajustarContaInss, Short empresaDesonerada) {
        LoteContabil l = contabilizarProvisaoDecimentoTerceiro(vo, ajustarContaInss, empresaDesonerada);
        if (l.getLancamentos() != null && ToolMethods.isWithData(l.getLancamentos())) {
            return l;
        }
        return null;
    }

    /**
     * The provision's current batch is passed with the period, the company and the PROVISAO_DEC
     * origin to criaRecriaLoteContabil. Every item then writes into this one batch, which is what
     * lets getLancamento merge amounts across collaborators.
     */
    private LoteContabil contabilizarProvisaoDecimentoTerceiro(ProvisaoDec vo, Short ajustarContaInss, Short empresaDesonerada) {
        LoteContabil lote = helperLoteContabil.criaRecriaLoteContabil(vo.getLoteContabil(), vo.getPeriodo(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.PROVISAO_DEC);
        // Items are processed in list order. The first item whose parametrization fails throws,
        // and the batch is never returned.
        for (ItemProvisaoDec item : vo.getItensProvisoes()) {
            Double vlrDec = item.getVlrDec();
            Double vlrInssEmpresa = item.getVlrInssEmpresa();
            Double vlrInssTerceiros = item.getVlrInssTerceiros();
            Double vlrFgts = item.getVlrFgts();
            Double vlrRat = item.getVlrRat();
            Double vlrAposentadoria = item.getVlrAposentadoria25Anos();
            criarLancamentos(lote, item.getColaborador(), vlrDec, vlrInssEmpresa, vlrInssTerceiros, vlrFgts, vlrRat, vlrAposentadoria, ajustarContaInss, empresaDesonerada);
        }
        return lote;
    }

    /**
     * Posts up to six debit/credit pairs for one collaborator into the shared batch. The
     * parametrization is fetched again on every call, so many collaborators of one cost centre
     * repeat the same lookup.
     */
    private void criarLancamentos(
            LoteContabil lote,
            Colaborador colaborador,
            Double vlrDec,
            Double vlrInssEmpresa,
            Double vlrInssTerceiros,
            Double vlrFgts,
            Double vlrRat,
            Double vlrAposentadoria,
            Short ajustarContaInss,
            Short empresaDesonerada) {

        // The service bean is taken from the application context on each call instead of being
        // injected.
        List<PlanoContaImpostoFolha> ret = ConfApplicationContext.getBean(ServicePlanoContaImpostoFolhaImpl.class)
                .getPlanoContaImpostoProvisao(colaborador.getCentroCusto());


        // Exactly one parametrization per cost centre is required. With several, the message lists
        // every identifier; for example, rows 7 and 9 make it end with " 7; 9;". With none, a
        // different message is thrown. Because the size check comes first, the final else is
        // reached only with a single row.
        if (ret.size() > 1) {
            String retorno = "EXISTE MAIS DE UMA PARAMETRIZAÇÃO PARA: \nCentro de custo: " + colaborador.getCentroCusto().getNome() + " para Provisão de Dec. Terceiro ";
            for (PlanoContaImpostoFolha p : ret) {
                retorno += " " + p.getIdentificador().toString() + ";";
            }
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{retorno}));

        } else if (!ToolMethods.isWithData(ret)) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"NÃO EXISTE PARAMETRIZAÇÃO PARA: \nCentro de custo: " + colaborador.getCentroCusto().getNome() + " para a Provisão de Dec. Terceiro"}));
        } else {

            // From here on, each amount is posted only when ToolMethods.isWithData accepts it.
            // Each one needs both its credit and its debit account; otherwise the run stops with
            // the cost centre's code and name.
            PlanoContaImpostoFolha p = ret.get(0);

            if (ToolMethods.isWithData(vlrDec)) {
                if (p.getPlanoCCCreditoDecSalarioProv() == null || p.getPlanoCCDebitoDecSalarioProv() == null) {
                    throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"Nenhum Plano de Contas de Débito/Crédito de Décimo Salário encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + colaborador.getCentroCusto().getCodigo() + " - " + colaborador.getCentroCusto().getNome()}));
                }

                // The result centre comes from the accounting options of the collaborator's
                // company, not from the cost centre. Collaborators of the same company therefore
                // share it, and their equal account pairs merge.
                getLancamento(vlrDec, p.getPlanoCCCreditoDecSalarioProv(), p.getPlanoCCDebitoDecSalarioProv(), p.getHistoricoDecSalarioProv(), lote, getOpcoesContabeisEmp(colaborador.getEmpresa()).getCentroResultadoContFin(), colaborador.getEmpresa());
            }
            // && binds tighter than ||. The entry is posted when the INSS Empresa amount has data,
            // or when both ajustarContaInss and empresaDesonerada are SIM. In the second case the
            // amount handed to getLancamento may itself be empty. Example: an empty amount with
            // both flags SIM still reaches getLancamento, while an empty amount with only one flag
            // SIM is skipped.
            if (ToolMethods.isWithData(vlrInssEmpresa) || isEquals(ajustarContaInss, EnumConstantsMentorSimNao.SIM.getValue()) && isEquals(empresaDesonerada, EnumConstantsMentorSimNao.SIM.getValue())) {
                if (p.getPlanoCCCreditoInssDecProv() == null || p.getPlanoCCDebitoInssDecProv() == null) {
                    throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"Nenhum Plano de Contas de Débito/Crédito de INSS Empresa encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + colaborador.getCentroCusto().getCodigo() + " - " + colaborador.getCentroCusto().getNome()}));
                }
                getLancamento(vlrInssEmpresa, p.getPlanoCCCreditoInssDecProv(), p.getPlanoCCDebitoInssDecProv(), p.getHistoricoInssDecProv(), lote, getOpcoesContabeisEmp(colaborador.getEmpresa()).getCentroResultadoContFin(), colaborador.getEmpresa());
            }
            // Third-party INSS uses its own account pair and getHistoricoTerceirosProvDec as
            // history.
            if (ToolMethods.isWithData(vlrInssTerceiros)) {
                if (p.getPlanoCCCreditoTerceirosDecProv() == null || p.getPlanoCCDebitoTerceirosDecProv() == null) {
                    throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"Nenhum Plano de Contas de Débito/Crédito de INSS Terceiros encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + colaborador.getCentroCusto().getCodigo() + " - " + colaborador.getCentroCusto().getNome()}));
                }
                getLancamento(vlrInssTerceiros, p.getPlanoCCCreditoTerceirosDecProv(), p.getPlanoCCDebitoTerceirosDecProv(), p.getHistoricoTerceirosProvDec(), lote, getOpcoesContabeisEmp(colaborador.getEmpresa()).getCentroResultadoContFin(), colaborador.getEmpresa());
            }
            // FGTS follows the same pattern, with its own account pair and history.
            if (ToolMethods.isWithData(vlrFgts)) {
                if (p.getPlanoCCCreditoFgtsDecProv() == null || p.getPlanoCCDebitoFgtsDecProv() == null) {
                    throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"Nenhum Plano de Contas de Débito/Crédito de FGTS encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + colaborador.getCentroCusto().getCodigo() + " - " + colaborador.getCentroCusto().getNome()}));
                }
                getLancamento(vlrFgts, p.getPlanoCCCreditoFgtsDecProv(), p.getPlanoCCDebitoFgtsDecProv(), p.getHistoricoFgtsDecProv(), lote, getOpcoesContabeisEmp(colaborador.getEmpresa()).getCentroResultadoContFin(), colaborador.getEmpresa());
            }
            // RAT follows the same pattern, with its own account pair and history.
            if (ToolMethods.isWithData(vlrRat)) {
                if (p.getPlanoCCCreditoRatDecProv() == null || p.getPlanoCCDebitoRatDecProv() == null) {
                    throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"Nenhum Plano de Contas de Débito/Crédito de RAT encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + colaborador.getCentroCusto().getCodigo() + " - " + colaborador.getCentroCusto().getNome()}));
                }
                getLancamento(vlrRat, p.getPlanoCCCreditoRatDecProv(), p.getPlanoCCDebitoRatDecProv(), p.getHistoricoRatDecProv(), lote, getOpcoesContabeisEmp(colaborador.getEmpresa()).getCentroResultadoContFin(), colaborador.getEmpresa());
            }
            // The 25-year retirement amount is posted to the RAT credit/debit accounts with the
            // RAT history. When RAT is also present, getLancamento finds the entry just created
            // above and adds this amount to it.
            if (ToolMethods.isWithData(vlrAposentadoria)) {
                if (p.getPlanoCCCreditoRatDecProv() == null || p.getPlanoCCDebitoRatDecProv() == null) {
                    throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"Nenhum Plano de Contas de Débito/Crédito de RAT encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + colaborador.getCentroCusto().getCodigo() + " - " + colaborador.getCentroCusto().getNome()}));
                }
                getLancamento(vlrAposentadoria, p.getPlanoCCCreditoRatDecProv(), p.getPlanoCCDebitoRatDecProv(), p.getHistoricoRatDecProv(), lote, getOpcoesContabeisEmp(colaborador.getEmpresa()).getCentroResultadoContFin(), colaborador.getEmpresa());
            }

        }

    }

    /**
     * Adds an amount to the batch. It first scans the existing entries for one with the same debit
     * account, credit account and result centre; if one is found, the amount is added to it and
     * the method returns. Example: collaborators A and B, each with FGTS 100 on the same account
     * pair and result centre, yield one entry of 200, not two. A merged entry keeps the history of
     * the amount that first created it.
     */
    private void getLancamento(Double valor, PlanoConta planoCredito, PlanoConta planoDebito, HistoricoPadrao historicoPadrao,
                               LoteContabil lote, CentroResultadoContFin centroResultado, Empresa emp) {

        for (Lancamento vo : lote.getLancamentos()) {
            // The comparison uses the base class's isEquals on the account and result-centre
            // objects, so the match depends on how those objects compare.
            if (isEquals(vo.getPlanoContaDeb(), planoDebito) && isEquals(vo.getPlanoContaCred(), planoCredito) && isEquals(vo.getCentroResultadoContFin(), centroResultado)) {
                vo.setValor(vo.getValor() + valor);
                return;
            }
        }

        // The history is demanded only when a new entry must be created. Merging into an existing
        // entry succeeds even if this parametrization lacks a history.
        if (historicoPadrao == null) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"Nenhum Histórico Padrão encontrado na Parametrização de Contabilização da Folha para o lançamento da Provisão de Dec. Terceiro"}));
        }
        // newLancamento from the base class gets the batch and the company. The entry is still
        // added to the batch list explicitly below, which is where the next scan will find it.
        Lancamento vo = helperLancamento.newLancamento(lote, emp);
        vo.setValor(valor);
        vo.setPlanoContaDeb(planoDebito);
        vo.setPlanoContaCred(planoCredito);
        vo.setHistoricoPadrao(historicoPadrao);
        // The free-text history is copied from the standard history's description when the entry
        // is created, and it is not updated on later merges.
        vo.setHistorico(historicoPadrao.getDescricao());

        lote.getLancamentos().add(vo);
    }

    /**
     * Builds the management entries in a new list that replaces whatever the provision held.
     * Unlike the ledger pass, nothing is merged: each item yields one entry per amount with data.
     * The parametrization lookup and its uniqueness checks are repeated for every item. Every
     * check here requires both the management plan and the history, because the history's
     * description becomes the entry text.
     */
    private void integrandoLancamentosGerenciaisProvisaoDecimoTerceiros(ProvisaoDec provisao) {
        List<LancamentoCtbGerencial> lancs = new ArrayList<>();
        for (ItemProvisaoDec item : provisao.getItensProvisoes()) {

            // The cost centre serves both as the lookup key and as the cost centre stored on each
            // management entry.
            CentroCusto cc = item.getColaborador().getCentroCusto();
            List<PlanoContaImpostoFolha> ret = ConfApplicationContext.getBean(ServicePlanoContaImpostoFolhaImpl.class)
                    .getPlanoContaImpostoProvisao(cc);


            // Same uniqueness rule as the ledger pass. The listed identifiers follow an "Id:"
            // label, e.g. rows 7 and 9 give "Id:  7; 9;".
            if (ret.size() > 1) {
                String retorno = "EXISTE MAIS DE UMA PARAMETRIZAÇÃO PARA: \nCentro de custo: " +
                        cc.getNome() +
                        "\n  Id: ";
                for (PlanoContaImpostoFolha p : ret) {
                    retorno += " " + p.getIdentificador().toString() + ";";
                }
                throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{retorno}));

            } else if (!ToolMethods.isWithData(ret)) {
                throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"NÃO EXISTE PARAMETRIZAÇÃO PARA: \nCentro de custo: " + cc.getNome()}));
            } else {
                PlanoContaImpostoFolha p = ret.get(0);
                // An amount without data produces no entry and needs no plan or history, so a
                // partial parametrization is enough when some amounts are empty.
                if (ToolMethods.isWithData(item.getVlrDec())) {
                    if (p.getPlanoCGDecSalarioProv() == null || p.getHistoricoDecSalarioProv() == null) {
                        throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \nCentro de custo: " + cc.getNome() + "\n" + "Valores Decimo Terceiro ".toUpperCase() + "\nIDENTIFICADOR: " + p.getIdentificador()}));
                    }
                    // Every management entry is a DEBITO, and no credit counterpart is created.
                    // The provision period becomes the entry's dates, and the SIM flag marks the
                    // entry as generated.
                    Short tipoLancamento = EnumLancamentoCTBGerencial.DEBITO.getValue();
                    Double valor = item.getVlrDec();
                    PlanoContaGerencial planoConta = p.getPlanoCGDecSalarioProv();
                    String historico = p.getHistoricoDecSalarioProv().getDescricao();

                    LancamentoCtbGerencial lanc = criarLancamentoGerencial(tipoLancamento, valor, historico, cc, planoConta,
                            provisao.getPeriodo(),
                            provisao.getEmpresa(),
                            EnumConstantsMentorSimNao.SIM.getValue());
                    lancs.add(lanc);
                }
                // The INSS Empresa entry here depends only on the amount. The
                // ajustarContaInss/desoneration override of the ledger pass does not apply.
                if (ToolMethods.isWithData(item.getVlrInssEmpresa())) {
                    if (p.getPlanoCGInssDecProv() == null || p.getHistoricoInssDecProv() == null) {
                        throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \nCentro de custo: " + cc.getNome() + "\nINSS PARTE EMPRESA : \nIDENTIFICADOR: " + p.getIdentificador()}));
                    }
                    Short tipoLancamento = EnumLancamentoCTBGerencial.DEBITO.getValue();
                    Double valor = item.getVlrInssEmpresa();
                    PlanoContaGerencial planoConta = p.getPlanoCGInssDecProv();
                    String historico = p.getHistoricoInssDecProv().getDescricao();

                    LancamentoCtbGerencial lanc = criarLancamentoGerencial(tipoLancamento, valor, historico, cc, planoConta,
                            provisao.getPeriodo(),
                            provisao.getEmpresa(),
                            EnumConstantsMentorSimNao.SIM.getValue());
                    lancs.add(lanc);
                }
                // FGTS comes before third-party INSS in this pass, so entry order in the list
                // differs from the ledger batch.
                if (ToolMethods.isWithData(item.getVlrFgts())) {
                    if (p.getPlanoCGFgtsDecProv() == null || p.getHistoricoFgtsDecProv() == null) {
                        throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \nCentro de custo: " + cc.getNome() + "\nFGTS : \nIDENTIFICADOR: " + p.getIdentificador()}));
                    }
                    Short tipoLancamento = EnumLancamentoCTBGerencial.DEBITO.getValue();
                    Double valor = item.getVlrFgts();
                    PlanoContaGerencial planoConta = p.getPlanoCGFgtsDecProv();
                    String historico = p.getHistoricoFgtsDecProv().getDescricao();

                    LancamentoCtbGerencial lanc = criarLancamentoGerencial(tipoLancamento, valor, historico, cc, planoConta,
                            provisao.getPeriodo(),
                            provisao.getEmpresa(),
                            EnumConstantsMentorSimNao.SIM.getValue());
                    lancs.add(lanc);
                }
                // Third-party values use the management plan and history paired with
                // getHistoricoTerceirosProvDec.
                if (ToolMethods.isWithData(item.getVlrInssTerceiros())) {
                    if (p.getPlanoCGTerceirosDecProv() == null || p.getHistoricoTerceirosProvDec() == null) {
                        throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \nCentro de custo: " + cc.getNome() + "\n VALORES DE TERCEIROS : \nIDENTIFICADOR: " + p.getIdentificador()}));
                    }
                    Short tipoLancamento = EnumLancamentoCTBGerencial.DEBITO.getValue();
                    Double valor = item.getVlrInssTerceiros();
                    PlanoContaGerencial planoConta = p.getPlanoCGTerceirosDecProv();
                    String historico = p.getHistoricoTerceirosProvDec().getDescricao();

                    LancamentoCtbGerencial lanc = criarLancamentoGerencial(tipoLancamento, valor, historico, cc, planoConta,
                            provisao.getPeriodo(),
                            provisao.getEmpresa(),
                            EnumConstantsMentorSimNao.SIM.getValue());
                    lancs.add(lanc);
                }
                // RAT uses getPlanoCGRatDecProv and the RAT history.
                if (ToolMethods.isWithData(item.getVlrRat())) {
                    if (p.getPlanoCGRatDecProv() == null || p.getHistoricoRatDecProv() == null) {
                        throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \nCentro de custo: " + cc.getNome() + "\n VALORES DE RAT : \n IDENTIFICADOR: " + p.getIdentificador()}));
                    }
                    Short tipoLancamento = EnumLancamentoCTBGerencial.DEBITO.getValue();
                    Double valor = item.getVlrRat();
                    PlanoContaGerencial planoConta = p.getPlanoCGRatDecProv();
                    String historico = p.getHistoricoRatDecProv().getDescricao();

                    LancamentoCtbGerencial lanc = criarLancamentoGerencial(tipoLancamento, valor, historico, cc, planoConta,
                            provisao.getPeriodo(),
                            provisao.getEmpresa(),
                            EnumConstantsMentorSimNao.SIM.getValue());
                    lancs.add(lanc);
                }
                // The 25-year retirement amount is checked against and posted to the RAT
                // management plan and RAT history. Since nothing is merged here, it stays a
                // separate entry next to the RAT one.
                if (ToolMethods.isWithData(item.getVlrAposentadoria25Anos())) {
                    if (p.getPlanoCGRatDecProv() == null || p.getHistoricoRatDecProv() == null) {
                        throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.WEB-FOR.000.000", new String[]{"NÃO EXISTE PLANO DE CONTA GERENCIAL PARA: \n" + "Centro de custo: ".toUpperCase() + cc.getNome() + "\n RAT : \nIDENTIFICADOR: " + p.getIdentificador()}));
                    }
                    Short tipoLancamento = EnumLancamentoCTBGerencial.DEBITO.getValue();
                    Double valor = item.getVlrAposentadoria25Anos();
                    PlanoContaGerencial planoConta = p.getPlanoCGRatDecProv();
                    String historico = p.getHistoricoRatDecProv().getDescricao();

                    LancamentoCtbGerencial lanc = criarLancamentoGerencial(tipoLancamento, valor, historico, cc, planoConta,
                            provisao.getPeriodo(),
                            provisao.getEmpresa(),
                            EnumConstantsMentorSimNao.SIM.getValue());
                    lancs.add(lanc);
                }
            }
        }
        // Assigned even when the list is empty, which clears any management entries left from an
        // earlier run.
        provisao.setLancsGerencial(lancs);
    }

    /**
     * Static factory that fetches HelperLancamentoCtbGerencial through Context on each call. The
     * period is passed as both date arguments, provisioning is REALIZADO and the type is
     * COMPETENCIA_LIQUIDACAO. The first and last arguments are passed as null.
     */
    private static LancamentoCtbGerencial criarLancamentoGerencial(Short tipoLancamento, Double valor, String historico,
                                                                   CentroCusto centroCusto, PlanoContaGerencial planoConta, Date dataCadastro, Empresa empresa, Short gerado) {
        return Context.get(HelperLancamentoCtbGerencial.class)
                .newLancamentoCtbGerencial(
                        null,
                        dataCadastro,
                        dataCadastro,
                        tipoLancamento,
                        empresa,
                        gerado,
                        historico,
                        planoConta,
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO.getValue(),
                        centroCusto, valor, null);
    }

}
