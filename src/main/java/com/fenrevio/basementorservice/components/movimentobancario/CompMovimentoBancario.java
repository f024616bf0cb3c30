package com.fenrevio.basementorservice.components.movimentobancario;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.movimentobancario.EnumConstMovimentoBancario;
import com.fenrevio.basementor.constants.enums.tipocompesacaocheque.EnumConstTipoCompesacaoCheque;
import com.fenrevio.basementor.model.vo.BaixaChequeTerceiros;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementor.model.vo.CompensacaoCheque;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.ContraPartMovimentoBancario;
import com.fenrevio.basementor.model.vo.GrupoCompensacao;
import com.fenrevio.basementor.model.vo.ItemModeloLancBancario;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.dao.impl.DaoMovimentoBancarioImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Builds bank movements (MovimentoBancario) and their counterparts for the operations that move
 * money without a title: the write-off of a third-party cheque, the prescription of an own cheque,
 * and the counterparts a bank posting model proposes for a movement typed on screen.
 */
@Component
public class CompMovimentoBancario extends BaseMethods {

    private final DaoMovimentoBancarioImpl daoMovimentoBancario;

    public CompMovimentoBancario(DaoMovimentoBancarioImpl daoMovimentoBancario) {
        this.daoMovimentoBancario = daoMovimentoBancario;
    }

    /**
     * One counterpart per item of the movement's posting model, in the model's order, each with
     * the item's side, accounts and standard history and the whole movement value. The caller
     * checks that the model and its items are complete.
     */
    public List<ContraPartMovimentoBancario> newContraPartMovimentoBancario(MovimentoBancario vo) {
        List<ContraPartMovimentoBancario> ret = new LinkedList<>();
        for (ItemModeloLancBancario item : vo.getModeloLancamentoBancario().getItemModeloLancBancario()) {
            ContraPartMovimentoBancario cp = new ContraPartMovimentoBancario();
            cp.setMovimentoBancario(vo);
            cp.setDebCred(item.getDebCred());
            cp.setBuscaTitulos(item.getBuscarTitulo());
            cp.setHistoricoPadrao(item.getHistoricoPadrao());
            cp.setHistorico(item.getHistoricoPadrao().getDescricao());
            cp.setPlanoConta(item.getPlanoConta());
            cp.setPlanoContaGerencial(item.getPlanoContaGerencial());
            cp.setContraPartidaGeradaModeloLancamentoBancario(item.getContraPartida());
            cp.setValor(vo.getValor());
            ret.add(cp);
        }
        return ret;
    }

    /**
     * The write-off of a third-party cheque takes it out of its carteira: a debit of its open
     * balance on the carteira's account, dated today, with the account's plano conta as the credit
     * counterpart. It is not accounted from the movement (the write-off has its own entries) and
     * is kept in the cheque's movements.
     */
    public void newMovimentoBancario(BaixaChequeTerceiros baixa) {
        ChequeTerceiros cheque = baixa.getChequeTerceiros();
        ContaValores conta = cheque.getCarteiraCobranca().getContaValor();
        Double valor = isNotNull(cheque.getValorSaldo()) ? cheque.getValorSaldo() : cheque.getValor();
        Date hoje = new Date();

        MovimentoBancario mov = new MovimentoBancario();
        mov.setEmpresa(cheque.getEmpresa());
        mov.setContaValor(conta);
        mov.setDebCred(EnumConstMovimentoBancario.DEBITO.getValue());
        mov.setValor(valor);
        mov.setDataCadastro(hoje);
        mov.setDataLancamento(hoje);
        mov.setNaoContabilizarMov(EnumConstantsMentorSimNao.SIM.getValue());
        mov.setHistorico("Baixa do cheque de terceiros nr " + cheque.getNumero() + " de " + cheque.getTitular());
        mov.setChequeTerceiros(cheque);
        mov.getContraPartMovimentoBancario().add(newContraPartida(mov, EnumConstMovimentoBancario.CREDITO.getValue(), conta.getPlanoConta()));
        cheque.getMovimentosBancarios().add(mov);
        daoMovimentoBancario.saveOrUpdate(mov);
    }

    /**
     * Each prescribed cheque of the group returns to the account it was drawn on: a credit of the
     * cheque value on the given account (the cheque's own account when none is given), dated at
     * the compensation, with the prescription account as the debit counterpart. The accounting lot
     * of the prescription is built by CompCompensacaoChequeProprio, so the movement is not
     * accounted again.
     */
    public void newMovimentoBancario(GrupoCompensacao grupo, PlanoConta pcPrescricao, ContaValores contaValor) {
        for (CompensacaoCheque compensacao : grupo.getCompensacaoCheques()) {
            if (!isEquals(compensacao.getTipoCompensacao(), EnumConstTipoCompesacaoCheque.PRESCRITO.getValue())) {
                continue;
            }
            ContaValores conta = isNotNull(contaValor) ? contaValor : compensacao.getCheque().getConta();
            MovimentoBancario mov = new MovimentoBancario();
            mov.setEmpresa(grupo.getEmpresa());
            mov.setContaValor(conta);
            mov.setDebCred(EnumConstMovimentoBancario.CREDITO.getValue());
            mov.setValor(compensacao.getCheque().getValor());
            mov.setDataCadastro(new Date());
            mov.setDataLancamento(compensacao.getDataCompensacao());
            mov.setDataCompensacao(compensacao.getDataCompensacao());
            mov.setNaoContabilizarMov(EnumConstantsMentorSimNao.SIM.getValue());
            mov.setHistoricoPadrao(grupo.getHistorico());
            String historico = isStrWithData(grupo.getDescricaoHistorico()) ? grupo.getDescricaoHistorico() + " " : "";
            mov.setHistorico(historico + "Cheque prescrito nr " + compensacao.getCheque().getNumero());
            mov.setCheque(compensacao.getCheque());
            mov.getContraPartMovimentoBancario().add(newContraPartida(mov, EnumConstMovimentoBancario.DEBITO.getValue(), pcPrescricao));
            daoMovimentoBancario.saveOrUpdate(mov);
        }
    }

    private ContraPartMovimentoBancario newContraPartida(MovimentoBancario mov, Short debCred, PlanoConta planoConta) {
        ContraPartMovimentoBancario cp = new ContraPartMovimentoBancario();
        cp.setMovimentoBancario(mov);
        cp.setDebCred(debCred);
        cp.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
        cp.setPlanoConta(planoConta);
        cp.setHistorico(mov.getHistorico());
        cp.setHistoricoPadrao(mov.getHistoricoPadrao());
        cp.setValor(mov.getValor());
        return cp;
    }
}
