/*
 * Wraps a stored PCP options object so that its option entries can be exposed as generic
 * dynamic-option items. build stores the object and must run before get or getItens, which both
 * read it. getOpcoesDefault is separate from that state and produces a new company-bound object.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespcp;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OpcoesPCPOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesPCP implements AbstractHelper<OpcoesPCP> {

    /**
     * Set only by build, and read by get and getItens.
     */
    private OpcoesPCP opcoesPCP;

    @Override
    public HelperOpcoesPCP build(OpcoesPCP opcoesPCP) {
        this.opcoesPCP = opcoesPCP;
        return this;
    }

    @Override
    public OpcoesPCP get() {
        return opcoesPCP;
    }

    /**
     * Does not touch opcoesPCP; returns a new object bound to the company and dated now.
     */
    public OpcoesPCP getOpcoesDefault(Empresa empresa) {

        OpcoesPCP opcoesDefault = new OpcoesPCP();
        opcoesDefault.setEmpresa(empresa);
        opcoesDefault.setDataCadastro(new Date());

        return opcoesDefault;
    }

    /**
     * Builds one adapter per PCP option entry, keeping list order, and maps codigo to chave while
     * valor, observacao and identificador pass through unchanged. The adapters call the entry's
     * getters each time, so they reflect the entry's current values rather than a snapshot. If
     * opcoesPCP is unset or its entry list fails the data check, a fresh empty LinkedList is
     * returned instead, so callers can rely on a non-null list.
     */
    public List<ModelOpDinamicasInterface> getItens() {

        if (!TMethods.isNull(opcoesPCP) && TMethods.isWithData(opcoesPCP.getOpcoesPCPOp())) {

            List<ModelOpDinamicasInterface> options = new LinkedList<>();
            for (OpcoesPCPOp option : opcoesPCP.getOpcoesPCPOp()) {
                ModelOpDinamicasInterface item = new ModelOpDinamicasInterface() {
                    @Override
                    public String getValor() {
                        return option.getValor();
                    }

                    @Override
                    public String getChave() {
                        return option.getCodigo();
                    }

                    @Override
                    public String getObservacao() {
                        return option.getObservacao();
                    }

                    @Override
                    public Long getIdentificador() {
                        return option.getIdentificador();
                    }
                };
                options.add(item);
            }

            return options;
        }

        return new LinkedList<>();
    }

}
