/*
 * Holds one UnidadeFatCliente set by build and resolves its ICMS contribuinte code. build also
 * passes the unit's Pessoa to the injected HelperPessoa, so that pessoa is read at build time. The
 * no-argument getContribuinteEstado reads the stored unit and falls back to its Cliente.
 */
package com.fenrevio.basementorservice.helpers.impl.unidadefatcliente;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.pessoa.HelperPessoa;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperUnidadeFatCliente implements AbstractHelper<UnidadeFatCliente> {

    private UnidadeFatCliente unidadeFatCliente;
    @Autowired
    private HelperPessoa helperPessoa;

    @Override
    public HelperUnidadeFatCliente build(UnidadeFatCliente object) {
        this.unidadeFatCliente = object;
        helperPessoa.build(unidadeFatCliente.getPessoa());
        return this;
    }

    /**
     * Contribuinte ICMS da Unidade de faturamento; quando nulo ou igual a 3,
     * usa o do Cliente
     */
    public Short getContribuinteEstado() {
        // Example: a unit code of 1 returns 1, while a unit code of 3 or null returns the
        // Cliente's code as is, even if that is null or 3. A null pessoa or complemento on either
        // chain throws NullPointerException.
        if (unidadeFatCliente.getPessoa().getComplemento().getContribuinteEstado() != null &&
                !unidadeFatCliente.getPessoa().getComplemento().getContribuinteEstado().equals((short) 3)) {
            return unidadeFatCliente.getPessoa().getComplemento().getContribuinteEstado();
        } else {
            return unidadeFatCliente.getCliente().getPessoa().getComplemento().getContribuinteEstado();
        }
    }

    @Override
    public UnidadeFatCliente get() {
        return unidadeFatCliente;
    }

    /**
     * Contribuinte ICMS somente do Cliente
     */
    public Short getContribuinteEstado(Cliente cliente) {
        // Ignores the stored unit and returns the given Cliente's code unchanged, with no fallback
        // for null or 3.
        return cliente.getPessoa().getComplemento().getContribuinteEstado();
    }

}
