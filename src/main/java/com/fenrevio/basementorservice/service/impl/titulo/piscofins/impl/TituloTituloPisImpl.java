/*
 * Lets an existing TituloPisCofins act as a source for the builder, so entries of the builder's
 * own output type can be grouped and shared out again. Every getter returns the same-named value
 * of the wrapped entry, with no derivation, unlike the nota própria adapter. The wrapped entry is
 * held by reference, so any change made to it later shows through the getters.
 */
package com.fenrevio.basementorservice.service.impl.titulo.piscofins.impl;

import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.TituloPisCofins;
import com.fenrevio.basementorservice.service.impl.titulo.piscofins.TituloPisCofinsInterface;

public class TituloTituloPisImpl implements TituloPisCofinsInterface {

    /**
     * The wrapped entry, set once in the constructor; none of this class's getters modify it.
     */
    final TituloPisCofins titulo;

    /**
     * Stores the given reference as is; a null argument is not checked here and would only fail
     * when a getter is called.
     */
    public TituloTituloPisImpl(TituloPisCofins titulo) {
        this.titulo = titulo;
    }

    @Override
    public IncidenciaPisCofins getIncidenciaPisCofins() {
        return titulo.getIncidenciaPisCofins();
    }

    @Override
    public Double getValorBCPis() {
        return titulo.getValorBCPis();
    }

    @Override
    public Double getValorPis() {
        return titulo.getValorPis();
    }

    @Override
    public Double getAliquotaPis() {
        return titulo.getAliquotaPis();
    }

    @Override
    public Double getValorBCCofins() {
        return titulo.getValorBCCofins();
    }

    @Override
    public Double getValorCofins() {
        return titulo.getValorCofins();
    }

    @Override
    public Double getAliquotaCofins() {
        return titulo.getAliquotaCofins();
    }

    @Override
    public Cfop getCfop() {
        return titulo.getCfop();
    }

    @Override
    public Ncm getNcm() {
        return titulo.getNcm();
    }

    @Override
    public ModeloDocFiscal getModeloDocFiscal() {
        return titulo.getModeloDocFiscal();
    }

    /**
     * Returned as stored, whereas the nota própria adapter computes this value from the livro
     * total.
     */
    @Override
    public Double getValorProduto() {
        return titulo.getValorProduto();
    }

    @Override
    public Double getValorIpi() {
        return titulo.getValorIpi();
    }

    @Override
    public Double getValorIcmsST() {
        return titulo.getValorIcmsST();
    }

    @Override
    public Double getValorIcms() {
        return titulo.getValorIcms();
    }

    @Override
    public Double getValorBCCsll() {
        // Returned as stored, whereas the nota própria adapter adds product and service values.
        return titulo.getValorBCCsll();
    }

    @Override
    public Double getValorLei10833() {
        return titulo.getValorLei10833();
    }

    @Override
    public Double getValorBCLei10833() {
        return titulo.getValorBCLei10833();
    }

    @Override
    public Double getValorCsll() {
        return titulo.getValorCsll();
    }

}
