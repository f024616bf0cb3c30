/*
 * Builds an accounting batch of entries from one bank movement. gerarLancamentos delegates to
 * getLancamentosMovimentos and passes on the batch only when it holds at least one entry;
 * otherwise it returns null. The batch is either the movement's own batch, emptied and refilled,
 * or a new one. It takes the movement's company and entry date. When the movement's value account
 * is flagged to generate accounting entries, each counterpart with an account yields one entry,
 * and the full movement value is posted to the value account's plan account on the side opposite
 * the movement's direction.
 */
package com.fenrevio.basementorservice.service.impl.lancamento;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.movimentobancario.EnumConstMovimentoBancario;
import com.fenrevio.basementor.model.vo.ContraPartMovimentoBancario;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.MovimentoBancario;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class UtilLancamentoMovBancario {

    /**
     * Returns null both when the helper gives no batch and when the batch has no entries, so
     * callers only need a null check.
     */
    public LoteContabil gerarLancamentos(MovimentoBancario vo) {
        LoteContabil lote = getLancamentosMovimentos(vo);
        if (lote != null && (lote.getLancamentos() != null) && (!lote.getLancamentos().isEmpty())) {
            return lote;
        }
        return null;
    }

    private LoteContabil getLancamentosMovimentos(MovimentoBancario vo) {
        // Movements that belong to a write-off group produce no batch, and any existing batch is
        // left untouched.
        if (vo.getGrupoDeBaixaFormas() != null) {
            return null;
        }
        List lancamentos = new ArrayList();
        LoteContabil lote = vo.getLoteContabil();
        if (lote == null) {
            lote = new LoteContabil();
            lote.setLancamentos(new ArrayList());
        } else {
            // The existing batch is emptied in place, before the generation flag is checked. A
            // regenerated movement therefore never keeps stale entries. If the flag is not SIM,
            // the movement's batch is left empty and null is returned.
            lote.getLancamentos().clear();
        }
        lote.setDataCadastro(new Date());
        lote.setEmpresa(vo.getEmpresa());
        lote.setIndicador(0);
        lote.setDataLote(vo.getDataLancamento());
        // Only the value account's flag decides whether any entry is built; without SIM the entry
        // list stays empty.
        if (vo.getContaValor().getGerarLancamentoContabil().shortValue() == EnumConstantsMentorSimNao.SIM.value) {
            Lancamento lancamento = new Lancamento();
            lancamento.setLoteContabil(lote);
            // Relies on the company set just above, and on its data, being non-null for every
            // entry.
            lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
            lancamento.setHistoricoPadrao(vo.getHistoricoPadrao());
            lancamento.setValor(vo.getValor().doubleValue());
            lancamento.setHistorico(vo.getHistorico());
            lancamento.setDataCadastro(new Date());
            lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            // For a debit movement, the bank's plan account is credited; every other direction
            // value takes the else branch and debits it.
            if (vo.getDebCred().shortValue() == EnumConstMovimentoBancario.DEBITO.value) {
                lancamento.setPlanoContaCred(vo.getContaValor().getPlanoConta());
                for (Object objContta : vo.getContraPartMovimentoBancario()) {
                    ContraPartMovimentoBancario contra = (ContraPartMovimentoBancario) objContta;
                    // Counterparts without a plan account are skipped entirely. Counterpart values
                    // are copied as given and are not checked against the movement value.
                    if (contra.getPlanoConta() != null) {
                        Lancamento lancamentoContra = new Lancamento();
                        lancamentoContra.setLoteContabil(lote);
                        lancamentoContra.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
                        lancamentoContra.setDataLancamento(lancamento.getLoteContabil().getDataLote());
                        // A counterpart whose direction equals CREDITO is credited; any other
                        // value puts its account on the debit side.
                        if (contra.getDebCred().equals(EnumConstMovimentoBancario.CREDITO.getValue())) {
                            lancamentoContra.setPlanoContaCred(contra.getPlanoConta());
                        } else {
                            lancamentoContra.setPlanoContaDeb(contra.getPlanoConta());
                        }
                        lancamentoContra.setHistoricoPadrao(contra.getHistoricoPadrao());
                        lancamentoContra.setValor(contra.getValor().doubleValue());
                        lancamentoContra.setHistorico(contra.getHistorico());
                        lancamentoContra.setDataCadastro(new Date());
                        lancamentoContra.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
                        lancamentos.add(lancamentoContra);
                    }
                }
            } else {
                lancamento.setPlanoContaDeb(vo.getContaValor().getPlanoConta());
                for (Object objContta : vo.getContraPartMovimentoBancario()) {
                    ContraPartMovimentoBancario contra = (ContraPartMovimentoBancario) objContta;
                    if (contra.getPlanoConta() != null) {
                        Lancamento lancamentoContra = new Lancamento();
                        lancamentoContra.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
                        lancamentoContra.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
                        lancamentoContra.setLoteContabil(lote);
                        lancamentoContra.setDataLancamento(lancamentoContra.getLoteContabil().getDataLote());
                        if (contra.getDebCred().equals(EnumConstMovimentoBancario.CREDITO.getValue())) {
                            lancamentoContra.setPlanoContaCred(contra.getPlanoConta());
                        } else {
                            lancamentoContra.setPlanoContaDeb(contra.getPlanoConta());
                        }
                        lancamentoContra.setHistoricoPadrao(contra.getHistoricoPadrao());
                        lancamentoContra.setValor(contra.getValor().doubleValue());
                        lancamentoContra.setHistorico(contra.getHistorico());
                        lancamentoContra.setDataCadastro(new Date());
                        lancamentos.add(lancamentoContra);
                    }
                }
            }
            // The main entry is kept only if the value account has a plan account. Counterpart
            // entries are added regardless.
            if ((lancamento.getPlanoContaCred() != null) || (lancamento.getPlanoContaDeb() != null)) {
                lancamentos.add(lancamento);
            }
        }
        // Counterpart entries come first and the main entry comes last. For example, a debit of
        // 100 with counterparts of 60 and 40 gives entries 60, 40, then 100 credited to the bank
        // account.
        lote.getLancamentos().addAll(lancamentos);
        if ((lote.getLancamentos() != null) && (!lote.getLancamentos().isEmpty())) {
            return lote;
        }
        return null;
    }

}
