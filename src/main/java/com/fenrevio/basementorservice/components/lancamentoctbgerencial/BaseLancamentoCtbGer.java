/*
 * Shared support for managerial accounting entries. It merges entries that hit the same managerial
 * account and cost center, and builds new entries through the injected helper.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

public class BaseLancamentoCtbGer {

    /**
     * Field injection only fills this on instances created as Spring beans.
     */
    @Autowired
    HelperLancamentoCtbGerencial helperLancamentoCtbGerencial;

    /**
     * Merges entries with equal managerial account and cost center, compared null-tolerantly,
     * adding each value into the first matching entry met. That first entry's description is
     * replaced by message M.ERP.0718.001 with its registration date. The result holds the input
     * objects themselves, so kept entries change in place. Example: (A, C1, 10), (A, C1, 5), (B,
     * C1, 7) gives A with 15 and B with 7. An empty input gives an empty list. Each lookup scans
     * the result list.
     */
    public List<LancamentoCtbGerencial> aglutinarLancamentos(List<LancamentoCtbGerencial> lancs) {
        List<LancamentoCtbGerencial> ret = new LinkedList<>();
        for (LancamentoCtbGerencial lanc : lancs) {
            Optional<LancamentoCtbGerencial> found = ret.stream().filter(l -> Objects.equals(lanc.getPlanoContaGerencial(),l.getPlanoContaGerencial()) && Objects.equals(lanc.getCentroCusto(),l.getCentroCusto())).findFirst();
            if (found.isPresent()) {
                found.get().setValor(found.get().getValor() + lanc.getValor());
            } else {
                lanc.setHistorico(MessagesBaseMentor.getMsg("M.ERP.0718.001", new Object[]{ToolDate.dateToStr(lanc.getDataCadastro())}));
                ret.add(lanc);
            }
        }

        return ret;
    }

    public LancamentoCtbGerencial newLancamentoCtbGer(
            short debitoCredito,
            short realizadoProvisionado,
            EnumTipoLancamentoCTBGerencial compLiquidacao,
            CentroCusto centroCusto,
            Date dataCompetencia,
            Date dataPrevisao,
            PlanoContaGerencial pcGer,
            Empresa empresa,
            String historico,
            Double valorCusto,
            Long idLancOrigem) {
        // Reorders the arguments into the helper's parameter order, passing null first and the NAO
        // flag, and converts the entry type to its stored value.
        return helperLancamentoCtbGerencial.newLancamentoCtbGerencial(null, dataCompetencia, dataPrevisao, debitoCredito, empresa, EnumConstantsMentorSimNao.NAO.getValue(), historico, pcGer, realizadoProvisionado, compLiquidacao.getValue(), centroCusto, valorCusto, idLancOrigem);
    }

}
