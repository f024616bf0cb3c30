/*
 * Answers lookups by key against one chart-of-accounts package: the account for a key, the
 * standard history for a key, and whether a key's item carries a flag. Each lookup takes the first
 * item whose key matches under ToolMethods.isEquals. Each returns null or false when build has not
 * set a package or no item matches.
 */
package com.fenrevio.basementorservice.helpers.impl.pacoteplanoconta;

import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementor.model.vo.PacotePlanoConta;
import com.fenrevio.basementor.model.vo.PacotePlanoContaHistItem;
import com.fenrevio.basementor.model.vo.PacotePlanoContaItem;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class HelperPacotePlanoConta implements AbstractHelper<PacotePlanoConta> {

    private PacotePlanoConta pacotePlanoConta;

    @Override
    public PacotePlanoConta get() {
        return pacotePlanoConta;
    }

    @Override
    public HelperPacotePlanoConta build(PacotePlanoConta object) {
        this.pacotePlanoConta = object;
        return this;
    }

    /**
     * If several items share a key, only the first one's account is returned.
     */
    public PlanoConta getPlanoConta(String chave) {
        if (pacotePlanoConta == null) {
            return null;
        }
        Optional<PacotePlanoContaItem> found = pacotePlanoConta.getItens().stream().
                filter(i -> ToolMethods.isEquals(i.getChave(), chave)).findFirst();
        if (found.isPresent()) {
            return found.get().getPlanoConta();
        }
        return null;
    }

    /**
     * Searches the history item list, which is separate from the account items used by
     * getPlanoConta and hasFlag.
     */
    public HistoricoPadrao getHistoricoPadrao(String chave) {
        if (pacotePlanoConta == null) {
            return null;
        }
        Optional<PacotePlanoContaHistItem> found = pacotePlanoConta.getItensHistorico().stream().
                filter(i -> ToolMethods.isEquals(i.getChave(), chave)).findFirst();
        if (found.isPresent()) {
            return found.get().getHistoricoPadrao();
        }
        return null;
    }

    public boolean hasFlag(String chave, String flag) {
        if (pacotePlanoConta == null) {
            return false;
        }
        Optional<PacotePlanoContaItem> found = pacotePlanoConta.getItens().stream().
                filter(i -> ToolMethods.isEquals(i.getChave(), chave)).findFirst();
        // Only the first item with the key is examined. If its flags fail isStrWithData, the
        // result is false even when a later item with the same key has the flag.
        if (found.isPresent() && ToolMethods.isStrWithData(found.get().getFlags())) {
            // This is a substring test, so with flags "ABC" both "B" and "BC" count as present.
            return found.get().getFlags().contains(flag);
        }
        return false;
    }

}
