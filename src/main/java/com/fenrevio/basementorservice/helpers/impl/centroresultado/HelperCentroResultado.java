/*
 * Builds a default result center for a company, dated now, described by the company's person name
 * and linked to that company. build and get keep one instance in a field of this shared Spring
 * component, so every caller sees the same stored value.
 */
package com.fenrevio.basementorservice.helpers.impl.centroresultado;

import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperCentroResultado implements AbstractHelper<CentroResultadoContFin> {

    private CentroResultadoContFin centroResultado;

    @Override
    public HelperCentroResultado build(CentroResultadoContFin cfop) {
        this.centroResultado = cfop;
        return this;
    }

    @Override
    public CentroResultadoContFin get() {
        return centroResultado;
    }

    /**
     * empresa and its pessoa must be non-null because the description is read from them. The new
     * object is returned without being stored in the helper.
     */
    public CentroResultadoContFin getDefault(Empresa empresa) {
        CentroResultadoContFin c = new CentroResultadoContFin();
        c.setDataCadastro(new Date());
        c.setDescricao(empresa.getPessoa().getNome());
        c.setEmpresa(empresa);
        return c;
    }

}
