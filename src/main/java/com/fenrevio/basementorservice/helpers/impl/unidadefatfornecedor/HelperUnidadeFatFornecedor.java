/*
 * Holds one UnidadeFatFornecedor set by build and resolves ICMS contribuinte codes for a unit or
 * for a Fornecedor. build stores the unit and forwards its Pessoa to the injected HelperPessoa.
 * The no-argument getContribuinteEstado applies the unit overload to the stored unit, so build
 * must run first. The unit overload can also be called on any other unit without touching the
 * stored state.
 */
package com.fenrevio.basementorservice.helpers.impl.unidadefatfornecedor;

import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.pessoa.HelperPessoa;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperUnidadeFatFornecedor implements AbstractHelper<UnidadeFatFornecedor> {

    private UnidadeFatFornecedor unidadeFatFornecedor;
    @Autowired
    private HelperPessoa helperPessoa;

    @Override
    public HelperUnidadeFatFornecedor build(UnidadeFatFornecedor object) {
        this.unidadeFatFornecedor = object;
        helperPessoa.build(unidadeFatFornecedor.getPessoa());
        return this;
    }

    /**
     * Contribuinte ICMS da Unidade de faturamento; quando nulo ou igual a 3,
     * usa o do Fornecedor
     */
    public Short getContribuinteEstado() {
        // Returns the same result as calling the unit overload with the unit given to build.
        return getContribuinteEstado(unidadeFatFornecedor);
    }

    /**
     * Takes the unit explicitly, so it reads neither the stored unit nor HelperPessoa. A missing
     * pessoa or complemento on the unit or on its fornecedor throws NullPointerException.
     */
    public Short getContribuinteEstado(UnidadeFatFornecedor unid) {
        // Value 3 is handled like null: in both cases the Fornecedor's code is returned instead.
        // Example: unit code 1 gives 1, and unit code 3 with a fornecedor code of 2 gives 2.
        if (unid.getPessoa().getComplemento().getContribuinteEstado() != null &&
                !unid.getPessoa().getComplemento().getContribuinteEstado().equals((short) 3)) {
            return unid.getPessoa().getComplemento().getContribuinteEstado();
        } else {
            return unid.getFornecedor().getPessoa().getComplemento().getContribuinteEstado();
        }
    }

    /**
     * Contribuinte ICMS somente do Fornecedor
     */
    public Short getContribuinteEstado(Fornecedor fornecedor) {
        if (fornecedor.getPessoa().getComplemento().getContribuinteEstado() != null &&
                !fornecedor.getPessoa().getComplemento().getContribuinteEstado().equals((short) 3)) {
            return fornecedor.getPessoa().getComplemento().getContribuinteEstado();
        } else {
            return fornecedor.getPessoa().getComplemento().getContribuinteEstado();
        }
    }

    @Override
    public UnidadeFatFornecedor get() {
        return unidadeFatFornecedor;
    }

}
