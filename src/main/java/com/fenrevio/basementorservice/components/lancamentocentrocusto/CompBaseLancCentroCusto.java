/*
 * Shared helpers for the cost-centre entry builders. newLancamento assembles an unsaved
 * LancamentoCentroCusto from its parts, and aglutinarLancamentos merges entries that share a cost
 * centre and grade colour. Subclasses fill a list per item with the first and, depending on a
 * flag, pass it through the second.
 */
package com.fenrevio.basementorservice.components.lancamentocentrocusto;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LancamentoCentroCusto;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public abstract class CompBaseLancCentroCusto {

    public LancamentoCentroCusto newLancamento(
            CentroCusto centrocusto,
            Empresa empresa,
            GradeCor gradeCor,
            Date dataLancamento,
            Short entSai,
            Short provRel,
            Double quantidade,
            Double valor
    ) {
        LancamentoCentroCusto lanc = new LancamentoCentroCusto();
        lanc.setCentroCusto(centrocusto);
        lanc.setEmpresa(empresa);
        // The registration date is the moment of creation, kept separate from the posting date
        // passed in.
        lanc.setDataCadastro(new Date());
        lanc.setDataLancamento(dataLancamento);
        lanc.setGradeCor(gradeCor);
        lanc.setQuantidade(quantidade);
        lanc.setValor(valor);
        lanc.setEntSaida(entSai);    //ent
        lanc.setProvisao(provRel);    //Provisao
        return lanc;
    }

    /**
     * Merges in input order: the first entry for each cost centre and grade colour pair is kept,
     * and later matches add their valor and quantidade into it. For example, 10/2 and 5/1 for the
     * same pair become one entry of 15/3. Kept entries are changed in place, and a null valor or
     * quantidade on either side fails when unboxed.
     */
    public List<LancamentoCentroCusto> aglutinarLancamentos(List<LancamentoCentroCusto> lancs) {
        List<LancamentoCentroCusto> ret = new LinkedList<>();
        for (LancamentoCentroCusto lanc : lancs) {
            Optional<LancamentoCentroCusto> found = ret
                    .stream()
                    .filter(l -> Objects.equals(lanc.getCentroCusto(), l.getCentroCusto())
                            && Objects.equals(lanc.getGradeCor(), l.getGradeCor())
                    )
                    .findFirst();
            if (found.isPresent()) {
                found.get().setValor(found.get().getValor() + lanc.getValor());
                found.get().setQuantidade(found.get().getQuantidade() + lanc.getQuantidade());
            } else {
                ret.add(lanc);
            }
        }
        return ret;
    }

}
