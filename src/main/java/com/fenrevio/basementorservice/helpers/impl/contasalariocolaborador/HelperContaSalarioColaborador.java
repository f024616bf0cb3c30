/*
 * Picks, from a person's bank accounts, the one flagged both active and preferred.
 */
package com.fenrevio.basementorservice.helpers.impl.contasalariocolaborador;

import com.fenrevio.basementor.model.vo.ContaBancariaPessoa;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class HelperContaSalarioColaborador {

    /**
     * O método busca a conta ativa e preferencial do colaborador
     */
    public ContaBancariaPessoa getContaBancariaAtivaAndPreferencialByPessoa(List<ContaBancariaPessoa> contasBancarias) {
        // A list rejected by TMethods.isWithData yields null without being streamed.
        if (!TMethods.isWithData(contasBancarias)){
            return null;
        }
        // If several accounts are active and preferred, the first in list order wins; if none is,
        // the result is null.
        Optional<ContaBancariaPessoa> opt = contasBancarias.stream().filter(cs -> TMethods.isAffirmative(cs.getAtivo()) && TMethods.isAffirmative(cs.getPreferencial())).findFirst();
        return opt.isPresent() ? opt.get() : null;
    }

}
