/*
 * Builds the financial title for a third-party cheque compensation and stores it on the
 * compensation record. The company's financial and accounting options, read through the shared
 * static-objects bean, give the default payment method, client classification and
 * account-selection rule, and the cheque's own data overrides them where it is set. After the
 * title is created through the BaseTitulo helpers, its representative list and managerial-entry
 * list are cleared, then the cheque's representative and one competence-type managerial entry are
 * added.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.CompensacaoChequeTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.titulos.BaseTitulo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompGeraTituloChequeTerceiros extends BaseTitulo<CompensacaoChequeTerceiros> {

    @Autowired
    InterfaceStaticObjects staticObjects;

    public void gerarTitulo(CompensacaoChequeTerceiros vo, PlanoContaGerencial pcGer, Empresa emp) {

        // The options are fetched again on every call for the given company, so the
        // cheque-devolution payment method and the account rule follow that company's current
        // settings.
        OpcoesFinanceiras opFinanceiros = staticObjects.getOpcoesFinanceiras(emp);
        OpcoesContabeis opContabeis = staticObjects.getOpcoesContabeisGrEmp(emp);

        MeioPagamento meioPagamento = opFinanceiros.getMeioPagamento();

        // The payment method set for returned cheques, when configured, takes priority over the
        // general default.
        if (opFinanceiros.getMeioPagamentoChequeDev() != null) {
            meioPagamento = opFinanceiros.getMeioPagamentoChequeDev();
        }

        ClassificacaoClientes classificacaoPessoa = opFinanceiros.getClassificacaoClientes();
        if (vo.getCheque().getClassificacaoPessoa() != null) {
            classificacaoPessoa = vo.getCheque().getClassificacaoPessoa();
        }

        PlanoConta pc = vo.getPlanoConta();
        // Only when the accounting option equals SIM is the compensation's own account kept; any
        // other value makes getPlanoConta look for the account of a title settled with this
        // cheque.
        if (!ToolMethods.isEquals(opContabeis.getUsarContaDeUltimoBorderoParaTitulosDeChequesDevolvidos(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
            pc = getPlanoConta(vo);
        }

        // The compensation date fills all three date arguments, while the due date is taken from
        // the cheque, and the amount is the cheque's value as a double.
        Titulo t = newTitulo(vo.getCheque().getPessoa(), pc, EnumConstPessoa.PESSOA.getEnumId(),
                Short.valueOf((short) 1), Short.valueOf((short) 1), vo.getCheque().getDataVencimento(),
                "obs", vo.getDataCompensacao(), vo.getDataCompensacao(), vo.getDataCompensacao(), emp, opFinanceiros, vo.getCheque().getValor().doubleValue(), meioPagamento,
                classificacaoPessoa);

        // Any representatives set while the title was created are dropped, so the cheque's
        // representative is the one listed, here with both numeric arguments set to 0.0.
        t.getRepresentantes().clear();
        newAddTituloRepresentante(t, vo.getCheque().getRepresentante(), 0.0, 0.0);

        // The existing managerial entries are cleared before one competence entry is added against
        // pcGer, with a message that carries the person's name.
        t.getLancCtbGerencial().clear();
        String obs = MessagesBaseMentor.getMsg("M.ERP.0331.001", new Object[]{t.getPessoa().getNome()});
        newAddLancamentoGerencial(t, pcGer, EnumTipoLancamentoCTBGerencial.COMPETENCIA, obs);

        vo.setTitulo(t);
    }

    // Account of the first settled title in the cheque's receipt or payment group, if any
    private PlanoConta getPlanoConta(CompensacaoChequeTerceiros vo) {
        // The receipt group is checked before the payment group, and each loop returns on its
        // first element; an empty or absent group falls through, and the compensation's account is
        // the last fallback.
        if (vo.getCheque().getGrupoDeBaixaFormasRec() != null) {
            for (BaixaTitulo baixaTitulo : vo.getCheque().getGrupoDeBaixaFormasRec().getBaixaTitulo()) {
                return baixaTitulo.getTitulo().getPlanoConta();
            }
        }
        if (vo.getCheque().getGrupoDeBaixaFormasPag() != null) {
            for (BaixaTitulo baixaTitulo : vo.getCheque().getGrupoDeBaixaFormasPag().getBaixaTitulo()) {
                return baixaTitulo.getTitulo().getPlanoConta();
            }
        }
        return vo.getPlanoConta();
    }
}
