/*
 * Picks the city and the state (UF) to use for a CT-e, choosing among the sender, the recipient
 * and the issuing company. getCidadeCTe and getUFCTe run the same checks in the same order.
 * Because of this, the UF that getUFCTe returns is always the state of the city that getCidadeCTe
 * returns for the same arguments.
 */
package com.fenrevio.basementorservice.helpers.impl.cte;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.RemetenteDestinatarioFrete;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import org.springframework.stereotype.Component;

@Component
public class HelperCte implements AbstractHelper<Cte> {

    private Cte cte;

    @Override
    public Cte get() {
        return cte;
    }

    @Override
    public HelperCte build(Cte data) {
        return this;
    }

    /**
     * Checks in order: a null rem gives the company's city. If sender, recipient and company share
     * one UF, it also gives the company's city. If the sender shares only the company's UF, it
     * gives the sender's city. Any other case gives the recipient's city. Example: sender in A,
     * recipient in B, company in A gives the sender's city. emp must be non-null, because it is
     * read when rem is null or when the first comparison fails. UF matching relies on
     * UnidadeFederativa.equals.
     */
    public Cidade getCidadeCTe(RemetenteDestinatarioFrete rem, Empresa emp) {
        if (rem != null &&
                rem.getPessoaRemetente().getEndereco().getCidade().getUf().equals(rem.getPessoaDestinatario().getEndereco().getCidade().getUf()) &&
                rem.getPessoaRemetente().getEndereco().getCidade().getUf().equals(emp.getPessoa().getEndereco().getCidade().getUf())) {
            return emp.getPessoa().getEndereco().getCidade();
        }
        if (rem != null &&
                rem.getPessoaRemetente().getEndereco().getCidade().getUf().equals(emp.getPessoa().getEndereco().getCidade().getUf())) {
            return rem.getPessoaRemetente().getEndereco().getCidade();
        }
        if (rem != null) {
            return rem.getPessoaDestinatario().getEndereco().getCidade();
        }
        return emp.getPessoa().getEndereco().getCidade();
    }

    /**
     * Mirrors getCidadeCTe case for case and returns the UF of the city that method would choose.
     */
    public UnidadeFederativa getUFCTe(RemetenteDestinatarioFrete rem, Empresa emp) {
        if (rem != null &&
                rem.getPessoaRemetente().getEndereco().getCidade().getUf().equals(rem.getPessoaDestinatario().getEndereco().getCidade().getUf()) &&
                rem.getPessoaRemetente().getEndereco().getCidade().getUf().equals(emp.getPessoa().getEndereco().getCidade().getUf())) {
            return emp.getPessoa().getEndereco().getCidade().getUf();
        }
        if (rem != null &&
                rem.getPessoaRemetente().getEndereco().getCidade().getUf().equals(emp.getPessoa().getEndereco().getCidade().getUf())) {
            return rem.getPessoaRemetente().getEndereco().getCidade().getUf();
        }
        if (rem != null) {
            return rem.getPessoaDestinatario().getEndereco().getCidade().getUf();
        }
        return emp.getPessoa().getEndereco().getCidade().getUf();
    }

}
